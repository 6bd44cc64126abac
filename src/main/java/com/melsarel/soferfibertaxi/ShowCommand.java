/*
 * Shows one accepted taxi order to the driver: it reads the order from the launching Intent, moves
 * the shared map view from Map into its own rotating container, and walks the driver through
 * confirm, pick-up and close with a single button whose label is the current state. Every server
 * exchange goes through MapWebService, whose callback matches the action tag and calls
 * afterCheckPayment, ShowMessages, ShowSOSPosition, MyShowEvent and the other handlers on the UI
 * thread. Location fixes drive map zoom and heading, and a throttled offline route is computed by
 * GraphHopper in calcPath and drawn by createPathLayer. A one-second countdown enables closing
 * after the ETA and polls events and SOS positions every third tick, while a five-second timer
 * polls card payment. The static isRunning flag, kept in prefIsRuning and in the instance state,
 * decides whether onCreate starts the alarm and countdown or restores the picked-up button state.
 */
package com.melsarel.soferfibertaxi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.PathWrapper;
import com.graphhopper.routing.Path;
import com.graphhopper.util.Parameters;
import com.graphhopper.util.PointList;
import com.graphhopper.util.StopWatch;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rotation.RotateView;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.model.IMapViewPosition;

/**
 * Implements LocationListener because onCreate registers the activity itself for GPS updates;
 * fixes arrive in onLocationChanged, provider state in onStatusChanged, and onDestroy removes the
 * registration.
 */
public class ShowCommand extends Activity implements LocationListener {
    // CONFIGURATIE
    static boolean c_rezolutie;
    /**
     * Magnifier icon; a click on it or on the order layout runs changeLayoutComanda, and its
     * drawable (lupa_minus or lupa_plus) shows which of the two layouts is active.
     */
    static ImageView myLupa;
    static RelativeLayout myLayoutComanda;
    /**
     * Receives the MapView taken from Map in onCreate and is turned to the driver's bearing on
     * each accepted fix, so the map rotates with the car.
     */
    public static RotateView myRotateView;
    /**
     * Public static so the views built by Eveniment.Show can be placed into this container and
     * scrolled; MyShowEvent passes both containers on every call.
     */
    public static LinearLayout containerEvent;
    public static ScrollView containerEventScroll;
    ImageButton myButtonTaximetru;

    private GraphHopper hopper;
    /**
     * Short alert for a dispatcher message; ShowMessageFromDispatch releases the old player before
     * creating a new one, and OpresteMuzica stops and releases it.
     */
    MediaPlayer dispatchMessagePlayer = null;
    /**
     * Looping new-order alarm started in onCreate when the order is not already running;
     * OpresteMuzica stops and releases it on confirm, on pass and in onPause.
     */
    MediaPlayer mp_confirma_comanda = null; // muzica
    Button button_confirma_comanda;
    Button inchide_comanda; // se activeaza la terminarea numaratorii inverse
    static TextView myIndicativ;
    // CONTROL PLATA CARD
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION1 = 2085; // Permisiune de a fi peste ecran
    /**
     * Payment notice shown in the close warning: filled from the card flag in FillCommandInfo,
     * replaced by the total and status in afterCheckPayment, and emptied once the payment is
     * complete.
     */
    static String mesajPlatit = "";
    /**
     * Intent value; when it is above 0 and isCard is 0, the driver is told to use the card payment
     * menu entry, both when the order opens and when closing.
     */
    static int isPlataCard = 0;
    /**
     * Intent value: 1 selects the card wording and 2 the OP wording, and any value above 0 shows
     * the payment panel, starts payment polling and asks for confirmation before a meter restart.
     */
    static int isCard = 0;
    /**
     * True only when the Intent extra comision equals "1"; onCreate shows the meter button only
     * for such orders when card or meter is enabled, and the value is passed to TaximetruNou.
     */
    static boolean isComision;
    /**
     * True when the Intent carries any SOS extra at all; the countdown then asks the server for
     * the SOS position every third second.
     */
    static boolean isSOS;
    /**
     * True hides the pass button; FillCommandInfo forces it to true when the paseazaEnabled
     * preference is "0", whatever the Intent says.
     */
    static boolean pasata = true;
    /**
     * Ticks left before the pass button hides; set to 3 and decremented once a second by the
     * countdownTimer task.
     */
    int TimeForWaiting; // pt pasare comanda
    /**
     * The one payment-related dialog; each new dialog first dismisses the previous one so at most
     * one is shown at a time.
     */
    MyDialog myAlertDialog;

    /**
     * Route layers: addPolyline and addMarkers store them here so clearTraseu can remove exactly
     * the previous route before the next one is drawn.
     */
    Polyline mPolyline;
    Marker mStart;
    Marker mStop;
    /**
     * Kept so onDestroy can remove this activity's update registration.
     */
    LocationManager locationManager;
    @SuppressWarnings("FieldCanBeLocal")
    private Integer minutes_all;
    /**
     * Seconds part of the close countdown; it wraps from below 0 back to 59 while minutes_all
     * drops by one.
     */
    private Integer seconds;
    /**
     * Total seconds left before closing is allowed; when a tick takes it below 1, CanClose is set
     * and the close button loses its timer.
     */
    private Integer seconds_all;
    private Integer seconds_all2;
    /**
     * Order id parsed from the Intent extra Id; sent with every order request and handed to
     * TaximetruNou so the meter can tell whether it already counted this order.
     */
    private int id_comanda = 0;
    /**
     * Gate for the close button: set when the countdown runs out, or straight away when the
     * activity reopens an order that was already running.
     */
    private Boolean CanClose = false;
    /**
     * Last GPS state applied to the call-sign text colour, so SetGpsStatus recolours the text only
     * when the state flips.
     */
    private Boolean GpsEnabled = true;
    /**
     * Cleared by CloseCommand1 so fixes arriving after closing no longer move the map, and
     * broadcasts no longer fetch dispatcher messages.
     */
    private Boolean getMessageEnabled = true;
    Dialog dialog_info;
    Dialog dialog_raspuns;
    Dialog dialog_mesaj;
    Dialog dialog_cant_send;
    /**
     * Latitudine and Longitudine are the route and navigation target; ShowSOSPosition replaces
     * them with the SOS position, and the Produse Preluate step replaces them with the commission
     * point. A LongitudineCom of 0 marks an order without a commission point. TimpReal is divided
     * by 60 in StartCountdown to stretch the ETA.
     */
    Double Latitudine = 0.0, Longitudine = 0.0, LatitudineCom = 0.0, LongitudineCom = 0.0, TimpReal = 0.0;

    /**
     * Tip amount from the Intent, shown in the address line and passed to TaximetruNou.
     */
    double tips = 0;

    /**
     * True once a route has been drawn; while it is false, the next route request waits 5 s from
     * the last one instead of 3 s.
     */
    private Boolean TraseuFacut = true;

    /**
     * Time of the last route request or drawing, in milliseconds, used by the throttle in
     * onLocationChanged.
     */
    private long lastTraseu = 0;

    /**
     * Route recalculation switch: turned off by pick-up, cancel and close, and turned on again
     * when a running order is reopened.
     */
    private Boolean ValidareTraseu = true;

    /**
     * Zero-padding prefixes so the countdown label reads like 07:05 instead of 7:5.
     */
    String add_minutes = "", add_seconds = "";
    /**
     * The per-second task that updates the close countdown and sends the periodic SOS and event
     * requests.
     */
    TimerTask etaCountdownTask;
    /**
     * Drives the pass-button timeout; it is cancelled before a new one is created and again in
     * onDestroy.
     */
    Timer countdownTimer;
    /**
     * Last accepted fix, seeded from Map.current_location; MakeTraseu, createPathLayer and the
     * get_event request all read it, so they fail until a fix exists.
     */
    private Location current_location = null;
    Timer etaCountdown;

    /**
     * Static so it outlives a recreated activity; onPause also stores it in prefIsRuning and
     * onSaveInstanceState in the bundle, and onCreate reads it back from one of them.
     */
    private static boolean isRunning;
    /**
     * Intent extra; "1" makes the send-message button open dialog_cant_send instead of the message
     * editor.
     */
    private String from_web = "0";
    /**
     * Default zoom used on the first fix after onResume and whenever the map's zoom is outside 14
     * to 20.
     */
    private float cameraZoomlevel = 17f;

    /**
     * The map view owned by Map; this screen only moves it into myRotateView and adds or removes
     * route layers on it.
     */
    private static MapView mMap;
    /**
     * Zoom applied on each fix; onResume resets it to 0 so the default is applied again on the
     * next fix.
     */
    public float cameraZoom = 0f;
    /**
     * Updated only above 2.77 m/s (about 10 km/h), so a stopped or slow car keeps its last heading
     * instead of taking a bearing from a barely moving fix.
     */
    float myBearing = 0;
    /**
     * Screen height measured on the first accepted fix; 0 means the map shift and the car icon
     * have not been placed yet.
     */
    int myOffset = 0;
    /**
     * Time of the last accepted fix, used to drop fixes that arrive less than 2 s apart.
     */
    long myOldLocationTime = 0;

    long myClearMem;
    /**
     * The VirtualImei preference, or "0" when it is missing; sent as imei in every request.
     */
    String myDeviceId;
    /**
     * Set only by afterCheckPayment when the server reports a completed payment; CloseCommand
     * skips the payment warning when it is true.
     */
    static boolean isPlatit = false;
    /**
     * Static payment-poll timer; initPayment cancels and replaces it, and onPause and a completed
     * payment cancel it.
     */
    private static Timer TimerPayment;
    private TimerTask TimerTaskPayment;

