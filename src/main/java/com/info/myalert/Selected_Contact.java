/*
 * Shows the strings passed in the "mylist" intent extra as a plain list, one text row each.
 */
package com.info.myalert;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Selected_Contact extends Activity {
	ArrayAdapter<String> adapter;
	ListView selected_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_contact);
		selected_list = (ListView) findViewById(R.id.selected_list);
		selected_list = (ListView) findViewById(R.id.selected_list);
		ArrayList<String> myList = getIntent().getStringArrayListExtra("mylist");
		selected_list = (ListView) findViewById(R.id.selected_list);
		// Uses the application context and the platform simple_list_item_1 layout, one row per
		// string in myList.
		adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, myList);
		selected_list.setAdapter(adapter);
		
	}

}
