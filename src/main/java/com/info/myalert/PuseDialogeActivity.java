/*
 * Same notice screen as NewsDialogActivity on the push_dialog_page layout: it reads msg, tit, img
 * and where from the intent, shows the text, then fetches the image with DownloadImage behind a
 * progress dialog. It differs by hiding btnsettings, logging the message and relabelling btnBack
 * when where is News. Closing by button or Back key sets RESULT_OK only when where equals News,
 * ignoring case.
 */
package com.info.myalert;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PuseDialogeActivity  extends DashBoard{
	TextView txtMsg,txtTitle;
	ImageView imgNotice;
	Button btnBack;
	String msg="",tit="",img="";
	Dialog dialog,progDailog;
	Bitmap noticeImage;
	String fromwhere="";
	ImageButton btnsettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_dialog_page);
        Initilize();
        TimerMethod();
        
        try {
        	// With no extras bndl is null and the catch logs msg, which is still empty, keeping
        	// all three defaults.
        	Bundle bndl=this.getIntent().getExtras();
     	msg = bndl.getString("msg");
     	tit = bndl.getString("tit");
     	img = bndl.getString("img");
     
        }
        catch (Exception e) {
        	 Log.e("error", msg);
		}
        Log.e("msg value", msg);
		try {
			 fromwhere=getIntent().getExtras().getString("where");
			 // Compared ignoring case, the same test that later decides whether closing returns
			 // RESULT_OK.
			 if("News".equalsIgnoreCase(fromwhere))
			 {
				 	btnBack.setText("Back");
			 }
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
		btnsettings=(ImageButton)findViewById(R.id.btnsettings);
		// INVISIBLE still reserves the button's space in the layout, unlike GONE.
		btnsettings.setVisibility(View.INVISIBLE);
	}
	public void btnBackClick(View v)
	{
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
		// Every key event is consumed, so keys other than Back do nothing on this screen.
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
			// If the URL was malformed myFileUrl is null, so this throws and the method returns
			// null, as for any network or decode failure.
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
				// Runs off the main thread; the fetched bitmap, or null, is left in noticeImage
				// for onPostExecute to show.
				noticeImage= downloadFile(CommonUtilities.IMAGEURL+params[0]);
			} catch (Exception e) {
			}
			
			return null;
			
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			try {
				// Any exception here skips the remaining steps, so the static
				// IndoreTPNActivity.Msg and Tit are cleared only if every earlier step succeeds.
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
			// Indeterminate dialog shown before doInBackground starts and dismissed in
			// onPostExecute.
			progDailog = ProgressDialog.show(PuseDialogeActivity.this, download,wait, true);
			super.onPreExecute();
		}
		
	}
	
	public void BtnClick(View v)
	{
	}
}
