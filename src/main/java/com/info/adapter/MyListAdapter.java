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

/**
 * Adapter for help images, where each row shows a bitmap if one is present and otherwise a
 * drawable resource.
 */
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

	public Object getItem(int p0) {
		return list.get(p0);
	}

	public View getView(int p0, View p1, ViewGroup p2) {

		inflater = LayoutInflater.from(context);

		p1 = inflater.inflate(R.layout.helpimage, null);
		ImageView img = (ImageView) p1.findViewById(R.id.imgHelp);
		// A bitmap takes precedence, and the drawable id is only used when the bitmap is null.
		if(list.get(p0).getImageBitMap()==null)
		img.setImageResource(list.get(p0).getImagedrawable());
		else{
			img.setImageBitmap(list.get(p0).getImageBitMap());
		}
		return p1;
	}

	public long getItemId(int p0) {
		return 0;
	}

}
