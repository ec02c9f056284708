/*
 * Builds rows for a list of places in the police_list_adapter layout, each with a title, an
 * HTML-stripped address cut to 100 characters, a distance string and a badge whose drawable id is
 * passed to the constructor. A new row and ViewHolder are made on every getView call, and rows
 * keep the layout's own background.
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

public class PoliceListAdapter extends BaseAdapter {

    ArrayList<PlacesDto> list = new ArrayList<PlacesDto>();
    Context context;
    LayoutInflater inflater;
    /**
     * Drawable resource id used as the badge background on every row.
     */
    int id;

    public PoliceListAdapter(Context c, ArrayList<PlacesDto> list, int image) {
        this.context = c;
        this.list = list;
        this.id = image;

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
     * Holds a row's views for one getView call only; it is never stored as the view's tag.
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
        convertView = inflater.inflate(R.layout.police_list_adapter, null);

        holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
        holder.txtaddress = (TextView) convertView.findViewById(R.id.txtaddress);
        holder.txtdistance = (TextView) convertView.findViewById(R.id.txtdistance);

        holder.image = (ImageView) convertView.findViewById(R.id.badge);

        holder.image.setBackgroundResource(id);

        holder.txtname.setText(list.get(position).getTitle());
        // Html.fromHtml drops tags and decodes entities, so "<b>Main</b> St" becomes "Main St".
        Spanned sp = Html.fromHtml(list.get(position).getAddresss());
        String address = sp.toString();

        // Text longer than 100 characters keeps its first 100 plus "....", and shorter text is
        // left untouched.
        if (address.length() > 100) {
            address = address.substring(0, 100) + "....";

        }
        holder.txtaddress.setText(address.trim());
        holder.txtdistance.setText(list.get(position).getDistancevalue());

        return convertView;
    }

}
