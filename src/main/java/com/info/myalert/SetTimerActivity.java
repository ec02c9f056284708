/*
 * Screen with a timer layout that creates a TimerServiceMyAlert and looks up its start and stop
 * buttons. Its click listener restarts a countdown. The countdown is an instance of the service's
 * inner CounterClassMyAlert, sized from the minutes field and given 1000 as its second argument.
 */
package com.info.myalert;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.info.service.TimerServiceMyAlert;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SetTimerActivity extends DashBoard {
	TextView time;
	Button startTimer, stopTimer, on, off, stop;
	SeekBar bar;
	TimePicker picker;
	private boolean timerHasStarted = false;
	TimerServiceMyAlert timerService;
	long milliTime;
	TimerServiceMyAlert.CounterClassMyAlert timer1;
	TimerTask timerTask;
	int minutes;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_layout);
		timerService = new TimerServiceMyAlert();
		startTimer = (Button) findViewById(R.id.btnStartTimer);
		stopTimer = (Button) findViewById(R.id.btnStopTimer);
		Log.e("Time in Milli: ", "" + TimeUnit.MINUTES.toMillis(minutes));
	}

	public class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnStartTimer) {
				// Cancel and drop any earlier countdown before building a new one, so a second
				// start press does not leave the old one running alongside it.
				if (timer1 != null) {

					timer1.cancel();

					timer1 = null;
				}
				// The inner class is created through timerService.new, which binds it to this
				// service object; minutes is converted to milliseconds, e.g. 5 becomes 300000.
				timer1 = timerService.new CounterClassMyAlert(
						TimeUnit.MINUTES.toMillis(minutes), 1000);
				timer1.start();
			}
			switch (v.getId()) {
			case R.id.btnStopTimer:
				break;
			}

		}
	}
}
