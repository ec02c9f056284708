/*
 * Shows one of three information screens (developer, about, disclaimer), chosen by the int extra
 * "which" in the starting Intent. onCreate sets up the window, then builds a message object with
 * text and URL and hands it to ShowMyDailog. That method fills the title, name, message and logo
 * views of one layout. The back button finishes the activity.
 */
package com.info.myalert;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends DashBoard {
	int which;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removing the title bar has to happen before setContentView, since Android rejects window
		// features requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutxml);
		TimerMethod();
		Button btnhelpicon=(Button)findViewById(R.id.btnhelpicon);
		btnhelpicon.setVisibility(View.INVISIBLE);

		Bundle b= getIntent().getExtras();
		// getInt returns 0 when the key is absent, so a missing value shows the developer screen;
		// values other than 0, 1 and 2 leave the views as the layout defines them.
		which=b.getInt("which");
		switch (which) {
		case 0:
			MsgDto developer_menu=new MsgDto();
			developer_menu.setMasg(getResources().getString(R.string.Developedby));
			developer_menu.setUrl("http://www.devstudio.example/");
			ShowMyDailog(getResources().getString(R.string.developer_menu), "DEVSTUDIO/PARTNERCO", R.drawable.citizen_icon,developer_menu);
			break;
		case 1:
			MsgDto about_menu=new MsgDto();
			about_menu.setMasg(getResources().getString(R.string.APP_AboutUs));
			about_menu.setUrl("http://appsite.example/");
			ShowMyDailog(getResources().getString(R.string.about_citizen_cop_menu), "myAlert", R.drawable.new_logo_update,about_menu);
			break;
		case 2:
			MsgDto diclaimer_menu=new MsgDto();
			diclaimer_menu.setMasg(getResources().getString(R.string.Desclimer));
			diclaimer_menu.setUrl("http://www.devstudio.example/");
			ShowMyDailog(getResources().getString(R.string.diclaimer_menu), "myAlert",R.drawable.citizen_icon,diclaimer_menu);
			break;

		default:
			break;
		}//end switch



	}

	private void ShowMyDailog(String title,String companyName,int imageId, MsgDto msgDto){
		TextView txtCompany = (TextView)findViewById(R.id.txtCompany);
		TextView txttitle = (TextView)findViewById(R.id.txttitle);
		TextView txtCompanyMsg=(TextView)findViewById(R.id.txtCompanyMsg);
		ImageView imgClogo = (ImageView)findViewById(R.id.imgClogo);
		String msg=null;
		txttitle.setText(title);
		txtCompany.setText(companyName);
		// The link settings take effect on the next setText, so they have to come before the
		// message is set below.
		txtCompanyMsg.setLinksClickable(true);	
		txtCompanyMsg.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
		txtCompanyMsg.setAutoLinkMask(Linkify.WEB_URLS);
		txtCompanyMsg.setGravity(Gravity.LEFT);

		msg=msgDto.getUrl();//url that replaces the {url} placeholder in the message

		// With a URL, every "{url}" in the text is replaced, so "see {url}" with URL U becomes
		// "see U"; with none, the text is shown unchanged.
		if(msg!=null){
			msg=msgDto.getMasg().replace("{url}", msg);
			txtCompanyMsg.setText(msg);
		}else{
			txtCompanyMsg.setText(msgDto.getMasg());
		}

		imgClogo.setImageResource(imageId);
	}
	
	public void btnBackClick(View v){
		finish();
	}

}
