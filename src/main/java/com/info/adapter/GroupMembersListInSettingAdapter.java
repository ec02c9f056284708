/*
 * Shows each group member's trimmed nickname in a row inflated from
 * group_member_after_close_group_settings, with background colours alternating by position;
 * getItemId returns the member id.
 */
package com.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.GroupMemberDto;
import com.info.myalert.R;

import java.util.ArrayList;

public class GroupMembersListInSettingAdapter extends BaseAdapter {

	Context context;
	ArrayList<GroupMemberDto> list = null;

	public GroupMembersListInSettingAdapter(Context c,
			ArrayList<GroupMemberDto> list) {
		context = c;
		this.list = list;

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return list.get(position).getMemberId();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Nothing is inflated for an empty list, and convertView is returned as passed in.
		if (list.size() > 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_member_after_close_group_settings, null);
			TextView txt_nickName = (TextView) convertView
					.findViewById(R.id.txtNickName);

			txt_nickName.setText(list.get(position).getNickName().trim());

			// Odd positions get #FEFCFB and even ones #FEF4E7, so the first row (position 0) takes
			// #FEF4E7.
			if (position % 2 != 0) {
				convertView.setBackgroundColor(Color.parseColor("#FEFCFB"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#FEF4E7"));
			}
		}

		return convertView;
	}
}
