/*
 * Feeds a list view with rows built from SelectedArticleDto items: each getView call inflates
 * article_list_item and fills a serial number, the article type name, the article number and the
 * first extra field. getItemId reports the item's article type id, so two rows of the same type
 * share an id. The constructor stores the caller's list itself, so later changes to it appear once
 * the list view refreshes.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.SelectedArticleDto;
import com.info.myalert.R;

import java.util.ArrayList;

public class ArticleAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty list here is replaced by the constructor argument; a null argument would leave the
     * field null and getCount would throw.
     */
    ArrayList<SelectedArticleDto> list = new ArrayList<SelectedArticleDto>();
    /**
     * Holds only the number of the row drawn most recently; every getView call overwrites it.
     */
    int serialNumber = 0;
    public ArticleAdapter(Context context, ArrayList<SelectedArticleDto> list) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return list.get(position).getArticleTypeid();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The serial number follows the row's position, so a row drawn again keeps its number.
        serialNumber = position + 1;
        // A new row is inflated with a null parent on every call, so the convertView handed in by
        // the list view is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
        TextView txtSno = (TextView) convertView.findViewById(R.id.txtSno);
        TextView txt_article_type = (TextView) convertView.findViewById(R.id.txtArticleType);
        TextView textArticleNo = (TextView) convertView.findViewById(R.id.txtArticleNo);
        TextView txtOtherDetail = (TextView) convertView.findViewById(R.id.txtOtherDetial);

        // Type names containing "ATM" or "Mobile" (case-sensitive) get a comma after the number,
        // e.g. 1234 shows as "1234,"; any other type shows the number alone.
        if(list.get(position).getArticleTypeName().contains("ATM")||list.get(position).getArticleTypeName().contains("Mobile")) {
            Log.e("in adapter mobile or atm selected item", "in adapter mobile or atm selected item");
            textArticleNo.setText(list.get(position).getArticleNumber() + ",");
        }
        else {

            textArticleNo.setText(list.get(position).getArticleNumber());
        }

        // Joining with the empty string turns the int into text, e.g. position 0 shows "1".
        txtSno.setText("" + serialNumber);
        txt_article_type.setText(list.get(position).getArticleTypeName());
        txtOtherDetail.setText(list.get(position).getOtherField1());

        return convertView;
    }
}