    /**
     * Throttle shared by CheckMessages and ShowMessages: a new client-message request goes out
     * only after the last answer arrived or 20 s have passed.
     */
    private static boolean myReceived = true;
    private static long mySendTime = 0;
    /**
     * Tick counter kept modulo 3 in the countdown; the SOS and event requests are sent only when
     * it is 0, so once every three seconds.
     */
    int myShowEvent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION1) {
            // A refusal only shows a notice; PornireTaximetru checks the permission again on the
            // next press.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Nu se poate folosi butonul taximetru", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Overlay windows need no runtime grant before Android M, so the method returns true there;
     * from M on, Settings.canDrawOverlays decides.
     */
    public boolean checkOverlaysPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(this);
    }

    /**
     * Tests the overlay right by actually adding and then removing a zero-size, non-focusable,
     * non-touchable overlay view. It uses TYPE_APPLICATION_OVERLAY from Android O and
     * TYPE_SYSTEM_ALERT before that, and any exception, such as a refused addView, returns false.
     */
    public boolean canDrawOverlays(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) return false;

            View view = new View(context);
            WindowManager.LayoutParams params;
            params = new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            manager.addView(view, params);
            manager.removeView(view);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts the floating meter, but only when card or meter is enabled in preferences. It shows
     * TaximetruNou's views, then broadcasts SHOW and START to the service. Any failure on the way
     * ends in the same error dialog.
     */
    private void PornireTaximetru() {
        if ((LoadPreferences("cardEnabled").equalsIgnoreCase("1") || LoadPreferences("taximetruEnabled").equalsIgnoreCase("1"))) {
            try {
                // Without the overlay right, the settings screen is opened for this package; the
                // result comes back through onActivityResult.
                if (!checkOverlaysPermission()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION1);
                    // Throwing here routes the missing-permission case into the shared error
                    // dialog, and skips showing views that could not be drawn over other apps.
                    throw new Exception("Nu sint acordate drepturi!", new Throwable("Nu sint acordate drepturi!"));
                }
                TaximetruNou.expandedView.setVisibility(View.VISIBLE);
                TaximetruNou.mFloatingView.setVisibility(View.VISIBLE);
                Intent myIntent = new Intent("com.melsarel.broadcast.TO_SERVICE");
                myIntent.putExtra("data", "com.melsarel.service.SHOW");
                sendBroadcast(myIntent);
                // Sent after SHOW so the service starts its location updates only once the meter
                // is visible.
                StartLocManOnService();
            } catch (Exception e) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Eroare TAXIMETRU!!!");
                    builder.setMessage("Nu puteti folosi inca aceasta functie.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Continua", (dialog, id) -> dialog.cancel());
                    builder.create().show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Builds a task that, on the UI thread, sends check_payment for this order to WEB_URL1 or
     * WEB_URL2, chosen by currentlinknumber; the reply reaches afterCheckPayment through
     * MapWebService.
     */
    private TimerTask initTimerTaskPayment() {
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
                    String num = Objects.requireNonNull(settings.getString("currentlinknumber", "1"));
                    String myWeb = (num.equalsIgnoreCase("1") ? getString(R.string.WEB_URL1) : getString(R.string.WEB_URL2));
                    String user = settings.getString("VirtualImei", "0");
                    List<Pair<String, String>> pairs = new ArrayList<>();
                    pairs.add(new Pair<>("action", "check_payment"));
                    pairs.add(new Pair<>("id", Integer.toString(id_comanda)));
                    pairs.add(new Pair<>("imei", user));
                    new MapWebService().execute(myWeb, "check_payment", pairs, ShowCommand.this);
                });
            }
        };
    }

    /**
     * Cancels the old payment timer before making a new one, so repeated calls from
     * FillCommandInfo and onResume replace the poll instead of adding another. The first cancel
     * fails on a null timer and is ignored.
     */
    private Runnable initPayment = () -> {
        boolean ok = LoadPreferences("cardEnabled").equalsIgnoreCase("1");
        try {
            TimerPayment.cancel();
        } catch (Exception ignored) {
        }

        // With card payment disabled, the poll stays stopped after the cancel above.
        if (ok) {
            TimerTaskPayment = initTimerTaskPayment();
            TimerPayment = new Timer();
            // Runs at once, then every 5000 ms, until onPause cancels it or afterCheckPayment sees
            // a completed payment.
            TimerPayment.schedule(TimerTaskPayment, 0, 5000);
        }
    };

    /**
     * Created on the main thread, so initPayment always runs on the UI thread.
     */
    private Handler mHandlerPayment = new Handler();

    /**
     * Handles com.melsarel.SHOWCOMMAND broadcasts while the activity is resumed: registered in
     * onResume and unregistered in onPause. A missing mesaj extra throws and is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msg_for_me = intent.getStringExtra("mesaj");
                // new_message fetches dispatcher messages, and new_client_message checks client
                // messages through the 20 s throttle.
                if (msg_for_me.equalsIgnoreCase("new_message")) {
                    GetMessagesFromDispatch();
                }
                if (msg_for_me.equalsIgnoreCase("new_client_message"))
                    CheckMessages();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Tells the TaximetruNou service, by broadcast, to start location updates; used after the
     * meter is shown and when location permission is already granted.
     */
    private void StartLocManOnService() {
        Intent myIntent = new Intent("com.melsarel.broadcast.TO_SERVICE");
        myIntent.putExtra("data", "com.melsarel.service.START");
        sendBroadcast(myIntent);
    }

    void setShowCommandFonts() {
        // c_rezolutie selects the larger set of text sizes; setTextSize(float) takes scaled-pixel
        // units, so the user's font scale still applies on top.
        if (c_rezolutie) {
            ((Button) findViewById(R.id.confirma_comanda)).setTextSize(24);
            ((TextView) findViewById(R.id.indicativ)).setTextSize(24);
            ((Button) findViewById(R.id.buttonInchideComanda)).setTextSize(24);
            ((TextView) findViewById(R.id.numeClient)).setTextSize(24);
            ((TextView) findViewById(R.id.Static_Text1)).setTextSize(20);
            ((TextView) findViewById(R.id.adresa)).setTextSize(26);
            ((Button) findViewById(R.id.buttonTrimiteMesaj)).setTextSize(20);
            ((Button) findViewById(R.id.buttonNavigatie)).setTextSize(20);
        } else {
            ((Button) findViewById(R.id.confirma_comanda)).setTextSize(19);
            ((TextView) findViewById(R.id.indicativ)).setTextSize(19);
            ((Button) findViewById(R.id.buttonInchideComanda)).setTextSize(19);
            ((TextView) findViewById(R.id.numeClient)).setTextSize(19);
            ((TextView) findViewById(R.id.Static_Text1)).setTextSize(16);
            ((TextView) findViewById(R.id.adresa)).setTextSize(20);
            ((Button) findViewById(R.id.buttonTrimiteMesaj)).setTextSize(16);
            ((Button) findViewById(R.id.buttonNavigatie)).setTextSize(16);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mp_confirma_comanda = null; // muzica
        // Status "10" marks an open order screen; CloseCommand1 and the cancel paths overwrite it
        // with "1110".
        SavePreferences("status", "10");
        myOffset = 0;
        myClearMem = System.currentTimeMillis();
        lastTraseu = System.currentTimeMillis();
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        myDeviceId = settings.getString("VirtualImei", "0");
        SharedPreferences prefs = getSharedPreferences("prefIsRuning", Context.MODE_PRIVATE);
        // A saved bundle wins over the prefIsRuning value onPause stored; a true result skips the
        // alarm, the countdown and comanda_primita, and restores the pick-up button state at the
        // end.
        int isRuningbefore = prefs.getInt("isRuning", 0);
        if (savedInstanceState != null)
            isRunning = savedInstanceState.getInt("isRunning") != 0;
        else
            isRunning = isRuningbefore != 0;
        getMessageEnabled = true;
        setContentView(R.layout.show_command);
        // A missing c_rezolutie preference counts as "1", so the large fonts are the default.
        c_rezolutie = LoadPreferences("c_rezolutie") == null || LoadPreferences("c_rezolutie").equalsIgnoreCase("1");
        setShowCommandFonts();
        containerEvent = findViewById(R.id.containerEvent);
        containerEventScroll = findViewById(R.id.eventScroll);
        settings = getSharedPreferences("USER", MODE_PRIVATE);
        // Bonus badge: a positive value shows green with the number, a negative one shows red with
        // its absolute value (a bonus of -3 shows 3), and 0 hides the badge.
        int myBonus = settings.getInt("BONUS", 0);
        TextView bulina = findViewById(R.id.bulina);
        if (myBonus > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bulina.setBackground(getResources().getDrawable(R.drawable.button_round_green, null));
            else
                bulina.setBackground(ContextCompat.getDrawable(this, R.drawable.button_round_green));
            bulina.setText(String.valueOf(myBonus));
            bulina.setVisibility(View.VISIBLE);
        } else if (myBonus < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bulina.setBackground(getResources().getDrawable(R.drawable.button_round_red, null));
            else
                bulina.setBackground(ContextCompat.getDrawable(this, R.drawable.button_round_red));
            bulina.setText(String.valueOf(myBonus * -1));
            bulina.setVisibility(View.VISIBLE);
        } else
            bulina.setVisibility(View.GONE);
        myInitIndicativ();
        myButtonTaximetru = findViewById(R.id.bTaximetru);
        // For a card order that the meter already counted (same order id and distance or time
        // above 0), the driver must confirm a restart from 0; any other case starts the meter
        // directly.
        findViewById(R.id.bTaximetru).setOnClickListener(v -> {
            if (isCard > 0) {
                if (TaximetruNou.currentOrderID == id_comanda && (TaximetruNou.totalKM > 0 || TaximetruNou.totalTime > 0)) {
                    // calculul a fost deja facut pentru aceasta comanda
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Ati facut deja calculul pentru aceasta comanda.\nDoriti sa il reluati de la 0?");
                        builder.setTitle(getResources().getString(R.string.Atentie));
                        builder.setPositiveButton("Da", (dialog, which) -> {
                            dialog.dismiss();
                            PornireTaximetru();
                        });
                        builder.setNegativeButton("Nu", (dialog, which) -> dialog.dismiss());
                        builder.create().show();
                    } catch (Exception ignored) {
                    }
                } else {
                    PornireTaximetru();
                }
            } else {
                PornireTaximetru();
            }
        });
        // Seeds the last fix from Map, so the first countdown tick can already send get_event
        // before this screen's own GPS fix arrives.
        if (Map.current_location != null) {
            current_location = Map.current_location;
        }
        // Opens TraficEvent at the current position; the press does nothing until Map has a
        // location.
        findViewById(R.id.alarma).setOnClickListener(v -> {
            if (Map.current_location != null) {
                Intent newActivity = new Intent(this, TraficEvent.class);
                newActivity.putExtra("latitude", Map.current_location.getLatitude());
                newActivity.putExtra("longitude", Map.current_location.getLongitude());
                startActivity(newActivity);
            }
        });
        myRotateView = findViewById(R.id.rotateView1);
        ((TextView) findViewById(R.id.indicativ)).setText(LoadPreferences("indicativ"));
        // The shared MapView is detached from Map's rotate view before it is added here, because
        // an Android view can have only one parent. If that throws, the map is simply not shown in
        // this screen.
        mMap = Map.mMap;
        try {
            Map.myRotateView.removeView(mMap);
            myRotateView.addView(mMap);
        } catch (Exception ignored) {
        }
        // Loads the routing graph in the background; MakeTraseu does nothing until it is ready.
        loadGraphStorage();
        try {
            // Asks for GPS fixes every 2000 ms with no minimum distance when either location
            // permission is granted; onLocationChanged also drops fixes that come less than 2 s
            // apart.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
            }
        } catch (Exception ignored) {
        }
        inchide_comanda = findViewById(R.id.buttonInchideComanda);
        FillCommandInfo();
        // Countdown fields start neutral; StartCountdown sets them from the ETA only for a new
        // order.
        minutes_all = 0;
        seconds = 59;
        seconds_all = 0;
        // A new order starts the close countdown, tells the server it arrived, and starts the
        // looping alarm at full volume until the driver acts.
        initButtons(); // dupa FillCommandInfo()!!!!!
        initChatDialogs();
        if (!isRunning) {
            StartCountdown();
            TryConnection2();
            try {
                if (mp_confirma_comanda != null) {
                    mp_confirma_comanda.setLooping(false);
                    mp_confirma_comanda.stop();
                    mp_confirma_comanda.release();
                    mp_confirma_comanda = null;
                }
            } catch (Exception ignored) {
            }
            // Looping alarm; it plays until OpresteMuzica runs on confirm, on pass or in onPause.
            mp_confirma_comanda = MediaPlayer.create(getBaseContext(), R.raw.alarma_comanda);
            mp_confirma_comanda.setVolume(1.0f, 1.0f);
            mp_confirma_comanda.setLooping(true);
            mp_confirma_comanda.start();
        }
        // Shows the card or online-payment warning as soon as the screen opens.
        ShowAvertismentCard();
        button_confirma_comanda = findViewById(R.id.confirma_comanda);
        button_confirma_comanda.setVisibility(View.VISIBLE);
        // The meter button shows on open only when card or meter is enabled and the order has a
        // commission; otherwise pick-up makes it visible later.
        if (LoadPreferences("cardEnabled").equalsIgnoreCase("1") || LoadPreferences("taximetruEnabled").equalsIgnoreCase("1"))
            if (isComision)
                myButtonTaximetru.setVisibility(View.VISIBLE);
            else
                myButtonTaximetru.setVisibility(View.GONE);
        else
            myButtonTaximetru.setVisibility(View.GONE);
        // The button label is the order state: Confirma Comanda, then Client Preluat (or Produse
        // Preluate when the order has a commission point), then the Search string. Each step sends
        // its action to the server. Because the switch compares the label text, any change to
        // these strings changes which branch runs.
        button_confirma_comanda.setOnClickListener(view -> {
            String txt = button_confirma_comanda.getText().toString();
            switch (txt) {
                case "Confirma Comanda":
                    // Once the order is confirmed the pass option is withdrawn and the alarm
                    // stops.
                    findViewById(R.id.buttonPaseaza).setVisibility(View.GONE);
                    OpresteMuzica();
                    List<Pair<String, String>> pairs1 = new ArrayList<>();
                    pairs1.add(new Pair<>("action", "comanda_confirmata"));
                    pairs1.add(new Pair<>("imei", myDeviceId));
                    pairs1.add(new Pair<>("id", Integer.toString(id_comanda)));
                    Object[] parametri1;
                    if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                        parametri1 = new Object[]{getString(R.string.WEB_URL1), "comanda_confirmata", pairs1, this};
                    else
                        parametri1 = new Object[]{getString(R.string.WEB_URL2), "comanda_confirmata", pairs1, this};
                    new MapWebService().execute(parametri1);
                    // A LongitudineCom of 0 means there is no commission point, so the next step
                    // is picking up the client instead of the products.
                    if (LongitudineCom == 0) {
                        button_confirma_comanda.setText("Client Preluat");
                    } else {
                        button_confirma_comanda.setText("Produse Preluate");
                    }
                    button_confirma_comanda.setBackgroundColor(Color.BLUE);
                    break;
                case "Client Preluat":
                    // At pick-up the meter button appears when card or meter is enabled, and the
                    // payment warning is shown again.
                    if (LoadPreferences("cardEnabled").equalsIgnoreCase("1") || LoadPreferences("taximetruEnabled").equalsIgnoreCase("1")) {
                        myButtonTaximetru.setVisibility(View.VISIBLE);
                    }
                    ShowAvertismentCard();
                    // Routing to the client stops here; no further route is drawn unless the order
                    // is reopened as already running.
                    ValidareTraseu = false;
                    clearTraseu();
                    List<Pair<String, String>> pairs2 = new ArrayList<>();
                    pairs2.add(new Pair<>("action", "client_preluat"));
                    pairs2.add(new Pair<>("imei", myDeviceId));
                    pairs2.add(new Pair<>("id", Integer.toString(id_comanda)));
                    Object[] parametri2;
                    if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                        parametri2 = new Object[]{getString(R.string.WEB_URL1), "client_preluat", pairs2, this};
                    else
                        parametri2 = new Object[]{getString(R.string.WEB_URL2), "client_preluat", pairs2, this};
                    new MapWebService().execute(parametri2);
                    // Zeroing the counters makes the next countdown tick take seconds_all to -1,
                    // so closing is enabled within a second of pick-up.
                    seconds = 0;
                    minutes_all = 0;
                    seconds_all = 0;
                    button_confirma_comanda.setText(getString(R.string.Search));
                    button_confirma_comanda.setBackgroundColor(Color.RED);
                    break;
                case "Cauta adresa":
                    initSearchAddress();
                    break;
                // After confirmation the target becomes the commission point, so the navigation
                // button and later routes lead there, and the state button is hidden.
                case "Produse Preluate":
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Atentie!!!");
                        builder.setMessage("Sigur ati luat produsele din comision?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("DA", (dialog, id) -> {
                            Latitudine = LatitudineCom;
                            Longitudine = LongitudineCom;
                            List<Pair<String, String>> pairs = new ArrayList<>();
                            pairs.add(new Pair<>("action", "produse_preluate"));
                            pairs.add(new Pair<>("imei", myDeviceId));
                            pairs.add(new Pair<>("id", Integer.toString(id_comanda)));
                            Object[] parametri;
                            if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                                parametri = new Object[]{getString(R.string.WEB_URL1), "client_preluat", pairs, this};
                            else
                                parametri = new Object[]{getString(R.string.WEB_URL2), "client_preluat", pairs, this};
                            new MapWebService().execute(parametri);
                            button_confirma_comanda.setVisibility(View.GONE);
                            dialog.cancel();
                        });
                        builder.setNegativeButton("NU", (dialog, id) -> dialog.cancel());
                        builder.create().show();
                    } catch (Exception ignored) {
                    }
                    break;
            }
        });
        // Reopening an order that was already running skips the countdown: closing is allowed at
        // once, routing is on, and the button shows the pick-up step.
        if (isRunning) {
            ValidareTraseu = true;
            TraseuFacut = true;
            CanClose = true;
            inchide_comanda.setText(getResources().getString(R.string.OnDuty));
            if (LongitudineCom == 0) {
                button_confirma_comanda.setText("Client Preluat");
            } else {
                button_confirma_comanda.setText("Produse Preluate");
            }
            button_confirma_comanda.setBackgroundColor(Color.BLUE);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        try {
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        try {
            countdownTimer.cancel();
        } catch (Exception ignored) {
        }
        try {
            etaCountdown.cancel();
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * Routes from the last fix to Latitudine/Longitudine once the graph is loaded; before that the
     * call silently does nothing.
     */
    private void MakeTraseu() {
        if (isGraphHopperReady())
            calcPath(current_location.getLatitude(), current_location.getLongitude(), Latitudine, Longitudine);
    }

    /**
     * Returns the string stored under the key in the USER preferences, or null when the key was
     * never saved.
     */
    private String LoadPreferences(String param) {
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        return settings.getString(param, null);
    }

    private void initializeView() {
        // On Android 6 and later, fine location is requested with request code 997 when missing;
        // otherwise, or on older versions, the service is told to start location updates.
        // Map.isInitialised is set in every case.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 997);
            } else {
                StartLocManOnService();
            }
        } else {
            StartLocManOnService();
        }
        Map.isInitialised = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaximetruNou.myContext = this;
        try {
            if (!TaximetruNou.isInstanceCreated()) {
                TaximetruNou.itIsOkToStart = true;
                Map.myService = new Intent(this, TaximetruNou.class);
                startService(Map.myService);
                TaximetruNou.myIMEI = myDeviceId;
                if (getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1"))
                    TaximetruNou.myURL = getString(R.string.WEB_URL1);
                else
                    TaximetruNou.myURL = getString(R.string.WEB_URL2);
                TaximetruNou.myLocation = null;
                initializeView();
            }
        } catch (Exception ignored) {
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsarel.SHOWCOMMAND");
        registerReceiver(receiver, filter);
        // A missing c_lumina preference, or "1", keeps the screen on and, from Android 8.1, shows
        // the order over the lock screen and wakes the display; any other value clears these.
        if (LoadPreferences("c_lumina") == null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        } else if (LoadPreferences("c_lumina").equalsIgnoreCase("1")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(false);
                setTurnScreenOn(false);
            }
        }
        if (LoadPreferences("i_lumina") != null) {
            // Brightness is clamped to 0..100 and scaled to the window's 0.0 to 1.0 range; for
            // example 45 gives 0.45, and 150 is clamped to 100, giving 1.0.
            int i_lumina = Integer.parseInt(LoadPreferences("i_lumina"));
            if (i_lumina < 0) i_lumina = 0;
            if (i_lumina > 100) i_lumina = 100;
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = (i_lumina * 0.01f);
            getWindow().setAttributes(layout);
        }
        getMessageEnabled = true;
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        int mySos = settings.getInt("SOS", 0);
        if (mySos == 0) {
            // Same SOS colouring as myInitIndicativ, refreshed because the flag may have changed
            // while paused.
            myIndicativ.setBackgroundColor(Color.WHITE);
        } else {
            myIndicativ.setBackgroundColor(0xffb328e0);
        }
        // Forces the next fix to apply the default zoom.
        cameraZoom = 0;
        setUpLocationClientIfNeeded();
        // Posted, not called, so it runs on the main looper after onResume returns; it restarts
        // the poll that onPause cancelled.
        mHandlerPayment.postDelayed(initPayment, 0);

    }

    @Override
    public void onPause() {
        OpresteMuzica();
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        SharedPreferences myPrefs = getSharedPreferences("prefIsRuning", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        // Clearing first leaves isRuning as the only key in prefIsRuning.
        editor.clear();
        if (isRunning)
            editor.putInt("isRuning", 1);
        else
            editor.putInt("isRuning", 0);
        editor.apply();
        try {
            TimerPayment.cancel();
        } catch (Exception ignored) {
        }

        super.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        long currentTime = System.currentTimeMillis();
        // Drops fixes less than 2 s after the last accepted one; with fixes at 0, 1.5 and 2.1 s,
        // the first and the third are kept.
        if ((currentTime - myOldLocationTime) < 2000)
            return;
        myOldLocationTime = currentTime;
        try {
            // On the first accepted fix, the rotating map is shifted by a sixth of the screen
            // height and the car image is centred at two thirds of it. On an 1800 px tall screen,
            // scrollY becomes -300 and the image's top margin becomes 1200 minus half its height.
            if (myOffset == 0) {
                ImageView myImage = findViewById(R.id.imageView2);
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                myOffset = size.y;
                myRotateView.setScrollY(-myOffset / 6);
                RelativeLayout.LayoutParams marParams = (RelativeLayout.LayoutParams) myImage.getLayoutParams();
                int hDrawable = myImage.getHeight();
                marParams.topMargin = myOffset * 2 / 3 - hDrawable / 2;
                myImage.setLayoutParams(marParams);
                myImage.requestLayout();
            }
        } catch (Exception ignored) {
        }

        IMapViewPosition mapPosition = null;
        try {
            // Accuracy above 30 m turns the call sign red, anything else turns it green.
            int nr = (int) location.getAccuracy();
            if (nr > 30) {
                ((TextView) findViewById(R.id.indicativ)).setTextColor(Color.RED);
            } else {
                ((TextView) findViewById(R.id.indicativ)).setTextColor(Color.GREEN);
            }
            if (getMessageEnabled) {
                mapPosition = mMap.getModel().mapViewPosition;
                float zoomLevelMap = mapPosition.getZoomLevel();
                // A map zoom outside 14 to 20 snaps back to 17. Inside that range the user's zoom
                // is kept, except on the first fix after onResume, where cameraZoom is 0 and 17 is
                // used.
                if (zoomLevelMap < 14 || zoomLevelMap > 20) {
                    cameraZoom = cameraZoomlevel;
                } else if (this.cameraZoom == 0f)
                    this.cameraZoom = cameraZoomlevel;
                else
                    this.cameraZoom = zoomLevelMap;
            }
        } catch (Exception ignored) {
        }
        try {
            if (getMessageEnabled) {
                // 2.77 m/s is about 10 km/h; below that the previous heading is kept.
                if (location.getSpeed() > 2.77) {
                    myBearing = location.getBearing();
                }
                if (location != null) {
                    current_location = location;
                    SetGpsStatus(true);
                }
                // The byte cast drops the fraction, so a zoom of 17.6 is applied as 17.
                mapPosition.setZoomLevel((byte) cameraZoom, true);
                myRotateView.setHeading(myBearing);
                // mapPosition is null when getMessageEnabled was false above, but this block runs
                // only when it is true, so it was assigned.
                mapPosition.animateTo(new LatLong(location.getLatitude(), location.getLongitude()));
                // recalculare TRASEU
                if (location != null) {
                    current_location = location;
                    SetGpsStatus(true);
                    // A route is requested when routing is on and more than 3 s passed since the
                    // last request or drawing. While the last route has not been drawn, the wait
                    // is 5 s: a request at 0 that never draws lets the next one go after 5 s.
                    if (ValidareTraseu) {
                        if (TraseuFacut || (!TraseuFacut && System.currentTimeMillis() - lastTraseu > 5000)) {
                            if ((System.currentTimeMillis() - lastTraseu) > 3000) {
                                lastTraseu = System.currentTimeMillis();
                                // Marked as not drawn until createPathLayer succeeds, so a failed
                                // route falls back to the 5 s wait.
                                TraseuFacut = false;
                                MakeTraseu();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onProviderEnabled(String provider) {

    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Reports comanda_primita for this order. A reply other than taxi_found is shown as a
     * cancellation notice, and an error reply offers a resend that calls this method again.
     */
    public void TryConnection2() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "comanda_primita"));
        pairs.add(new Pair<>("imei", myDeviceId));
        pairs.add(new Pair<>("id", Integer.toString(id_comanda)));
        Object[] parametri;
        if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
            parametri = new Object[]{getString(R.string.WEB_URL1), "comanda_primita", pairs, this};
        else
            parametri = new Object[]{getString(R.string.WEB_URL2), "comanda_primita", pairs, this};
        new MapWebService().execute(parametri);
    }

    /**
     * Stops routing and asks the server to cancel, sending only the device id; any non-error reply
     * finishes the activity through AnuleazaComandaRaspuns.
     */
    private void AnuleazaComanda() {
        try {
            ValidareTraseu = false;
            clearTraseu();
        } catch (Exception ignored) {
        }
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        String num = Objects.requireNonNull(settings.getString("currentlinknumber", "1"));
        String myWeb = (num.equalsIgnoreCase("1") ? getString(R.string.WEB_URL1) : getString(R.string.WEB_URL2));
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("imei", myDeviceId));
        pairs.add(new Pair<>("action", "anuleaza_comanda_la_cerere"));
        new MapWebService().execute(myWeb, "anuleaza_comanda", pairs, this);
    }

    private void CheckMessages() {
        long cTime = System.currentTimeMillis();
        // With a request sent at t=0 and no answer yet, further calls are ignored until t passes
        // 20 s; an answer at t=5, which sets myReceived in ShowMessages, allows the next call at
        // once.
        if (myReceived || (cTime - mySendTime) > 20000) {
            myReceived = false;
            mySendTime = cTime;
            SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
            String num = settings.getString("currentlinknumber", "1");
            //noinspection ConstantConditions
            String myWeb = num.equalsIgnoreCase("1") ? getString(R.string.WEB_URL1) : getString(R.string.WEB_URL2);
            List<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<>("action", "check_client_messages"));
            pairs.add(new Pair<>("id", Integer.toString(id_comanda)));
            pairs.add(new Pair<>("imei", myDeviceId));
            new MapWebService().execute(myWeb, "check_messages", pairs, this);
        }
    }

    /**
     * Reads the order extras into fields and views, sets the pass-button timeout, and passes id,
     * commission, card and tips on to TaximetruNou's static fields; it must run before anything
     * that reads id_comanda or the coordinates.
     */
    private void FillCommandInfo() {
        tips = 0;
        // Resets the payment state, so a reused activity does not keep the previous order's
        // payment result.
        isPlatit = false;
        mesajPlatit = "";
        //noinspection ConstantConditions
        ((TextView) findViewById(R.id.numeClient)).setText(getIntent().getStringExtra("NumeClient"));
        isCard = getIntent().getIntExtra("isCard", 0);
        if (isCard > 0)
            mesajPlatit = "Clientul doreste plata online a cursei.\nFolositi taximetru si asteptati efectuarea platii.\n\nPe Taximetru se apasa o data, NU Dublu Click.";
        isPlataCard = getIntent().getIntExtra("isPlataCard", 0);
        isSOS = getIntent().getStringExtra("SOS") != null;
        pasata = getIntent().getBooleanExtra("Pasata", true);
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        if (Objects.requireNonNull(settings.getString("paseazaEnabled", "0")).equalsIgnoreCase("0")) { // daca butonul paseaza nu e permis, butonul ramane ascuns
            pasata = true;
        }
        if (pasata) {
            findViewById(R.id.buttonPaseaza).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonPaseaza).setVisibility(View.VISIBLE);
            // The pass button stays visible for about three seconds: ticks at 0, 1 and 2 s take
            // TimeForWaiting from 3 to 0, and the tick at 3 s hides it.
            try {
                countdownTimer.cancel();
            } catch (Exception ignored) {
            }
            TimeForWaiting = 3;
            TimerTask countdownTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        if (TimeForWaiting <= 0)
                            findViewById(R.id.buttonPaseaza).setVisibility(View.GONE);
                        TimeForWaiting--;
                    });
                }
            };
            countdownTimer = new java.util.Timer();
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
        isComision = getIntent().getStringExtra("comision") != null && getIntent().getStringExtra("comision").equalsIgnoreCase("1");

        // Builds one display line; for example Adresa "Street 1", Cladire "A2" and tips 5 give
        // "Street 1, bloc A2, TIPS:5RON", and the card or OP line is put in front when isCard is 1
        // or 2.
        String strAddress = "";
        if (getIntent().getStringExtra("Adresa") != null)
            strAddress = getIntent().getStringExtra("Adresa");
        if (getIntent().getStringExtra("Cladire") != null && Objects.requireNonNull(getIntent().getStringExtra("Cladire")).length() > 0)
            strAddress += ", bloc " + getIntent().getStringExtra("Cladire");
        if (getIntent().getStringExtra("Detalii") != null && Objects.requireNonNull(getIntent().getStringExtra("Detalii")).length() > 0)
            strAddress += ", " + getIntent().getStringExtra("Detalii");
        if (getIntent().getIntExtra("tips", 0) != 0) {
            strAddress += ", TIPS:" + getIntent().getIntExtra("tips", 0) + "RON";
            try {
                tips = getIntent().getIntExtra("tips", 0);
            } catch (Exception ignored) {
            }
        }
        String strPlataCard = "";
        if (isCard == 1) {
            strPlataCard = "Plata cu CARD - se foloseste TAXIMETRUL\n";
        } else if (isCard == 2) {
            strPlataCard = "Plata cu OP - se foloseste TAXIMETRUL\n";
        }
        strAddress = strPlataCard + strAddress;
        ((TextView) findViewById(R.id.adresa)).setText(strAddress);                   // Set address of command
        // Id must be a numeric string extra; a missing or non-numeric value throws here and
        // onCreate fails.
        id_comanda = Integer.parseInt(Objects.requireNonNull(getIntent().getStringExtra("Id")));
        from_web = getIntent().getStringExtra("from_web");

        // Missing coordinates default to 0, which for LongitudineCom means no commission point.
        Latitudine = getIntent().getDoubleExtra("Latitudine", 0);
        Longitudine = getIntent().getDoubleExtra("Longitudine", 0);
        LatitudineCom = getIntent().getDoubleExtra("LatitudineCom", 0);
        LongitudineCom = getIntent().getDoubleExtra("LongitudineCom", 0);
        TimpReal = getIntent().getDoubleExtra("TimpReal", 0);
        // For card orders the panel starts empty and the first payment poll runs at once.
        if (isCard == 0) {
            findViewById(R.id.LayoutPayment).setVisibility(View.GONE);
        } else {
            findViewById(R.id.LayoutPayment).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textPayment)).setText("");
            mHandlerPayment.postDelayed(initPayment, 0);
        }
        // Shares this order's data with the meter service through static fields, which
        // PornireTaximetru and the meter button rely on.
        TaximetruNou.orderId = id_comanda;
        TaximetruNou.isComision = isComision;
        TaximetruNou.isCard = isCard > 0;
        TaximetruNou.tips = tips;
    }

    /**
     * Parses the payment reply: total and status, where status below 0 is an error (red), 0 or 1
     * is waiting (white), and 2 or more is paid (green). A total of 0 or less hides the panel, and
     * a reply of "null" leaves it as it is. isPlatit is reset first, so it holds only the latest
     * poll's answer.
     */
    public void afterCheckPayment(String raspuns) {
        isPlatit = false;
        if (!raspuns.equalsIgnoreCase("null")) {
            try {
                JSONObject jObject = new JSONObject(raspuns);
                double total = jObject.getDouble("total");
                int status = jObject.getInt("status"); // 1 = in procesare 2 = efectuata   -1 = refuzata
                DecimalFormat df = new DecimalFormat("0.00");
                // The "0.00" pattern always gives two decimals, so 12.5 is shown as 12.50, with
                // the device locale's decimal separator.
                String s = df.format(total);
                if (total > 0) {
                    findViewById(R.id.LayoutPayment).setVisibility(View.VISIBLE);
                    if (status < 0) {
                        ((TextView) findViewById(R.id.textPayment)).setText("TOTAL: " + s + "RON - Eroare Plata");
                        ((TextView) findViewById(R.id.textPayment)).setTextColor(Color.RED);
                        mesajPlatit = "TOTAL: " + s + "RON - Eroare Plata";
                    } else if (status < 2) {
                        ((TextView) findViewById(R.id.textPayment)).setText("TOTAL: " + s + "RON - In asteptare");
                        ((TextView) findViewById(R.id.textPayment)).setTextColor(Color.WHITE);
                        mesajPlatit = "TOTAL: " + s + "RON - In asteptare";
                    } else {
                        ((TextView) findViewById(R.id.textPayment)).setText("TOTAL: " + s + "RON - Plata Efectuata");
                        ((TextView) findViewById(R.id.textPayment)).setTextColor(Color.GREEN);
                        mesajPlatit = "";
                        isPlatit = true;
                        try {
                            // A completed payment ends polling, and the server's mesaj text
                            // replaces any open payment dialog.
                            TimerPayment.cancel();
                        } catch (Exception ignored) {
                        }
                        String mesaj = jObject.getString("mesaj");
                        try {
                            myAlertDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        MyDialog.Builder builder = new MyDialog.Builder(this);
                        builder.setTitle(getString(R.string.atentie));
                        builder.setMessage(mesaj);
                        builder.setCancelable(true);
                        builder.setPositiveButton(getString(R.string.continua), (dialog, id) -> dialog.cancel());
                        myAlertDialog = builder.create();
                        myAlertDialog.show();
                    }
                } else
                    findViewById(R.id.LayoutPayment).setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows one warning dialog: card or OP wording when isCard is above 0, otherwise the
     * online-payment instructions when isPlataCard is above 0; with neither flag set, nothing is
     * shown.
     */
    private void ShowAvertismentCard() {
        if (isPlataCard > 0 || isCard > 0) {
            try {
                String mesaj;
                if (isCard > 0) {
                    if (isCard == 1) {
                        mesaj = "Plata cu CARD - se foloseste TAXIMETRUL";
                    } else {
                        mesaj = "Plata cu OP - se foloseste TAXIMETRUL";
                    }
                } else {
                    mesaj = "Clientul doreste plata online a cursei.\nLa preluare folositi \"" + getString(R.string.platacard) + "\" din meniul aplicatiei.";
                }
                try {
                    myAlertDialog.dismiss();
                } catch (Exception ignored) {
                }
                MyDialog.Builder builder = new MyDialog.Builder(this);
                builder.setTitle(getString(R.string.atentie));
                builder.setMessage(mesaj);
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.continua), (dialog, id) -> dialog.cancel());
                myAlertDialog = builder.create();
                myAlertDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Recolours the call sign only when the GPS state flips, then stores the new state.
     */
    private void SetGpsStatus(Boolean aBoolean) {
        if (GpsEnabled != aBoolean) {
            if (aBoolean) {
                ((TextView) findViewById(R.id.indicativ)).setTextColor(Color.GREEN);
            } else {
                ((TextView) findViewById(R.id.indicativ)).setTextColor(Color.RED);
            }
        }
        GpsEnabled = aBoolean;
    }

    // Iti ofera cateva minute pentru a gasi o locatie
    private void StartCountdown() {
        // The close timer runs for the larger of the Intent ETA (3 minutes when missing or 0) and
        // TimpReal/60 + 1, cut to whole minutes. With ETA 5 and TimpReal 420, etaReal is 8, so
        // seconds_all starts at 479 and the first tick shows 07:58.
        myShowEvent = 0;
        int ETA = getIntent().getIntExtra("ETA", 0);
        if (ETA == 0) ETA = 3;
        int etaReal = (int) ((TimpReal / 60) + 1);
        if (ETA <= etaReal) {
            ETA = etaReal;
        }
        seconds_all2 = (ETA + 2) * 60;

        try {
            minutes_all = ETA - 1;
            seconds_all = ETA * 60 - 1;
            seconds = 59;
            etaCountdownTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        try {
                            myShowEvent++;
                            // Cycles 1, 2, 0, so the requests below go out on every third tick.
                            myShowEvent = myShowEvent % 3;
                            seconds -= 1;
                            seconds_all -= 1;
                            seconds_all2 -= 1;
                            if (seconds_all < 1) {
                                CanClose = true;
                                inchide_comanda.setText(getResources().getString(R.string.OnDuty));
                            } else {
                                // Borrowing a minute: when seconds drops below 0 it becomes 59 and
                                // minutes_all drops by one, so 08:00 is followed by 07:59.
                                if (seconds < 0) {
                                    seconds = 59;
                                    minutes_all = minutes_all - 1;
                                }
                                if (seconds < 10) {
                                    add_seconds = "0";
                                } else {
                                    add_seconds = "";
                                }
                                if (minutes_all < 10) {
                                    add_minutes = "0";
                                } else {
                                    add_minutes = "";
                                }
                                if (seconds >= 0 && minutes_all >= 0) {
                                    inchide_comanda.setText(getResources().getString(R.string.OnDuty) + " (" + add_minutes + minutes_all.toString() + ":" + add_seconds + seconds.toString() + ")");
                                }
                            }
                            // For SOS orders the server is asked for the current SOS position,
                            // which ShowSOSPosition turns into the new route target.
                            if (isSOS) {
                                if (myShowEvent == 0) {
                                    List<Pair<String, String>> pairs = new ArrayList<>();
                                    pairs.add(new Pair<>("action", "new_sosposition"));
                                    pairs.add(new Pair<>("imei", myDeviceId));
                                    Object[] parametri;
                                    if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                                        parametri = new Object[]{getString(R.string.WEB_URL1), "getSOSPosition", pairs, ShowCommand.this};
                                    else
                                        parametri = new Object[]{getString(R.string.WEB_URL2), "getSOSPosition", pairs, ShowCommand.this};
                                    new MapWebService().execute(parametri);
                                }
                            }
                            if (myShowEvent == 0) {
                                List<Pair<String, String>> pairs = new ArrayList<>();
                                pairs.add(new Pair<>("action", "get_event"));
                                // Needs a fix; with none, this throws, and the catch below skips
                                // the rest of this tick.
                                double latitude = current_location.getLatitude();
                                double longitude = current_location.getLongitude();
                                pairs.add(new Pair<>("latitude", Double.toString(latitude)));
                                pairs.add(new Pair<>("longitude", Double.toString(longitude)));
                                pairs.add(new Pair<>("orderid", Integer.toString(id_comanda)));
                                pairs.add(new Pair<>("imei", myDeviceId));
                                Object[] parametri;
                                if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                                    parametri = new Object[]{getString(R.string.WEB_URL1), "get_event", pairs, ShowCommand.this};
                                else
                                    parametri = new Object[]{getString(R.string.WEB_URL2), "get_event", pairs, ShowCommand.this};
                                new MapWebService().execute(parametri);
                            }
                        } catch (Exception ignored) {
                        }
                    });
                }
            };
            etaCountdown = new java.util.Timer();
            // Runs at once, then every second, on a timer thread; the work is posted to the UI
            // thread, and onDestroy and CloseCommand1 cancel it.
            etaCountdown.schedule(etaCountdownTask, 0, 1000);
        } catch (Exception e) {
            Log.d("melsarel", Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * Sets up the call-sign view as an SOS toggle and links both the order layout and the
     * magnifier to changeLayoutComanda.
     */
    void myInitIndicativ() {
        myIndicativ = findViewById(R.id.indicativ);
        myIndicativ.setSoundEffectsEnabled(false);
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        int mySos = settings.getInt("SOS", 0);
        if (mySos == 0) {
            myIndicativ.setBackgroundColor(Color.WHITE);
        } else {
            myIndicativ.setBackgroundColor(0xffb328e0);
        }
        myIndicativ.setOnClickListener(new View.OnClickListener() {
            int clickNumber = 0;

            // With SOS off, two taps within about one second turn it on, and a single tap is
            // forgotten after a second. With SOS on, one tap turns it off at once.
            public void onClick(View v) {
                clickNumber++;
                SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
                int mySos = settings.getInt("SOS", 0);
                Handler handler = new Handler();
                Runnable runnable = () -> clickNumber = 0;
                if (clickNumber == 1) {
                    if (mySos == 1) {
                        clickNumber = 0;
                        SavePreferences("SOS", 0);
                        myIndicativ.setBackgroundColor(Color.WHITE);
                    } else {
                        handler.postDelayed(runnable, 1000);
                    }
                } else if (clickNumber == 2) {
                    clickNumber = 0;
                    if (mySos == 0) {
                        SavePreferences("SOS", 1);
                        myIndicativ.setBackgroundColor(0xffb328e0);
                    } else {
                        SavePreferences("SOS", 0);
                        myIndicativ.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        });
        myLayoutComanda = findViewById(R.id.layoutComandaAcceptata);
        myLupa = findViewById(R.id.lupa);
        myLayoutComanda.setOnClickListener(view -> changeLayoutComanda());
        myLupa.setOnClickListener(view -> changeLayoutComanda());
    }

    /**
     * The BELOW rule holds an anchor id, or 0 when there is none. With no anchor, the order layout
     * is placed below the close button and the minus icon is shown; with one, the rule is set back
     * to 0 and the plus icon is shown.
     */
    private void changeLayoutComanda() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myLayoutComanda.getLayoutParams();
        int layoutHeight = 0;
        try {
            layoutHeight = params.getRules()[RelativeLayout.BELOW];
        } catch (Exception ignored) {
        }
        if (layoutHeight == 0) {
            params.addRule(RelativeLayout.BELOW, R.id.buttonInchideComanda);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                myLupa.setImageDrawable(getResources().getDrawable(R.drawable.lupa_minus, null));
            else
                myLupa.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.lupa_minus));
        } else {
            params.addRule(RelativeLayout.BELOW, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                myLupa.setImageDrawable(getResources().getDrawable(R.drawable.lupa_plus, null));
            else
                myLupa.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.lupa_plus));
        }
        myLayoutComanda.setLayoutParams(params);
    }

    /**
     * The final close: stops the countdown and routing, writes status "1110", stops map and
     * message updates, resets isRunning, and finishes.
     */
    private void CloseCommand1() {
        try {
            etaCountdown.cancel();
        } catch (Exception ignored) {
        }
        try {
            ValidareTraseu = false;
            clearTraseu();
        } catch (Exception ignored) {
        }
        SavePreferences("status", "1110");
        getMessageEnabled = false;
        isRunning = false;
        finish();
    }

    /**
     * For a card order that is not yet paid, or for an online-payment request, the driver must
     * confirm the close first. Here the positive button is NU and keeps the screen open, and the
     * negative button is DA and closes.
     */
    private void CloseCommand() {
        int controlCard = 0;
        String message = "";
        if (isCard > 0 && !isPlatit) {
            message = mesajPlatit + "\nChiar doriti inchidere ecran COMANDA?";
            controlCard = 1;
        } else if (isCard == 0 && isPlataCard > 0) {
            message = "Clientul doreste plata online a cursei.\nLa preluare folositi \"" + getString(R.string.platacard) + "\" din meniul aplicatiei.";
            controlCard = 1;
        }
        if (controlCard > 0) {
            try {
                myAlertDialog.dismiss();
            } catch (Exception ignored) {
            }
            MyDialog.Builder builder = new MyDialog.Builder(this);
            builder.setTitle(getString(R.string.atentie));
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton("NU", (dialog, id) -> dialog.cancel());
            builder.setNegativeButton("DA", (dialog, id) -> {
                dialog.cancel();
                CloseCommand1();
            });
            myAlertDialog = builder.create();
            myAlertDialog.show();
        } else
            CloseCommand1();
    }

    private void initButtons() {
        // Close the activity button
        inchide_comanda.setOnClickListener(view -> {
            // Ignored until the countdown has run out or the order was reopened as running.
            if (CanClose) {
                CloseCommand();
            }
        });
        // ***************************
        // Paseaza buton
        findViewById(R.id.buttonPaseaza).setOnClickListener(view -> {
            // Sends paseaza_comanda and moves the state button on to the pick-up step at once; an
            // "ok" reply later shows a notice and closes through CloseCommand1.
            OpresteMuzica();
            List<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<>("action", "paseaza_comanda"));
            pairs.add(new Pair<>("imei", myDeviceId));
            pairs.add(new Pair<>("id", Integer.toString(id_comanda)));
            Object[] parametri;
            if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                parametri = new Object[]{getString(R.string.WEB_URL1), "paseaza_comanda", pairs, this};
            else
                parametri = new Object[]{getString(R.string.WEB_URL2), "paseaza_comanda", pairs, this};
            new MapWebService().execute(parametri);
            if (LongitudineCom == 0) {
                button_confirma_comanda.setText("Client Preluat");
            } else {
                button_confirma_comanda.setText("Produse Preluate");
            }
            button_confirma_comanda.setBackgroundColor(Color.BLUE);

        });
        // ***************************************
        // Navigheaza >> in aplicatie gmaps android
        // ***************************************
        findViewById(R.id.buttonNavigatie).setOnClickListener(view -> {
            try {
                // Opens turn-by-turn navigation to the current target through the
                // google.navigation URI; when no app can handle it, the exception leads to the
                // error dialog below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Latitudine + "," + Longitudine)));
            } catch (Exception ex) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.Atention));
                    builder.setMessage("Eroare Lansare Navigatie.\nVerificati Existenta hartilor Google in Telefon.");
                    builder.setPositiveButton(getResources().getString(R.string.Close), null);
                    builder.show();
                } catch (Exception ignored) {
                }
            }
        });
        findViewById(R.id.buttonTrimiteMesaj).setOnClickListener(view -> {
            // Orders marked from_web "1" cannot get driver messages, so an explanation dialog is
            // shown instead of the editor.
            if (from_web.equalsIgnoreCase("1")) {
                dialog_cant_send.show();
            } else {
                dialog_mesaj.show();
            }
        });
    }

    /**
     * Builds the chat dialogs once. dialog_info and dialog_raspuns start as empty dialogs, so
     * ShowMessages can call isShowing on them before any message has arrived.
     */
    private void initChatDialogs() {
        dialog_info = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_raspuns = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_cant_send = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // dialog mesaj ctrl
        dialog_mesaj = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_mesaj.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_mesaj.setCancelable(true);
        dialog_mesaj.setContentView(R.layout.dialog);
        final Button btnCancell = dialog_mesaj.findViewById(R.id.btncancel);
        final Button btn = dialog_mesaj.findViewById(R.id.btntrimite);
        btnCancell.setOnClickListener(view -> dialog_mesaj.dismiss());
        dialog_cant_send = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_cant_send.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_cant_send.setCancelable(true);
        dialog_cant_send.setContentView(R.layout.dialog_cant_send);
        final Button btnCancellCantSend = dialog_cant_send.findViewById(R.id.btncancel);
        btnCancellCantSend.setOnClickListener(view -> dialog_cant_send.dismiss());
        // Sends the typed text with the order id and clears the field; the trimite_mesaj reply
        // makes MapWebService call CloseMessageWindow.
        btn.setOnClickListener(view -> {
            EditText eti = dialog_mesaj.findViewById(R.id.etsearch);
            String mesaj = eti.getText().toString();
            eti.setText("");
            SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
            String num = settings.getString("currentlinknumber", "1");
            String myWeb = num.equalsIgnoreCase("1") ? getString(R.string.WEB_URL1) : getString(R.string.WEB_URL2);
            List<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<>("action", "send_message"));
            pairs.add(new Pair<>("imei", myDeviceId));
            pairs.add(new Pair<>("mesaj", mesaj));
            pairs.add(new Pair<>("id", Integer.toString(id_comanda)));
            Object[] items = {myWeb, "trimite_mesaj", pairs, this};
            MapWebService service = new MapWebService();
            dialog_mesaj.dismiss();
            service.execute(items);
        });

    }

    /**
     * Stops and releases both players, setting them to null so a repeated call does nothing; each
     * player has its own try block so a failure with one still stops the other.
     */
    private void OpresteMuzica() {
        try {
            if (mp_confirma_comanda != null) {
                mp_confirma_comanda.setLooping(false);
                mp_confirma_comanda.stop();
                mp_confirma_comanda.release();
                mp_confirma_comanda = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (dispatchMessagePlayer != null) {
                dispatchMessagePlayer.setLooping(false);
                dispatchMessagePlayer.stop();
                dispatchMessagePlayer.release();
                dispatchMessagePlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("UnusedParameters")
    public void AnuleazaComandaRaspuns(String raspuns) {
        try {
            etaCountdown.cancel();
        } catch (Exception ignored) {
        }
        OpresteMuzica();
        SavePreferences("status", "1110");
        finish();
    }

    /**
     * Replaces any open info dialog with the "message sent" confirmation; the reply text itself is
     * not shown.
     */
    public void CloseMessageWindow(String raspuns) {
        try {
            dialog_info.dismiss();
        } catch (Exception ignored) {
        }
        dialog_info = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_info.setCancelable(true);
        dialog_info.setContentView(R.layout.dialog_mesaj_trimis);
        dialog_info.show();
        final Button btnCancell1 = dialog_info.findViewById(R.id.btncancel);
        btnCancell1.setOnClickListener(view -> dialog_info.dismiss());
    }

    public void ShowMessages(String raspuns) {
        // Any answer, even one without a message, releases the CheckMessages throttle.
        myReceived = true;
        int start = raspuns.indexOf("Mesaj: ");
        if (start >= 0) {
            // Skips the 7 characters of "Mesaj: ", so "Mesaj: on my way" shows "on my way".
            start += 7;
            String mesaj = raspuns.substring(start);
            if (dialog_info.isShowing()) {
                dialog_info.dismiss();
            }
            if (dialog_raspuns.isShowing()) {
                dialog_raspuns.dismiss();
            }
            dialog_raspuns = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog_raspuns.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the driver must use one of its buttons.
            dialog_raspuns.setCancelable(false);
            dialog_raspuns.setContentView(R.layout.dialog_mesaj_de_la_sofer);
            dialog_raspuns.show();
            TextView tv = dialog_raspuns.findViewById(R.id.tv);
            tv.setText(getResources().getString(R.string.MessageFromClient) + mesaj);
            Button btnNu = dialog_raspuns.findViewById(R.id.btncancel);
            btnNu.setOnClickListener(view -> dialog_raspuns.dismiss());
            Button btnDa = dialog_raspuns.findViewById(R.id.btntrimite);
            btnDa.setOnClickListener(view -> {
                dialog_raspuns.dismiss();
                dialog_mesaj.show();
            });
            String auxCntrl = raspuns.toLowerCase();
            // A client cancellation request hides the close button, shows the reply button, and
            // enlarges the text; other messages show only the close button.
            if (auxCntrl.contains("doresc anularea comenzii")) {
                btnNu.setVisibility(View.GONE);
                btnDa.setVisibility(View.VISIBLE);
                tv.setTextSize(24);
            } else {
                btnNu.setVisibility(View.VISIBLE);
                btnDa.setVisibility(View.GONE);
            }
            // Cancelling needs a second confirmation; a DA writes status "1110" and sends the
            // cancel request.
            dialog_raspuns.findViewById(R.id.buttonAnuleazaComanda).setOnClickListener(view -> {
                try {
                    dialog_raspuns.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommand.this);
                    builder.setMessage("Sigur anulati comanda");
                    builder.setTitle("Atentie");
                    builder.setPositiveButton("DA", (dialog, id) -> {
                        dialog.dismiss();
                        SavePreferences("status", "1110");
                        AnuleazaComanda();
                    });
                    builder.setNegativeButton("NU", (dialog, id) -> dialog.dismiss());
                    builder.create().show();
                } catch (Exception ignored) {
                }

            });
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Provider state sets the GPS colour; other status values leave it unchanged.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                SetGpsStatus(false);
                break;
            case LocationProvider.AVAILABLE:
                SetGpsStatus(true);
                break;
        }
    }

    private void GetMessagesFromDispatch() {
        // Skipped after CloseCommand1, so a late broadcast does not fetch messages for a closed
        // order.
        if (getMessageEnabled) {
            List<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<>("action", "getmessages"));
            pairs.add(new Pair<>("imei", myDeviceId));
            Object[] parametri;
            if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).equalsIgnoreCase("1"))
                parametri = new Object[]{getString(R.string.WEB_URL1), "getMessages", pairs, ShowCommand.this};
            else
                parametri = new Object[]{getString(R.string.WEB_URL2), "getMessages", pairs, ShowCommand.this};
            new MapWebService().execute(parametri);
        }
    }

    public void ShowSOSPosition(String pozitiile) {
        // A valid position replaces the route target, so the next route and the navigation button
        // lead to it; a "null" reply or a bad JSON keeps the old target.
        if (!pozitiile.equalsIgnoreCase("null")) {
            try {
                JSONObject json = new JSONObject(pozitiile);
                Latitudine = json.getDouble("latitude");
                Longitudine = json.getDouble("longitude");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows each event id from evenimente_av that Eveniment.CheckEvent resolves; ids it returns
     * null for are skipped, and a failure in one Show does not stop the rest.
     */
    public void MyShowEvent(String evenimente) {
        try {
            JSONObject obj = new JSONObject(evenimente);
            JSONArray evs = obj.getJSONArray("evenimente_av");
            for (int i = 0; i < evs.length(); i++) {
                JSONObject myEv = evs.getJSONObject(i);
                Eveniment ev = Eveniment.CheckEvent(myEv.getInt("id"));
                if (ev != null) {
                    try {
                        ev.Show(this, containerEvent, containerEventScroll);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void ShowMessageFromDispatch(String message) {
        // Only a JSON object with a mesaj key gives a sound and a dialog; a "null" reply or one
        // without mesaj is ignored.
        if (!message.equalsIgnoreCase("null")) {
            try {
                JSONObject obj = new JSONObject(message);
                if (obj.has("mesaj")) {
                    try {
                        if (dispatchMessagePlayer != null) {
                            dispatchMessagePlayer.setLooping(false);
                            dispatchMessagePlayer.stop();
                            dispatchMessagePlayer.release();
                            dispatchMessagePlayer = null;
                        }
                    } catch (Exception ignored) {
                    }
                    // Plays once, not looping; the player releases itself when done.
                    dispatchMessagePlayer = MediaPlayer.create(getBaseContext(), R.raw.alarm7);
                    dispatchMessagePlayer.setLooping(false);
                    dispatchMessagePlayer.setOnCompletionListener(MediaPlayer::release);
                    dispatchMessagePlayer.setVolume(1.0f, 1.0f);
                    dispatchMessagePlayer.start();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.MessageFromDispatch));
                    builder.setMessage(obj.getString("mesaj"));
                    builder.setCancelable(true);
                    builder.setNegativeButton(getResources().getString(R.string.Close), (dialog, id) -> dialog.cancel());
                    builder.create().show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (isRunning)
            savedInstanceState.putInt("isRunning", 1);
        else
            savedInstanceState.putInt("isRunning", 0);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * apply writes in the background, so a value read back at once comes from the in-memory
     * preferences.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void SavePreferences(String key, int value) {
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Starts the address search shown by MyShowSearchAddr for this activity.
     */
    private void initSearchAddress() {
        MyShowSearchAddr addrSearch = new MyShowSearchAddr(this);
        addrSearch.execute();
    }

    /**
     * Removes the route line and both markers from the map and marks the route as not drawn, so
     * the 5 s retry rule applies until a new one is drawn.
     */
    private void clearTraseu() {
        try {
            mMap.getLayerManager().getLayers().remove(mPolyline);
            mMap.getLayerManager().getLayers().remove(mStart);
            mMap.getLayerManager().getLayers().remove(mStop);
        } catch (Exception ignored) {
        }
        TraseuFacut = false;
    }

    /**
     * Copies the points into a new green stroke polyline of the given width, adds it to the map
     * and redraws; createPathLayer calls clearTraseu first, so only the latest route remains.
     */
    private void addPolyline(List<LatLong> traseu, float width) {
        try {
            Paint paintStroke = AndroidGraphicFactory.INSTANCE.createPaint();
            paintStroke.setColor(Color.GREEN);
            paintStroke.setStrokeWidth(width);
            paintStroke.setStyle(Style.STROKE);
            mPolyline = new Polyline(paintStroke, AndroidGraphicFactory.INSTANCE);
            for (int i = 0; i < traseu.size(); i++) {
                LatLong ll = traseu.get(i);
                mPolyline.getLatLongs().add(new LatLong(ll.latitude, ll.longitude));
            }
            mMap.getLayerManager().getLayers().add(mPolyline);
            mMap.getLayerManager().redrawLayers();
        } catch (Exception ignored) {
        }
    }

    /**
     * Green marker at the driver and red at the target; the vertical offset of minus half the
     * bitmap height puts the bottom of each pin on its point.
     */
    private void addMarkers(LatLng PLat, LatLng CLat) {
        try {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bitmap = AndroidGraphicFactory.convertToBitmap(getResources().getDrawable(R.drawable.markerp_green, null));
            else
                bitmap = AndroidGraphicFactory.convertToBitmap(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.markerp_green)));
            mStart = new Marker(new LatLong(PLat.latitude, PLat.longitude), bitmap, 0, -bitmap.getHeight() / 2);
            mMap.getLayerManager().getLayers().add(mStart);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bitmap = AndroidGraphicFactory.convertToBitmap(getResources().getDrawable(R.drawable.markerp_red, null));
            else
                bitmap = AndroidGraphicFactory.convertToBitmap(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.markerp_red)));
            mStop = new Marker(new LatLong(CLat.latitude, CLat.longitude), bitmap, 0, -bitmap.getHeight() / 2);
            mMap.getLayerManager().getLayers().add(mStop);
        } catch (Exception e) {
            Log.d("melsarel", "Eroare Add matkers: " + e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    void loadGraphStorage() {
        new GHAsyncTask<Void, Void, Path>() {
            @Override
            protected Path saveDoInBackground(Void... v) throws Exception {
                GraphHopper tmpHopp = new GraphHopper().forMobile();
                String directory = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    directory = getFilesDir().getPath() + "/" + getResources().getString(R.string.map_directory);
                } else {
                    directory = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.map_directory);
                }
                tmpHopp.load(directory);
                hopper = tmpHopp;
                return null;
            }

            @Override
            protected void onPostExecute(Path o) {
                this.hasError();
                finishPrepare();
            }
        }.execute();
    }

    @SuppressWarnings("UnusedParameters")
    private void finishPrepare() {
        prepareInProgress = false;
    }

    /**
     * Gate for MakeTraseu; false until loadGraphStorage has finished loading.
     */
    boolean isGraphHopperReady() {
        return hopper != null;
    }

    /**
     * Computes the route off the UI thread with bidirectional Dijkstra and no turn instructions.
     * Any exception returns null, and the null reply makes onPostExecute throw into its catch, so
     * nothing is drawn and the route stays marked as not drawn.
     */
    public void calcPath(final double fromLat, final double fromLon, final double toLat, final double toLon) {
        new AsyncTask<Void, Void, PathWrapper>() {
            float time;

            protected PathWrapper doInBackground(Void... v) {
                try {
                    StopWatch sw = new StopWatch().start();
                    GHRequest req = new GHRequest(fromLat, fromLon, toLat, toLon).setAlgorithm(Parameters.Algorithms.DIJKSTRA_BI);
                    req.getHints().put(Parameters.Routing.INSTRUCTIONS, "false");
                    GHResponse resp = hopper.route(req);
                    time = sw.stop().getSeconds();
                    return resp.getBest();
                } catch (Exception ignored) {
                }
                return null;
            }

            protected void onPostExecute(PathWrapper resp) {
                try {
                    if (!resp.hasErrors()) {
                        createPathLayer(resp);
                    }
                } catch (Exception ignored) {
                }
            }
        }.execute();
    }

    /**
     * Converts the best path into map points, replaces the old route and markers, and stamps
     * lastTraseu so the 3 s throttle counts from the moment of drawing.
     */
    private void createPathLayer(PathWrapper response) {
        final List<LatLong> traseu = new ArrayList<>();
        PointList tp = response.getPoints();
        for (int i = 0; i < tp.getSize(); ++i) {
            traseu.add(new LatLong(tp.getLatitude(i), tp.getLongitude(i)));
        }
        clearTraseu();
        addMarkers(new LatLng(current_location.getLatitude(), current_location.getLongitude()), new LatLng(Latitudine, Longitudine));
        addPolyline(traseu, 10);
        lastTraseu = System.currentTimeMillis();
        TraseuFacut = true;
    }

    private volatile boolean prepareInProgress = false;

    private void setUpLocationClientIfNeeded() {
    }

    /**
     * rezultat[0] holds the action tag given to execute and rezultat[1] the reply. Replies are
     * handled on the UI thread; an "error" reply only produces a retry dialog for comanda_primita
     * or an error dialog for paseaza_comanda, and is otherwise dropped.
     */
    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] rezultat) {
            runOnUiThread(() -> {
                String raspuns = rezultat[1];
                boolean trimiteMesaj = false;
                if (!raspuns.equalsIgnoreCase("error")) {
                    switch (rezultat[0]) {
                        case "trimite_mesaj":
                            trimiteMesaj = true;
                            break;
                        case "check_payment":
                            afterCheckPayment(raspuns);
                            break;
                        case "getMessages":
                            ShowMessageFromDispatch(raspuns);
                            break;
                        case "comanda_primita":
                            // Any reply other than taxi_found is shown through ShowMessages as a
                            // cancellation of the order.
                            if (!raspuns.equalsIgnoreCase("taxi_found")) {
                                ShowMessages("Mesaj: Comanda a fost ANULATA");
                            }
                            break;
                        case "anuleaza_comanda":
                            AnuleazaComandaRaspuns(raspuns);
                            break;
                        case "check_messages":
                            ShowMessages(raspuns);
                            break;
                        case "getSOSPosition":
                            ShowSOSPosition(raspuns);
                            break;
                        case "get_event":
                            MyShowEvent(raspuns);
                            break;
                        case "paseaza_comanda":
                            // "ok" means the order went back to dispatch; closing that notice ends
                            // the screen through CloseCommand1, and any other reply only shows an
                            // error.
                            if (raspuns.equalsIgnoreCase("ok")) {
                                MyDialog.Builder builder = new MyDialog.Builder(ShowCommand.this);
                                builder.setTitle(getString(R.string.atentie));
                                builder.setMessage("Comanda a fost intoarsa in dispecerat.");
                                builder.setCancelable(true);
                                builder.setNegativeButton("OK", (dialog, id) -> {
                                    dialog.cancel();
                                    CloseCommand1();
                                });
                                builder.create().show();
                            } else {
                                MyDialog.Builder builder = new MyDialog.Builder(ShowCommand.this);
                                builder.setTitle(getString(R.string.atentie));
                                builder.setMessage("A aparut o eroare la PASAREA comenzii.\nContactati dispeceratul.");
                                builder.setCancelable(true);
                                builder.setNegativeButton("OK", (dialog, id) -> dialog.cancel());
                                builder.create().show();
                            }
                            break;
                    }
                } else {
                    if (rezultat[0].equalsIgnoreCase("comanda_primita")) {
                        MyDialog.Builder builder = new MyDialog.Builder(ShowCommand.this);
                        builder.setMessage("Eroare la confirmarea comenzii.\nRetrimiteti confirmarea?");
                        builder.setTitle(getString(R.string.atentie));
                        builder.setPositiveButton("DA", (dialog, which) -> {
                            dialog.dismiss();
                            TryConnection2();
                        });
                        builder.setNegativeButton("NU", (dialog, which) -> dialog.dismiss());
                        builder.create().show();
                    } else if (rezultat[0].equalsIgnoreCase("paseaza_comanda")) {
                        MyDialog.Builder builder = new MyDialog.Builder(ShowCommand.this);
                        builder.setTitle(getString(R.string.atentie));
                        builder.setMessage("A aparut o eroare la PASAREA comenzii.\nContactati dispeceratul.");
                        builder.setCancelable(true);
                        builder.setNegativeButton("OK", (dialog, id) -> dialog.cancel());
                        builder.create().show();
                    }

                }
                // Handled after the switch so the confirmation shows only for a successful
                // trimite_mesaj reply.
                if (trimiteMesaj) {
                    CloseMessageWindow(raspuns);
                }
            });
        }
    }
}
