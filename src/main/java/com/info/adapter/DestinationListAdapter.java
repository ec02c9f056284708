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

/**
 * Adapter for nearby places, with the same badge image on every row and alternating row
 * backgrounds.
 */
public class DestinationListAdapter extends BaseAdapter {

    ArrayList<PlacesDto> list = new ArrayList<PlacesDto>();
    Context context;
    LayoutInflater inflater;
    int id;

    public DestinationListAdapter(Context c, ArrayList<PlacesDto> list, int thirdParty) {
        this.context = c;
        this.list = list;
        // The drawable resource id is applied as the badge background for every row.
        id = thirdParty;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int p0) {
        return list.get(p0);
    }

    public long getItemId(int p0) {
        return 0;
    }

    class ViewHolder {

        TextView txtname;
        TextView txtaddress;
        TextView txtdiscription;
        ImageView image;
    }

    public View getView(int p0, View p1, ViewGroup p2) {


        inflater = LayoutInflater.from(context);
        ViewHolder holder = new ViewHolder();
        p1 = inflater.inflate(R.layout.destinationlistadapter, null);

        holder.txtname = (TextView) p1.findViewById(R.id.txtname);
        holder.txtaddress = (TextView) p1.findViewById(R.id.txtaddress);
        holder.txtdiscription = (TextView) p1.findViewById(R.id.txtdistance);

        holder.image = (ImageView) p1.findViewById(R.id.badge);
        holder.image.setBackgroundResource(id);

        holder.txtname.setText(list.get(p0).getTitle());

        // The address may contain HTML markup, which is turned into plain text before it is
        // measured.
        Spanned sp = Html.fromHtml(list.get(p0).getAddresss());
        String address = sp.toString();

        // Addresses longer than 100 characters are cut to 100 and get "...." appended, so at most
        // 104 characters are shown.
        if (address.length() > 100) {
            address = address.substring(0, 100).toString() + "....";

        }
        holder.txtaddress.setText(address.trim());
        holder.txtdiscription.setText(list.get(p0).getDistancevalue());
        // Odd positions get option_bg_even, so position 1 is the second visible row.
        if (p0 % 2 != 0) {
            p1.setBackgroundResource(R.drawable.option_bg_even);
        } else {
            p1.setBackgroundResource(R.drawable.normal_bg);
        }

        return p1;
    }

}
