/*
 * Reads msg, tit, img and where from the launching intent, shows the text at once, then fetches
 * the image on a background task. DownloadImage shows a progress dialog, fills the shared
 * noticeImage field off the main thread, then dismisses the dialog, shows the image, sets the text
 * again and clears two static fields of IndoreTPNActivity. The button and the Back key share the
 * same closing logic, so both decide the result the same way.
 */
package com.info.myalert;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows a pushed notice (title, message and an optional image) and, when opened with "where" set
 * to "News", reports RESULT_OK back to the caller on close.
 */
public class NewsDialogActivity extends DashBoard
{
	TextView txtMsg,txtTitle;
	ImageView imgNotice;
	Button btnBack;
	String msg="",tit="",img="";
	Dialog dialog,progDailog;
	Bitmap noticeImage;
	/**
	 * Holds the where extra; it stays empty when the intent has no extras, so closing then sets no
	 * result.
	 */
	String fromwhere="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_dialog_page);
        Initilize();
        TimerMethod();
        
        try {
        	// With no extras bndl is null and the first getString throws; the catch keeps the
        	// empty defaults.
        	Bundle bndl=this.getIntent().getExtras();
     	msg = bndl.getString("msg");
     	tit = bndl.getString("tit");
     	img = bndl.getString("img");
     
        }
        catch (Exception e) {
			e.printStackTrace();
		}
		try {
			 fromwhere=getIntent().getExtras().getString("where");
		} catch (Exception e) {
		}
 		
 	 
		txtMsg.setText(msg.trim());
		txtTitle.setText(tit);
		try {
			new DownloadImage().execute(img);
		} catch (Exception e) {
		}


	}


	private void Initilize() 
	{
		txtMsg = (TextView)findViewById(R.id.txtMsg);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		imgNotice = (ImageView)findViewById(R.id.imgNotice);
		btnBack = (Button)findViewById(R.id.btnBack);
	}
	public void btnBackClick(View v)
	{
		// Only a caller that passed where=News, in any letter case, gets RESULT_OK; any other
		// value leaves the default result.
		if("News".equalsIgnoreCase(fromwhere))
			{
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
		finish();
		
	}
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch(keycode) {
		    case KeyEvent.KEYCODE_BACK:
		    	if("News".equalsIgnoreCase(fromwhere))
				{
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				}
		    	finish();
		    	
		}
		// Returns true for every key code, so all key events are consumed here, not only Back.
		return true;
	}
	Bitmap downloadFile(String fileUrl) {
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			// A malformed URL leaves myFileUrl null, so this call throws and the catch returns
			// null, as it does for any connection or decode failure.
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			InputStream is = conn.getInputStream();

			Bitmap mBitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return mBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	class DownloadImage extends AsyncTask<String,String,String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			try {
				// The request is IMAGEURL with the img extra appended, e.g. an img of a.jpg is
				// fetched as IMAGEURL followed by a.jpg; the bitmap, or null, is left in
				// noticeImage.
				noticeImage= downloadFile(CommonUtilities.IMAGEURL+params[0]);
			} catch (Exception e) {
			}
			
			return null;
			
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			try {
				// Runs on the main thread after the fetch; an exception at any step skips the
				// rest, so the static Msg and Tit are cleared only if every earlier step succeeds.
				progDailog.dismiss();
				imgNotice.setImageBitmap(noticeImage);
				txtMsg.setText(msg);
				txtTitle.setText(tit);	
				IndoreTPNActivity.Msg="";
				IndoreTPNActivity.Tit="";
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() 
		{
			String download=getResources().getString(R.string.downloading);
			String wait=getResources().getString(R.string.please_wait);
			progDailog = ProgressDialog.show(NewsDialogActivity.this, download,wait, true);
			super.onPreExecute();
		}
		
	}
}
