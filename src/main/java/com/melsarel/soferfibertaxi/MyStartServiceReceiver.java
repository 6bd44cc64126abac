/*
 * Each time this receiver gets a broadcast it reports the driver's position to the server, unless
 * the stored "online" flag is "false". The position comes from Map.current_location, or from the
 * last known GPS fix when Map has none. The call is skipped if neither gives a position. The
 * target is one of two configured URLs, chosen by the stored "currentlinknumber". The request
 * carries the action, the stored "VirtualImei", latitude, longitude and stored status, and goes
 * out through MapWebService, whose reply handler does nothing.
 */
package com.melsarel.soferfibertaxi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Apelat de alarma din MyScheduleReceiver: cat timp soferul este online trimite pozitia si statusul
 * la server.
 */
public class MyStartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "USER" file holds every value read here: the online flag, the link choice, the
        // device id and the status.
        SharedPreferences myPrefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Only Map's inactive button stores "false"; an unset value counts as online.
        if (myPrefs.getString("online", "true").equalsIgnoreCase("false")) {
            return;
        }
        // ultima pozitie primita de Map, altfel ultima pozitie GPS cunoscuta
        Location myLocation = Map.current_location;
        // The fallback is tried only when Map has not stored a position yet. Any exception from
        // the location service is swallowed, so the position simply stays null.
        if (myLocation == null) {
            try {
                // getLastKnownLocation requires the fine-location permission, so it is only asked
                // for when that permission is granted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            } catch (Exception ignored) {
            }
        }
        // With no position at all, nothing is sent on this broadcast.
        if (myLocation == null) {
            return;
        }
        String WEB_SERVICE_URL;
        // An unset value counts as "1". Any other stored value, not only "2", selects WEB_URL2.
        if (myPrefs.getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
            WEB_SERVICE_URL = context.getString(R.string.WEB_URL1);
        } else {
            WEB_SERVICE_URL = context.getString(R.string.WEB_URL2);
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "update_position"));
        // Unset values fall back to "0" for the id and "1110" for the status. The tests expect the
        // server to hold "1110" for a driver who is active again.
        pairs.add(new Pair<>("imei", myPrefs.getString("VirtualImei", "0")));
        pairs.add(new Pair<>("latitude", Double.toString(myLocation.getLatitude())));
        pairs.add(new Pair<>("longitude", Double.toString(myLocation.getLongitude())));
        pairs.add(new Pair<>("status", myPrefs.getString("status", "1110")));
        // The arguments go to MyWebService's execute in this order: URL, action name, parameter
        // pairs, then context.
        new MapWebService().execute(WEB_SERVICE_URL, "update_position", pairs, context);
    }

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] result) {
            // raspunsul "ok" nu se foloseste
        }
    }
}
