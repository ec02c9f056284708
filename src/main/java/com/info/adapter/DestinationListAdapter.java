/*
 * Builds rows for a list of places, each showing a title, a plain-text address cut to 100
 * characters, a distance string and one badge image shared by all rows. getView inflates
 * destinationlistadapter for every row, strips HTML from the address with Html.fromHtml, and
 * alternates the row background by position.
 */
package com.info.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.PlacesDto;
import com.info.myalert.R;

import java.util.ArrayList;

public class DestinationListAdapter extends BaseAdapter {

    ArrayList<PlacesDto> list = new ArrayList<PlacesDto>();
    Context context;
    LayoutInflater inflater;
    /**
     * Drawable resource id set as the background of every row's badge.
     */
    int id;

    public DestinationListAdapter(Context c, ArrayList<PlacesDto> list, int image) {
        this.context = c;
        this.list = list;
        id = image;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Groups a row's views for a single getView call; a new holder is made each time and is not
     * attached to the view.
     */
    class ViewHolder {

        TextView txtname;
        TextView txtaddress;
        TextView txtdistance;
        ImageView image;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        inflater = LayoutInflater.from(context);
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.destinationlistadapter, null);

        holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
        holder.txtaddress = (TextView) convertView.findViewById(R.id.txtaddress);
        holder.txtdistance = (TextView) convertView.findViewById(R.id.txtdistance);

        holder.image = (ImageView) convertView.findViewById(R.id.badge);
        holder.image.setBackgroundResource(id);

        holder.txtname.setText(list.get(position).getTitle());

        // The stored address may hold HTML markup or entities; going through Spanned yields plain
        // text, e.g. "A &amp; B" becomes "A & B".
        Spanned sp = Html.fromHtml(list.get(position).getAddresss());
        String address = sp.toString();

        // Addresses over 100 characters keep their first 100 and get "...." appended, so a
        // 150-character address shows 104 characters before trimming.
        if (address.length() > 100) {
            address = address.substring(0, 100) + "....";

        }
        holder.txtaddress.setText(address.trim());
        holder.txtdistance.setText(list.get(position).getDistancevalue());
        // Odd positions (1, 3, ...) use option_bg_even and even positions use normal_bg.
        if (position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.option_bg_even);
        } else {
            convertView.setBackgroundResource(R.drawable.normal_bg);
        }

        return convertView;
    }

}
