package com.info.myalert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

/**
 * Opens SOSMyalertActivity after repeated screen-off events within a 5 second window.
 */
public class PowerReceiverMyAlert extends BroadcastReceiver{
	private Context mycontext = null;
	/**
	 * Static so the count survives across receiver instances, since each broadcast may get a new
	 * one.
	 */
	static int countPowerOff=0;
	CountDownTimer timermyAlert=null;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.e("onReceive", "Power button  my alert is pressed.");

		mycontext = context;
		String strAction = intent.getAction();

		if(strAction.equals(Intent.ACTION_SCREEN_OFF) )
		{
			
			// The first screen-off starts a 5 s timer that checks the count once per second.
			if(countPowerOff==0)
			{
				timermyAlert=null;
				timermyAlert = new CountDownTimer(5000, 1000) 
				{
		
					public void onTick(long millisUntilFinished) 
					{
						// Fires once countPowerOff reaches 2 or more, so two or more screen-offs
						// between ticks count, and resets the count so one burst triggers at most
						// once.
						if(countPowerOff>=2)
						{
							countPowerOff=0;
							Intent i = new Intent(PowerReceiverMyAlert.this.mycontext,SOSMyalertActivity.class);
							// NEW_TASK is needed to start an activity from a receiver context.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							PowerReceiverMyAlert.this.mycontext.startActivity(i);
						}
					}
					public void onFinish() 
					{
						// When the window runs out without a trigger, the count resets and the
						// next screen-off starts a fresh window.
						countPowerOff=0;
						Log.e("======","=========timer finish");
					}
				}.start();
			}
			countPowerOff++;
		}
		else if(strAction.equals(Intent.ACTION_SCREEN_ON)) //-- Do nothing else
		{
			
		}
		
	}

}
