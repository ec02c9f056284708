/*
 * Shows a screen of nearby-place categories and, when one is tapped, starts NearbyActivity with a
 * place-type key, a localized title and an icon resource as Intent extras. A tap is refused with a
 * toast unless a connected, non-roaming network is active. A help button opens a dialog with the
 * quick-search text. The screen extends DashBoard and calls the inherited TimerMethod once its
 * layout is set.
 */
package com.info.myalert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class NearByPlaceItem extends DashBoard {
	Dialog helpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearbyplacesitem);
		TextView txtTitle = (TextView) findViewById(R.id.txttitle);
		txtTitle.setText(getResources().getString(R.string.nearby_places_inner));
		TimerMethod();
	}

	public void btnBackClick(View view) {
		finish();
	}

	/**
	 * Returns true only when an active network exists, is connected and is not roaming.
	 */
	public static boolean haveInternet(Context context) {

		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
			// roaming counts as no connection
			return false;
		}
		return true;
	}

	/**
	 * Checks the network first, then picks the category from the clicked view's id; every case
	 * passes the extras "key", "title" and "id" to NearbyActivity.
	 */
	public void onPlaceListClick(View view) {

		if (haveInternet(getApplicationContext()) == true) {

			switch (view.getId()) {

			case R.id.atm:
				Intent atm = new Intent(getApplicationContext(),
						NearbyActivity.class);
				atm.putExtra("key", "atm");
				atm.putExtra("title", getResources().getString(R.string.atm));
				atm.putExtra("id", R.drawable.bank_atm);
				startActivity(atm);
				break;

			case R.id.bank:
				Intent Bank = new Intent(getApplicationContext(),
						NearbyActivity.class);
				Bank.putExtra("key", "bank");
				Bank.putExtra("title", getResources().getString(R.string.bank));
				Bank.putExtra("id", R.drawable.bank);
				startActivity(Bank);
				break;

			case R.id.busstation:
				Intent BusStand = new Intent(getApplicationContext(),
						NearbyActivity.class);
				BusStand.putExtra("key", "bus_station");
				BusStand.putExtra("title",
						getResources().getString(R.string.bus_station));
				BusStand.putExtra("id", R.drawable.busstand);
				startActivity(BusStand);
				break;

			case R.id.doctor:
				Intent Doctor = new Intent(getApplicationContext(),
						NearbyActivity.class);
				Doctor.putExtra("key", "doctor");
				Doctor.putExtra("title",
						getResources().getString(R.string.doctor));
				Doctor.putExtra("id", R.drawable.doctor);
				startActivity(Doctor);
				break;

			case R.id.hospital:
				Intent Hospital = new Intent(getApplicationContext(),
						NearbyActivity.class);
				Hospital.putExtra("key", "hospital");
				Hospital.putExtra("title",
						getResources().getString(R.string.hospital));
				Hospital.putExtra("id", R.drawable.hospital);
				startActivity(Hospital);
				break;

			case R.id.movietheater:

				Intent MovieTheater = new Intent(getApplicationContext(),
						NearbyActivity.class);
				MovieTheater.putExtra("key", "movie_theater");
				MovieTheater.putExtra("title",
						getResources().getString(R.string.movie_theater));
				MovieTheater.putExtra("id", R.drawable.movie);
				startActivity(MovieTheater);
				break;

			case R.id.policestation:
				Intent PoliceStation = new Intent(getApplicationContext(),
						NearbyActivity.class);
				PoliceStation.putExtra("key", "police");
				PoliceStation.putExtra("title",
						getResources().getString(R.string.police_station));
				PoliceStation.putExtra("id", R.drawable.police);
				startActivity(PoliceStation);
				break;

			case R.id.restaurant:
				Intent Restaurant = new Intent(getApplicationContext(),
						NearbyActivity.class);
				Restaurant.putExtra("key", "restaurant");
				Restaurant.putExtra("title",
						getResources().getString(R.string.restaurant));
				Restaurant.putExtra("id", R.drawable.resturant);
				startActivity(Restaurant);
				break;

			// An id outside the listed categories starts nothing.
			default:
				break;
			}

		} else {
			// Shown instead of opening any category while haveInternet is false.
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG)
					.show();
		}

	}
	
	/**
	 * Only the help icon is handled; clicks from any other view fall through the switch and do
	 * nothing.
	 */
	public void BtnClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnhelpicon:
			ShowHelpDailog("Nearby Places");
			break;
		}
	}

	/**
	 * Each call creates a new dialog and stores it in helpDialog, replacing any earlier reference.
	 */
	private void ShowHelpDailog(String title) {
		helpDialog = new Dialog(this);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setContentView(R.layout.helpdialog);

		Button btnCloseD = (Button) helpDialog.findViewById(R.id.btnCloseD);
		TextView txttitle = (TextView) helpDialog.findViewById(R.id.txttitle);
		TextView txtdetail = (TextView) helpDialog.findViewById(R.id.txtdetail);

		txttitle.setText(title);

		String quickMsg = getResources().getString(R.string.QUICK_SEARCH);
		txtdetail.setText(quickMsg);

		// Reads helpDialog when the button is tapped, so it dismisses whichever dialog the field
		// holds at that moment.
		btnCloseD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				helpDialog.dismiss();
			}
		});

		helpDialog.show();

	}
}
