/*
 * Shows one image per ImgDto in the helpimage layout, preferring the DTO's bitmap and falling back
 * to its drawable resource id when the bitmap is null.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.dto.ImgDto;
import com.info.myalert.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {

	ArrayList<ImgDto> list = new ArrayList<ImgDto>();
	Context context;
	LayoutInflater inflater;
	int which = 0;

	public MyListAdapter(Context c, ArrayList<ImgDto> list) {
		context = c;
		this.list = list;

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = LayoutInflater.from(context);

		convertView = inflater.inflate(R.layout.helpimage, null);
		ImageView img = (ImageView) convertView.findViewById(R.id.imgHelp);
		// A non-null bitmap wins; getImagedrawable is used as a resource id only when the bitmap
		// is null.
		if(list.get(position).getImageBitMap()==null)
		img.setImageResource(list.get(position).getImagedrawable());
		else{
			img.setImageBitmap(list.get(position).getImageBitMap());
		}
		return convertView;
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
