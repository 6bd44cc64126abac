// Stand-in for the Bing Maps REST toolkit's service (not served by the registries here): the
// reverse geocode that PlataCardActivity calls. It does the real GET against the app's
// R.string.bing_url (the geocoder stand-in on this machine) on a background thread and hands the
// Location[] it read to ReverseGeocodeAsyncCompleted.
package org.bingmaps.rest;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import org.bingmaps.rest.models.Location;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BingMapsRestService {

    public Handler ReverseGeocodeAsyncCompleted;
    private final String key;
    private final String culture;

    public BingMapsRestService(String key, String culture) {
        this.key = key;
        this.culture = culture;
    }

    public void ReverseGeocodeAsync(double latitude, double longitude) {
        String base = baseUrl();
        new Thread(() -> {
            Location[] locations = null;
            try {
                URL url = new URL(base + "Locations/" + latitude + "," + longitude
                        + "?key=" + key + "&c=" + culture + "&format=json");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                in.close();
                JSONArray resources = new JSONObject(body.toString(StandardCharsets.UTF_8.name()))
                        .getJSONArray("resourceSets").getJSONObject(0).getJSONArray("resources");
                locations = new Location[resources.length()];
                for (int i = 0; i < resources.length(); i++) {
                    locations[i] = new Location();
                    locations[i].Address.AddressLine = resources.getJSONObject(i)
                            .getJSONObject("address").optString("addressLine", "");
                }
            } catch (Exception ignored) {
            }
            if (ReverseGeocodeAsyncCompleted != null) {
                Message msg = ReverseGeocodeAsyncCompleted.obtainMessage();
                msg.obj = locations;
                ReverseGeocodeAsyncCompleted.sendMessage(msg);
            }
        }).start();
    }

    /** The app's R.string.bing_url, looked up through the running application. */
    private static String baseUrl() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getString(app.getResources().getIdentifier("bing_url", "string",
                    app.getPackageName()));
        } catch (Exception e) {
            throw new IllegalStateException("no application to read bing_url from", e);
        }
    }
}
