/*
 * Builds the driver's map screen on a mapsforge MapView loaded from a local harta.map. GPS fixes
 * arrive every 2000 ms into the static current_location, and a timer polls the server for traffic
 * events every 3000 ms. A broadcast receiver, registered only between onResume and onPause, turns
 * order PUSH messages into a get_request and "new_message" into a message fetch. Every request
 * goes through MapWebService with a tag, and the reply is routed back on the UI thread by that tag
 * to its handler. The map view is static because ShowCommand borrows it, so onResume takes it back
 * and onDestroy tears down only a map this instance created.
 */
package com.melsarel.soferfibertaxi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rotation.RotateView;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.InternalRenderTheme;

/**
 * Pagina principala a soferului: harta offline, pozitia GPS, statusul activ/inactiv, comenzile si
 * mesajele primite prin PUSH, evenimentele din trafic si meniul aplicatiei.
 */
public class Map extends Activity implements LocationListener {

    public static Location current_location = null; // ultima pozitie GPS
    public static MapView mMap; // ShowCommand o imprumuta in RotateView-ul lui
    public static RotateView myRotateView;
    public static List<Eveniment> evenimente = new ArrayList<>();
    public static Intent myService; // serviciul TaximetruNou, pornit din ShowCommand
    public static boolean isInitialised = false;
    public static boolean tokenChanged = false; // setat de MyFirebaseMessagingService

    /**
     * Matched in onActivityResult to reload the tiles after MapDownload returns.
     */
    private static final int REQUEST_CODE_MAP = 5;
    /**
     * Matched in onRequestPermissionsResult to retry StartGPS once location access is granted.
     */
    private static final int REQUEST_CODE_GPS = 998;

    String WEB_SERVICE_URL;
    String myDeviceId;
    LocationManager locationManager;
    TileCache tileCache;
    TileRendererLayer tileRendererLayer;
    /**
     * Null until StartTimerEvent runs; it is replaced on each call and cancelled in onDestroy.
     */
    Timer TimerEvent;

    /**
     * Receives only while registered between onResume and onPause, so broadcasts sent while
     * another screen is in front are not handled here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without "mesaj" yields null, and the equalsIgnoreCase call then
                // throws into the empty catch.
                String mesaj = intent.getStringExtra("mesaj");
                // All three order kinds fetch the same pending request; AfiseazaCererea then
                // decides between the SOS screen and the offer screen from the reply.
                if (mesaj.equalsIgnoreCase("new_command") || mesaj.equalsIgnoreCase("new_stcommand") || mesaj.equalsIgnoreCase("new_SOScommand")) {
                    GetRequest();
                }
                if (mesaj.equalsIgnoreCase("new_message")) {
                    GetMessagesFromDispatch();
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Written asynchronously with apply. A null value, as in the buttonDezactivat handler, removes
     * the key, so LoadPreferences then returns null.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null for a missing key, unlike the direct reads in onCreate, which default to "0" or
     * "1".
     */
    private String LoadPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapsforge cere factory-ul inaintea oricarui MapView
        AndroidGraphicFactory.createInstance(getApplication());
        setContentView(R.layout.activity_map_v2);

        // "0" when no virtual IMEI was ever stored; it is sent unchanged with every request.
        myDeviceId = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");
        // Any stored value other than "1" selects WEB_URL2.
        if (getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
            WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        } else {
            WEB_SERVICE_URL = getString(R.string.WEB_URL2);
        }

        myRotateView = findViewById(R.id.rotateView);
        // Created in code, not in the layout, so it can be moved between this RotateView and
        // ShowCommand's.
        mMap = new MapView(this);
        mMap.setClickable(true);
        mMap.setZoomLevel((byte) 16);
        myRotateView.addView(mMap);
        // When harta.map is missing this does nothing; menu entry 8 downloads the file and
        // onActivityResult calls it again.
        IncarcaHarta();

        ((TextView) findViewById(R.id.indicativ)).setText(LoadPreferences("indicativ"));

