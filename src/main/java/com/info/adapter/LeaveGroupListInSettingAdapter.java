/*
 * Feeds a ListView from the list passed in, which is held by reference, so the count and the rows
 * follow that list as it stands each time the view asks. Each row shows only the group's name in a
 * single text view.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.LeaveGroupDTO;
import com.info.myalert.R;

import java.util.ArrayList;

/**
 * Adapter for the groups this device joined, one row per group name, on the leave group screen.
 */
public class LeaveGroupListInSettingAdapter extends BaseAdapter {

	Context context;
	ArrayList<LeaveGroupDTO> list;

	public LeaveGroupListInSettingAdapter(Context c, ArrayList<LeaveGroupDTO> list) {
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
		return position;
	}

	/**
	 * A row view is inflated only when none is offered for reuse. The name is set on every call
	 * because a recycled row still shows the name of the group it held before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_member_after_close_group_settings, null);
		}
		((TextView) convertView.findViewById(R.id.txtNickName)).setText(list.get(position)
				.getGroupName());
		return convertView;
	}
}
