/*
 * Builds one ImgDto per entry of SLIDES, setting only the drawable, and hands the list to
 * MyListAdapter, so the images appear in array order. The ad footer is hidden on this screen.
 */
package com.info.myalert;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.MyListAdapter;
import com.info.dto.ImgDto;

import java.util.ArrayList;

/**
 * The user guide: the help images, one under the other.
 */
public class Help_Slides_Activity extends DashBoard {

	static final int[] SLIDES = { R.drawable.help_slide_1, R.drawable.help_slide_2, R.drawable.help_slide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_page);
		// INVISIBLE rather than GONE keeps the icon's space, so the title bar layout does not
		// shift.
		findViewById(R.id.btnhelpicon).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.txttitle)).setText("User Guide");
		ArrayList<ImgDto> slides = new ArrayList<ImgDto>();
		for (int slide : SLIDES) {
			ImgDto dto = new ImgDto();
			dto.setImagedrawable(slide);
			slides.add(dto);
		}
		((ListView) findViewById(R.id.listViewNews)).setAdapter(new MyListAdapter(this, slides));
		// Must follow setContentView, since hideFooter looks up the footer in the current layout.
		hideFooter();
	}

	public void btnBackClick(View v) {
		finish();
	}
}