        // inactiv: soferul nu mai primeste comenzi
        findViewById(R.id.buttonStatus).setOnClickListener(v -> {
            // onCreate checks "inactiv" equal to "1" on the next launch to keep the driver
            // offline.
            SavePreferences("inactiv", "1");
            SavePreferences("online", "false");
            findViewById(R.id.buttonDezactivat).setVisibility(View.VISIBLE);
        });
        findViewById(R.id.buttonDezactivat).setOnClickListener(v -> {
            SavePreferences("inactiv", null);
            SavePreferences("online", "true");
            // Reactivating also resets "status" to "1110" before going online.
            SavePreferences("status", "1110");
            findViewById(R.id.buttonDezactivat).setVisibility(View.GONE);
            GoOnLine();
        });
        // The literal is compared first, so a missing key (null) falls to the else branch and the
        // driver goes online.
        if ("1".equalsIgnoreCase(LoadPreferences("inactiv"))) {
            findViewById(R.id.buttonDezactivat).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonDezactivat).setVisibility(View.GONE);
            GoOnLine();
        }

        findViewById(R.id.alarma).setOnClickListener(v -> {
            // Before the first fix the button does nothing.
            if (current_location != null) {
                Intent newActivity = new Intent(this, TraficEvent.class);
                newActivity.putExtra("latitude", current_location.getLatitude());
                newActivity.putExtra("longitude", current_location.getLongitude());
                startActivity(newActivity);
            }
        });
        findViewById(R.id.SearchAddr).setOnClickListener(v -> new MyShowSearchAddr(this).execute());
        findViewById(R.id.buttonmyMenu).setOnClickListener(v -> ShowMenu());

        StartGPS();
        // evenimentele ajung si la ShowCommand, deci se cer cat timp traieste harta
        StartTimerEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ShowCommand muta harta in RotateView-ul lui; o aducem inapoi
        try {
            // Any parent other than myRotateView means the map is still inside another view. It is
            // detached first because a View can have only one parent.
            ViewParent parinte = mMap.getParent();
            if (parinte != myRotateView) {
                if (parinte != null) {
                    ((ViewGroup) parinte).removeView(mMap);
                }
                myRotateView.addView(mMap);
            }
        } catch (Exception ignored) {
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsarel.MAP");
        // Registered on every resume and unregistered on every pause, so the two calls stay
        // paired.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        try {
            // The catch covers an unregister when no registration is active, as when onDestroy
            // repeats it after onPause.
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops the polling before the views go away; a null TimerEvent throws into the catch.
            TimerEvent.cancel();
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        try {
            // locationManager is still null when permission was never granted; that call throws
            // and the catch absorbs it.
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        // doar harta creata de aceasta instanta
        try {
            if (mMap.getContext() == this) {
                Eveniment.ClearAllEvents();
                mMap.destroyAll();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Pornirea alarmei din MyScheduleReceiver, care trimite pozitia prin MyStartServiceReceiver.
     */
    private void GoOnLine() {
        Intent intent = new Intent(this, MyScheduleReceiver.class);
        sendBroadcast(intent);
    }

    // Same directory that MapDownload writes and ShowCommand reads.
    private File DirectorHarta() {
        // From Android 10 (Q) the app's private files directory is used, and before that the
        // external storage root; the subdirectory name comes from map_directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(getFilesDir().getPath() + "/" + getResources().getString(R.string.map_directory));
        } else {
            return new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.map_directory));
        }
    }

    /**
     * Adds the tile layer from harta.map, replacing an older one; without the file the map stays
     * empty.
     */
    private void IncarcaHarta() {
        File harta = new File(DirectorHarta(), "harta.map");
        if (!harta.exists()) {
            return;
        }
        try {
            // The old layer is removed and destroyed before a new one is built, so reloading after
            // a download never leaves two renderers.
            if (tileRendererLayer != null) {
                mMap.getLayerManager().getLayers().remove(tileRendererLayer);
                tileRendererLayer.onDestroy();
                tileRendererLayer = null;
            }
            // The cache is created once per activity from the MapView's tile size and overdraw
            // factor. On a reload it is purged so tiles drawn from the old file are not reused.
            if (tileCache == null) {
                tileCache = AndroidUtil.createTileCache(this, "mapcache",
                        mMap.getModel().displayModel.getTileSize(), 1f,
                        mMap.getModel().frameBufferModel.getOverdrawFactor());
            } else {
                tileCache.purge();
            }
            MapFile mapFile = new MapFile(harta);
            tileRendererLayer = new TileRendererLayer(tileCache, mapFile,
                    mMap.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE);
            tileRendererLayer.setXmlRenderTheme(InternalRenderTheme.DEFAULT);
            // sub markerele evenimentelor
            mMap.getLayerManager().getLayers().add(0, tileRendererLayer);
            // Centres on the middle of the map's bounding box only while there is no GPS fix; once
            // a fix exists, onLocationChanged sets the centre.
            if (current_location == null) {
                mMap.setCenter(mapFile.boundingBox().getCenterPoint());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are passed on to super.
        if (requestCode == REQUEST_CODE_MAP) {
            // MapDownload intoarce "MAPOK" dupa descarcare
            if (resultCode == RESULT_OK) {
                IncarcaHarta();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void StartGPS() {
        try {
            // Without permission the method asks for it and returns; onRequestPermissionsResult
            // calls StartGPS again once it is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS);
                return;
            }
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Asks for a fix at most every 2000 ms with no minimum distance, delivered to this
            // activity's onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
            // pana la primul fix, ultima pozitie cunoscuta
            Location ultima = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The last known position is used only when no fix is stored yet, so a static location
            // from an earlier instance is kept.
            if (ultima != null && current_location == null) {
                onLocationChanged(ultima);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled prompt, leaves GPS off until the next
        // onCreate.
        if (requestCode == REQUEST_CODE_GPS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StartGPS();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Static so other screens can read the latest fix. The accuracy is truncated: 12.8 m shows
        // as "GPS: 12 m".
        current_location = location;
        ((TextView) findViewById(R.id.GPS_prec)).setText("GPS: " + (int) location.getAccuracy() + " m");
        // while ShowCommand holds the map it moves it itself
        try {
            if (mMap.getParent() == myRotateView) {
                mMap.setCenter(new LatLong(location.getLatitude(), location.getLongitude()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every 3 seconds: the traffic events, and the new PUSH token when it changed.
     */
    private void StartTimerEvent() {
        try {
            // Cancels the previous timer so repeated calls never leave two polls running; on the
            // first call TimerEvent is null and the catch absorbs the error.
            TimerEvent.cancel();
        } catch (Exception ignored) {
        }
        TimerTask TimerTaskEvent = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the work is moved to the UI
                // thread, where replies are also handled.
                runOnUiThread(() -> {
                    GetEvents();
                    // Cleared before sending; only the error path in MapWebService sets it back.
                    if (tokenChanged) {
                        tokenChanged = false;
                        UpdateToken();
                    }
                });
            }
        };
        TimerEvent = new Timer();
        // The first run has no delay, and then the task repeats with a 3000 ms fixed delay between
        // runs.
        TimerEvent.schedule(TimerTaskEvent, 0, 3000);
    }

    private void GetEvents() {
        // Without a fix the request carries the coordinates 0,0.
        double latitude = 0, longitude = 0;
        if (current_location != null) {
            latitude = current_location.getLatitude();
            longitude = current_location.getLongitude();
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "get_event"));
        pairs.add(new Pair<>("latitude", Double.toString(latitude)));
        pairs.add(new Pair<>("longitude", Double.toString(longitude)));
        pairs.add(new Pair<>("orderid", "0"));
        pairs.add(new Pair<>("imei", myDeviceId));
        new MapWebService().execute(WEB_SERVICE_URL, "get_event", pairs, this);
    }

    /**
     * Adds the new events to the map and removes those the server no longer lists.
     */
    public void AfiseazaEvenimente(String raspuns) {
        try {
            JSONArray evs = new JSONObject(raspuns).getJSONArray("evenimente");
            // Holds every id in this reply so CheckEventList can compare the shown events against
            // it.
            int[] listaId = new int[evs.length()];
            for (int i = 0; i < evs.length(); i++) {
                JSONObject ev = evs.getJSONObject(i);
                listaId[i] = ev.getInt("id");
                // constructorul ignora id-urile deja existente
                new Eveniment(listaId[i], ev.getInt("tip"), ev.getDouble("latitude"), ev.getDouble("longitude"), this);
            }
            // Reached only when the whole array parsed. A malformed entry throws before this line
            // and leaves the existing events in place.
            Eveniment.CheckEventList(listaId);
        } catch (Exception ignored) {
        }
    }

    private void UpdateToken() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "update_token"));
        pairs.add(new Pair<>("imei", myDeviceId));
        // "0" when no PUSH token has been stored yet.
        pairs.add(new Pair<>("fbcmID", getSharedPreferences("USER", Context.MODE_PRIVATE).getString("fbcmID", "0")));
        new MapWebService().execute(WEB_SERVICE_URL, "update_token", pairs, this);
    }

    private void GetRequest() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "get_request"));
        pairs.add(new Pair<>("imei", myDeviceId));
        new MapWebService().execute(WEB_SERVICE_URL, "get_request", pairs, this);
    }

    /**
     * "null" = no order for this driver; sos "1" opens the order directly, otherwise the offer.
     */
    public void AfiseazaCererea(String raspuns) {
        // The comparison ignores case, so "NULL" also means there is no order.
        if (raspuns.equalsIgnoreCase("null")) {
            return;
        }
        try {
            JSONObject rez = new JSONObject(raspuns);
            Intent i;
            // A missing "sos" key defaults to "0", so ordinary requests open ShowRequest.
            if (rez.optString("sos", "0").equalsIgnoreCase("1")) {
                i = new Intent(this, ShowCommand.class);
                i.putExtra("SOS", "1");
                i.putExtra("Latitudine", rez.getDouble("latitude"));
                i.putExtra("Longitudine", rez.getDouble("longitude"));
                // ShowCommand citeste from_web la trimiterea unui mesaj
                i.putExtra("from_web", "0");
            } else {
                i = new Intent(this, ShowRequest.class);
                i.putExtra("Distanta", rez.getString("distanta"));
                i.putExtra("Contor", rez.getInt("contor"));
            }
            // Extras common to both screens. A missing required key, such as "building", throws,
            // and no screen opens.
            i.putExtra("Id", rez.getString("id"));
            i.putExtra("NumeClient", rez.getString("first_name"));
            i.putExtra("Adresa", rez.getString("street"));
            i.putExtra("Cladire", rez.getString("building"));
            i.putExtra("Detalii", rez.getString("details"));
            // True only when "pasata" is "1"; a missing key counts as false.
            i.putExtra("Pasata", rez.optString("pasata", "0").equalsIgnoreCase("1"));
            startActivity(i);
        } catch (Exception ignored) {
        }
    }

    private void GetMessagesFromDispatch() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "getmessages"));
        pairs.add(new Pair<>("imei", myDeviceId));
        new MapWebService().execute(WEB_SERVICE_URL, "getMessages", pairs, this);
    }

    public void ShowMessageFromDispatch(String raspuns) {
        if (raspuns.equalsIgnoreCase("null")) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(raspuns);
            // A reply without "mesaj" shows nothing.
            if (obj.has("mesaj")) {
                MyDialog.Builder builder = new MyDialog.Builder(this);
                builder.setTitle(getString(R.string.MessageFromDispatch));
                builder.setMessage(obj.getString("mesaj"));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.Close), (dialog, id) -> dialog.cancel());
                builder.create().show();
            }
        } catch (Exception ignored) {
        }
    }

    private void ShowMenu() {
        // The array positions are the switch cases below, so reordering the entries means
        // renumbering the cases.
        String[] meniu = {
                "Setari",
                "Documente",
                "Istoric mesaje",
                "Statii",
                "Toate comenzile",
                "Plati online",
                getString(R.string.platacard),
                "Raporteaza o problema",
                "Descarca harta",
                "Termeni si conditii"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new ArrayAdapter<>(this, R.layout.lista, R.id.text1, meniu), (dialog, which) -> {
            dialog.dismiss();
            switch (which) {
                case 0:
                    startActivity(new Intent(this, Setari.class));
                    break;
                case 1:
                    GetDocuments();
                    break;
                case 2:
                    startActivity(new Intent(this, IstoricMesaje.class));
                    break;
                case 3:
                    startActivity(new Intent(this, Statii.class));
                    break;
                case 4:
                    startActivity(new Intent(this, ToateComenzile.class));
                    break;
                case 5:
                    startActivity(new Intent(this, PlatiOnline.class));
                    break;
                case 6:
                    Intent plata = new Intent(this, PlataCardActivity.class);
                    if (current_location != null) {
                        plata.putExtra("latitude", current_location.getLatitude());
                        plata.putExtra("longitude", current_location.getLongitude());
                    }
                    startActivity(plata);
                    break;
                case 7:
                    startActivity(new Intent(this, ReportAProblem.class));
                    break;
                case 8:
                    // Only this entry waits for a result, so a successful download reloads the
                    // tiles through onActivityResult.
                    startActivityForResult(new Intent(this, MapDownload.class), REQUEST_CODE_MAP);
                    break;
                case 9:
                    Intent termeni = new Intent(this, Terms.class);
                    termeni.putExtra("tipFer", 1);
                    startActivity(termeni);
                    break;
            }
        });
        builder.setNegativeButton(getString(R.string.Close), (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    private void GetDocuments() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "get_documents"));
        pairs.add(new Pair<>("imei", myDeviceId));
        new MapWebService().execute(WEB_SERVICE_URL, "get_documents", pairs, this);
    }

    public void ShowDocuments(String raspuns) {
        try {
            JSONObject obj = new JSONObject(raspuns);
            // Each key is copied as an extra of the same name; optString turns a missing key into
            // an empty string.
            String[] chei = {"dataTransport", "dataTaxi", "dataAgreere", "dataITP", "dataAsigBP",
                    "dataMetrologie", "dataRCA", "dataROVIGNETA", "nrTransport", "nrTaxi"};
            Intent i = new Intent(this, Documente.class);
            for (String cheie : chei) {
                i.putExtra(cheie, obj.optString(cheie));
            }
            startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shown only for get_documents failures; failures of the polling requests stay silent.
     */
    public void ShowNetError() {
        try {
            MyDialog.Builder builder = new MyDialog.Builder(this);
            builder.setTitle(getString(R.string.atentie));
            builder.setMessage(getString(R.string.NoInternetConnection));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.continua), (dialog, id) -> dialog.cancel());
            builder.create().show();
        } catch (Exception ignored) {
        }
    }

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] rezultat) {
            runOnUiThread(() -> {
                // rezultat[0] is the tag passed as the second execute argument, and rezultat[1] is
                // the reply body or "error".
                String raspuns = rezultat[1];
                if (!raspuns.equalsIgnoreCase("error")) {
                    // Tags with no case here, such as a successful "update_token", are ignored.
                    switch (rezultat[0]) {
                        case "get_event":
                            AfiseazaEvenimente(raspuns);
                            break;
                        case "get_request":
                            AfiseazaCererea(raspuns);
                            break;
                        case "getMessages":
                            ShowMessageFromDispatch(raspuns);
                            break;
                        case "get_documents":
                            ShowDocuments(raspuns);
                            break;
                    }
                } else {
                    // A failed get_event, get_request or getMessages shows nothing; the timer
                    // repeats get_event on its own.
                    switch (rezultat[0]) {
                        case "update_token":
                            // se reincearca la urmatorul tick
                            tokenChanged = true;
                            break;
                        case "get_documents":
                            ShowNetError();
                            break;
                    }
                }
            });
        }
    }
}
