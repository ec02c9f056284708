/*
 * Resumes or clears a pending help-me timer when a broadcast arrives. It waits ten seconds, then
 * compares the time elapsed since the saved last time with the remaining timer value in the
 * "citizen_cop" preferences. If time remains, it stores the reduced value and starts
 * TimerServiceMyAlert. If the timer has run out, it zeroes the value and sets "is_alarm_set" to
 * "0".
 */
package com.info.myalert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.info.service.TimerServiceMyAlert;

import java.util.Calendar;

public class BootReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent arg1) {

		try {
			// The sleep holds onReceive for ten seconds before any work; an interrupt only cuts
			// the wait short and is printed.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 1. get LastTimeValue
		// 2. get HelpMetime set value
		// 3. get current time and cal diff to lasttime
		// 4. if diff >0 and set helpme value > diff then set help me value
		// = helpme - diff and start service, else reset helpme value and alarm flag


		long iLastTimeVal = new ChangeCityStateFunction(context).getLastTimeVal();

		SharedPreferences pref = context.getSharedPreferences("citizen_cop",Context.MODE_MULTI_PROCESS);
		long helpMeSetTVal = pref.getLong("help_me_timer_value", 0);

		Calendar calendar = Calendar.getInstance();
		long iCurrentTime = calendar.getTimeInMillis();
		
		// Calendar gives epoch milliseconds, and the saved value is subtracted from it as is.
		long iTimeDiff = iCurrentTime - iLastTimeVal;			
		
		Log.e("======", "==boot helpMeTimerValue=="+helpMeSetTVal);
		Log.e("======", "==boot current time=="+iCurrentTime);
		// A difference of zero or less, with the clock at or before the saved time, changes
		// nothing: no reset and no service start.
		if (iTimeDiff > 0) 
		{
			// Example: a stored value of 600000 and a difference of 200000 leave 400000, which is
			// committed before startService is called.
			if (helpMeSetTVal > iTimeDiff) 
			{
				Log.e("======", "==boot service start==");
				SharedPreferences mPrefs = context.getSharedPreferences("citizen_cop",Context.MODE_MULTI_PROCESS);
				Editor mEditor = mPrefs.edit();
				mEditor.putLong("help_me_timer_value", helpMeSetTVal-iTimeDiff);
				mEditor.commit();				
				Log.e("before Service start","before Service start");
				Intent dialogIntent = new Intent(context, TimerServiceMyAlert.class);
				context.startService(dialogIntent);

			}
			else
			{
				// Otherwise the timer has run out. The value is zeroed and the alarm flag set to
				// "0", each committed separately. A stored value of 0, the default when the key is
				// missing, always ends here when the difference is positive.
				SharedPreferences mPrefs = context.getSharedPreferences("citizen_cop",Context.MODE_MULTI_PROCESS);
				Editor mEditor = mPrefs.edit();
				mEditor.putLong("help_me_timer_value", 0);
				mEditor.commit();
				// Save Settings
				SharedPreferences.Editor prefsEditor = mPrefs.edit();
				prefsEditor.putString("is_alarm_set", "0");
				prefsEditor.commit();
			}
		}
	}}
