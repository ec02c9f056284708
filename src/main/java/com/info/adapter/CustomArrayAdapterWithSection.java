/*
 * Backs a fast-scroll list of strings: the constructor maps each first letter, upper-cased with
 * the US locale, to the index of the first item starting with it, then sorts those letters into
 * the sections array. getPositionForSection turns a section index into a list position through
 * that map, while ArrayAdapter draws the rows with spn_item_single_line.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.info.myalert.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CustomArrayAdapterWithSection extends ArrayAdapter<String>
		implements
		SectionIndexer {

	/**
	 * A LinkedHashMap keeps letters in first-seen order; the sections array is sorted separately
	 * afterwards.
	 */
	HashMap<String, Integer> mapIndex = new LinkedHashMap<String, Integer>();

	String[] sections;
	List<String> items;

	public CustomArrayAdapterWithSection(Context context, List<String> itemList) {

		super(context, R.layout.spn_item_single_line, itemList);

		items = itemList;

		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			// Every item must be non-empty, since substring(0, 1) needs at least one character.
			String ch = item.substring(0, 1);
			ch = ch.toUpperCase(Locale.US);

			// HashMap will prevent duplicates; each letter keeps its first position
			if (!mapIndex.containsKey(ch))
				mapIndex.put(ch, i);
		}

		Set<String> sectionLetters = mapIndex.keySet();

		// create a list from the set to sort
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		Log.d("sectionList", sectionList.toString());

		// Sorting makes section order alphabetical whatever the item order, e.g. items "beta",
		// "Apple", "avocado" give the map {B=0, A=1} and sections ["A", "B"].
		Collections.sort(sectionList);

		sections = new String[sectionList.size()];

		sectionList.toArray(sections);
	}

	public int getPositionForSection(int section) {
		// Looks up the first position for the section's letter, e.g. section 0 ("A") returns 1 in
		// the example above; an index outside sections throws.
		return mapIndex.get(sections[section]);
	}

	public int getSectionForPosition(int position) {

		Log.d("position", position + "");
		return 0;

	}

	public Object[] getSections() {
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return super.getView(position, convertView, parent);
	}

}
