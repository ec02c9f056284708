/*
 * Shows one row per CreateGroupAvailableDto with the group name, the accepted-member count and the
 * member count, each trimmed before display. Rows are inflated from group_item_layout on every
 * getView call, and getItemId returns the DTO's row id.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.CreateGroupAvailableDto;
import com.info.myalert.R;

import java.util.ArrayList;

public class CheckGroupAvailableListAdapter extends BaseAdapter {

	Context context;
	ArrayList<CreateGroupAvailableDto> list = null;

	public CheckGroupAvailableListAdapter(Context c,
			ArrayList<CreateGroupAvailableDto> list) {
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
		// Uses the DTO's row id rather than the position, so the id stays with the group if the
		// list is reordered.
		return list.get(position).getRowId();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// A row is inflated only when the list has items; otherwise convertView is returned as
		// passed in.
		if (list.size() > 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_item_layout, null);
			TextView txt_GroupName = (TextView) convertView
					.findViewById(R.id.txt_Groupname);
			TextView txt_noOfAccepted = (TextView) convertView
					.findViewById(R.id.txt_NoOfAccepted);
			TextView txt_noOfRequest = (TextView) convertView
					.findViewById(R.id.txt_noOfRequest);

			// trim() strips surrounding whitespace, so " Team " shows as "Team"; a null field
			// would throw here.
			txt_GroupName.setText(list.get(position).getGroupName().trim());
			txt_noOfAccepted.setText(list.get(position).getAcceptMember()
					.trim());
			txt_noOfRequest.setText(list.get(position).getNoOfMembers().trim());

		}
		return convertView;
	}

}
