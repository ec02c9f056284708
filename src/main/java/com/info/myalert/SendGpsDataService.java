/*
 * Background service that follows GPS fixes and reports them with a stored device key through
 * HttpHandler. onCreate registers the shared listener, takes lat and lon from the last known fix,
 * and sends once. onStart registers the listener again through listeningManager, and onDestroy
 * removes it. Each new fix updates the string fields and starts a SendData task, which sends them
 * after a delay, and only when a key is stored under GPSNOWKEY.
 */
package com.info.myalert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class SendGpsDataService extends Service {
    LocationManager locationManager;
    private LocationManager listeningManager;
    /**
     * One listener instance serves both registrations, so stopListening can pass the same object
     * to removeUpdates.
     */
    private final GPSLocationListener gpsLocationListener = new GPSLocationListener();
    double latitude;
    double longitude;
    Double LastDLati, LastDLong;
    String LastLati, LastLongi;
    /**
     * Held as strings because they go straight into the request; they stay empty until a fix sets
     * them.
     */
    String lat = "";
    String lon = "";
    String alt = "";
    String accu = "";
    /**
     * In km/h, converted from the m/s the platform reports.
     */
    double speed = 0;

    private Timer timer;

    /**
     * Called when the service is being created.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        GetLocationService();

        // Runs on the calling thread, two-second sleep included; lat and lon are still empty if
        // there was no last known fix.
        SendDataOverGpsNow();


        Log.d("Start Service", "Location Servcei Start");


    }

    /**
     * The service is starting, due to a call to startService()
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startListening();
        Log.d("Start Service", "Location Servcei Start");
    }

    /**
     * Called when The service is no longer used and is being destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Service", "Service destroying");
        stopListening();
        try {
            timer.cancel();
        } catch (Exception e) {
        }
        timer = null;
    }

    //==================== Work for Location Capturing =======================>
    public String SendDataOverGpsNow() {
        String responce = null;

        try {
            Thread.sleep(2*1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        HttpHandler obj = new HttpHandler();
        SharedPreferences sharedPrefKey = getSharedPreferences(CommonUtilities.GPSNOWKEY, Context.MODE_PRIVATE);
        // "111" is the default when no key is stored and is treated as none, so no request is made
        // and null is returned.
        String DKey = sharedPrefKey.getString(CommonUtilities.STATUS, "111");
		if(!DKey.equals("111"))
		{
		try {
            Log.d("Device Key", DKey);
            // Returns HttpHandler's response; any exception ends the method early and returns
            // null.
            responce = obj.executeGet(DKey, lat, lon, alt, String.valueOf(speed), accu);
                    } catch (Exception e) {
            return responce;
        }
			
		try {
                Log.d("Last data sent...", lat + " --  " + lon + " --  " + alt + " --  " + String.valueOf(speed) + " --  " + accu);
            }  catch (Exception e) {
		}
		}

        return responce;
    }

    //get location
    private void GetLocationService() {

        // At least 10 seconds between updates and no minimum distance, so a device that stays
        // still still gets fixes.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10*1000, 0, gpsLocationListener);

        Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Copies only the double fields; the strings that are sent are set just below.
        updateWithNewLocation(loc);

        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            lat = Double.toString(latitude);
            lon = Double.toString(longitude);
        } else {
            Log.d("Current Location", "No Location Found");
        }


    }

    public void updateWithNewLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

        } else {
            Log.d("HomePage", "No Location Found!");
        }
    }

    private void startListening() {
        listeningManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        listeningManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        listeningManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 10*1000, 0,
                gpsLocationListener);
    }

    private void stopListening() {
        if (listeningManager != null) {
            listeningManager.removeUpdates(gpsLocationListener);
        }
    }

    private class GPSLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            try {
                // For example, -33.9 passes the check and is stored as "-33.9".
                double l = location.getLatitude();
                // Any valid latitude and longitude is kept, southern and western ones included.
                if (l >= -90) {
                    lat = String.valueOf(l);
                }

                l = location.getLongitude();
                if (l >= -180) {
                    lon = String.valueOf(l);
                }

                // A fix without altitude or accuracy keeps the previous values, so one send can
                // mix readings from different fixes.
                if (location.hasAltitude()) {
                    l = location.getAltitude();
                    alt = String.valueOf(l);

                }

                if (location.hasSpeed()) {
                    float s = location.getSpeed();
                    // m/s to km/h
                    speed = s * 3.6;
                }

                if (location.hasAccuracy()) {
                    accu = String.valueOf(location.getAccuracy());
                }

                // A new task is started for each fix and its argument is never read. The send
                // comes about four seconds later (two seconds here plus two in SendDataOverGpsNow)
                // and reads the fields at that time, so it may carry a newer fix.
                new SendData().execute(new String[]{"Abc"});
            } catch (Exception e) {
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    class SendData extends AsyncTask<String, Void, String> {
        String URL = null;
        String param1 = "abc";
        String param2 = "xyz";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Thread.sleep(2*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs on the task's background thread, so both sleeps are off the main thread.
            SendDataOverGpsNow();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }
}
