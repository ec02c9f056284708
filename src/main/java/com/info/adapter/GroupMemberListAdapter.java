/*
 * Lists group members, with each row showing nickname, address, location type, on/off setting and
 * a last-seen time. getView inflates group_member_list_item and passes the member's created date
 * through convertInDateFormat, which reparses the timestamp from one text pattern into another;
 * getItemId uses the member id.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.GroupMemberDto;
import com.info.myalert.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GroupMemberListAdapter extends BaseAdapter {

	Context context;
	ArrayList<GroupMemberDto> list = null;

	public GroupMemberListAdapter(Context c, ArrayList<GroupMemberDto> list) {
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

		// The member id keeps the row id tied to the member whatever its position.
		return list.get(position).getMemberId();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Rows are filled only when the list has items; otherwise convertView is returned as
		// passed in.
		if (list.size() > 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_member_list_item, null);
			TextView txt_nickName = (TextView) convertView
					.findViewById(R.id.txtNickName);
			TextView txt_Address = (TextView) convertView
					.findViewById(R.id.txtAddress);
			TextView txt_GpsLabel = (TextView) convertView
					.findViewById(R.id.txtGPSLable);
			TextView txt_LocationStatus = (TextView) convertView
					.findViewById(R.id.txtLocationStatus);
			ImageView img_News = (ImageView) convertView
					.findViewById(R.id.imgNews);


			String date = convertInDateFormat(list.get(position)
					.getCreatedDate().trim());
			TextView lastSeeTexView = (TextView) convertView
					.findViewById(R.id.txtLastSeen);
			// The on/off setting and nickname are trimmed; the location type and address are shown
			// as stored.
			txt_LocationStatus.setText(list.get(position).getOnOffSetting()
					.trim());
			txt_nickName.setText(list.get(position).getNickName().trim());
			txt_GpsLabel.setText(list.get(position).getLocationType());
			txt_Address.setText(list.get(position).getAddress());
			lastSeeTexView.setText(date);
		}
		if (position % 2 != 0) {
		} else {
		}

		return convertView;
	}

	/**
	 * Parses year-month-day text with time and milliseconds using yyyy-MM-dd HH:mm:ss.SSS, then
	 * formats it as month/day/year with time and no milliseconds. Both formatters use the device's
	 * default time zone, so the clock time is unchanged.
	 */
	public String convertInDateFormat(String dateformate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date convertedDate = null;
		try {
			// A parse failure is caught here and leaves convertedDate null.
			convertedDate = df.parse(dateformate);
		} catch (Exception e) {
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String newDate = sdf.format(convertedDate);
		Log.e("formated Date", newDate);
		return newDate;

	}

}
