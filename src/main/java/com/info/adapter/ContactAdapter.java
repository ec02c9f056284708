/*
 * Lists phone contacts with a name, a number and a checkbox, and keeps a stored set of SMS
 * contacts in step with those checkboxes through ChangeCityStateFunction. When a row is drawn, a
 * contact already in that store is shown checked; checking the box adds the contact if absent and
 * unchecking deletes it. Rows are inflated anew on each call, and an OutOfMemoryError during that
 * work is logged rather than thrown.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.info.comman.CheckableRelativeLayout;
import com.info.dto.Contact_DTO;
import com.info.myalert.ChangeCityStateFunction;
import com.info.myalert.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {
	/**
	 * Static, so one list is shared by every instance of the adapter; nothing in this class reads
	 * or writes it.
	 */
	public static ArrayList<String> mylist = new ArrayList<String>();
	LayoutInflater inflater;
	Context context;
	ArrayList<Contact_DTO> contactDTOList;

	/**
	 * With this constructor both fields stay null, so getCount throws a NullPointerException if
	 * the adapter is attached to a list.
	 */
	public ContactAdapter() {

	}

	public ContactAdapter(Context c, ArrayList<Contact_DTO> contactDTOList) {
		context = c;
		this.contactDTOList = contactDTOList;
	}

	@Override
	public int getCount() {
		return contactDTOList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactDTOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids do not follow contacts if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.contact_list, null);
			ChangeCityStateFunction contactFunction = new ChangeCityStateFunction(
					context);
			TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			TextView txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			CheckableRelativeLayout checkableRelativeLayout = (CheckableRelativeLayout) convertView
					.findViewById(R.id.checkableRelativeLayout);

			txt_name.setText(contactDTOList.get(position).getName());
			txt_number.setText(contactDTOList.get(position).getNumber());
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.myCheckBox);

			// The row is marked checked before the listener below is attached, so showing the
			// stored state does not trigger an add.
			if (contactFunction.isContactAlreadyAdded(contactDTOList.get(
					position).getNumber())) {
				checkableRelativeLayout.setChecked(true);
			}

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The number is looked up again before adding, so a contact already stored is
					// not added a second time.
					if (buttonView.isChecked()) {
						ChangeCityStateFunction contactFunction = new ChangeCityStateFunction(
								context);
						if (!contactFunction
								.isContactAlreadyAdded(contactDTOList.get(
										position).getNumber())) {
							contactFunction.AddContactForSMS(contactDTOList
									.get(position));
						}
					} else {
						ChangeCityStateFunction contactFunction = new ChangeCityStateFunction(
								context);
						// Unchecking deletes without first checking whether the contact is stored.
						contactFunction.deleteContactForSMS(contactDTOList
								.get(position));
					}

				}
			});

		} catch (OutOfMemoryError e) {
			// The method still returns convertView, which is either the freshly inflated row or
			// the one passed in, depending on where memory ran out.
			Log.e("out of memory issue", e.toString());
		}
		return convertView;
	}

}
