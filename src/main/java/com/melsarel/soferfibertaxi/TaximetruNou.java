/*
 * Runs an Android foreground taximeter as a draggable overlay window that meters a ride from GPS
 * fixes and reports it to a web endpoint. Broadcasts on ACTION_TO_SERVICE start or stop location
 * updates or reset the labels. A click on the overlay polls the server for tariffs (getTarifs),
 * which triggers start_taximetru. After that reply, each location update adds distance or standing
 * time to the fare. Ending the ride computes a VAT and surcharge breakdown and posts
 * stop_taximetru. Almost all state is static, so callers must set myContext, myURL, myIMEI,
 * orderId and itIsOkToStart before the service is created and clicked.
 */
package com.melsarel.soferfibertaxi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TaximetruNou extends Service implements LocationListener {
    /**
     * Used as the context of every AlertDialog and sent with every web request, so it must be set
     * before the overlay is clicked.
     */
    public static Activity myContext;

    public static final String ACTION_SHOW = "com.melsarel.service.SHOW";
    public static final String ACTION_START = "com.melsarel.service.START";
    public static final String ACTION_STOP = "com.melsarel.service.STOP";
    public static final String ACTION_TO_SERVICE = "com.melsarel.broadcast.TO_SERVICE";

    /**
     * Set in onCreate and cleared at the end of onDestroy, letting callers check whether the
     * service is alive without binding.
     */
    private static boolean isInstance = false;

    public static boolean isInstanceCreated() {
        return isInstance;
    }

    public static View mFloatingView;
    private WindowManager mWindowManager;
    private static WindowManager.LayoutParams params;
    public static String myURL;

    static ImageView myIndicativ;
    static View expandedView;
    static TextView myTarif;
    static TextView myTotal;
    private static LocationManager locationManager;
    /**
     * isRunning means metering is active. isCalculating blocks a new ride while a stop is pending.
     * isLocating keeps myStartLocation from registering the listener twice. itIsOkToStart must be
     * true before onCreate or no overlay is built.
     */
    static boolean isCalculating, itIsOkToStart = false, isRunning, isLocating;
    boolean isClicked = false;
    static boolean received;
    private static long startTime;
    public static boolean isComision, isCard;
    static boolean currentIsComision, currentIsCard;
    /**
     * tarif is a price per km and stationare a price per hour, as the labels show; pornire is the
     * start fee. Each FTVA value is the matching amount divided by (cotaTVA + 100) / 100, which
     * removes VAT.
     */
    static double tarif, stationare, pornire, pornireFTVA, totalCost;
    /**
     * The cost_ values are fractions, because percentages from the server are divided by 100.
     * totalCost is their compounded multiplier.
     */
    static double costComision, costCard, costAglomerat, cotaTVA;
    public static double currentTips;
    public static double tips, tipsFTVA;
    static double totalValue, totalMersFTVA, totalStatFTVA, totalTime, totalKM;
    static long timePrev;
    static Location locationPrev, myLocation;
    public static int orderId, currentOrderID;
    public static String myIMEI;
    /**
     * The VAT parts and the surcharge shares of the final total, filled by StopCalculation and
     * sent only in the stop request.
     */
    private double tvaTarifP, totalMersTVA, totalStatTVA, tipsTVA, sumaCard, sumaComision, sumaAglomerat;
    /**
     * Ride id returned by start_taximetru and echoed in the stop request; it stays "0" until a
     * start reply parses.
     */
    String id_comanda = "0";

    public void myStartLocation() {
        if (!isLocating) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // From API 23 the fine-location permission is checked at runtime. If it is
                // missing, no updates are requested and isLocating stays false, so a later START
                // asks again.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // Requests GPS fixes at most every 2000 ms with no minimum distance, delivered
                    // to onLocationChanged on this thread's looper.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
                    isLocating = true;
                }
            } else {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
                isLocating = true;
            }
        }
    }

    public void myStopLocation() {
        try {
            // If location was never started, locationManager is still null; the exception is
            // swallowed so that stopping is always allowed.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
        }
        isLocating = false;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context localContext, Intent intent) {
            try {
                // A broadcast without a "data" extra throws here and is ignored by the catch
                // below.
                String DataTransferred = intent.getCharSequenceExtra("data").toString();
                if (DataTransferred.equalsIgnoreCase(ACTION_START)) {
                    myStartLocation();
                } else if (DataTransferred.equalsIgnoreCase(ACTION_STOP)) {
                    myStopLocation();
                } else if (DataTransferred.equalsIgnoreCase(ACTION_SHOW)) {
                    mySetView();
                }
            } catch (Exception e) {
            }
        }
    };

    public void mySetView() {
        // Resets the labels only when no ride is running or being closed, and leaves a label
        // reading "Total" untouched.
        if (!isRunning && !isCalculating)
            if (!myTarif.getText().toString().equalsIgnoreCase("Total")) {
                myTarif.setText("Click");
                myTotal.setText("Pt. Start!");
                isClicked = false;
            }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isInstance = true; // we have a instance created flag
        isLocating = false;

        isLocating = false;

        // Registered before the overlay is built, so START/STOP/SHOW broadcasts work even when
        // itIsOkToStart is false.
        IntentFilter intentFilter = new IntentFilter(ACTION_TO_SERVICE);
        registerReceiver(mReceiver, intentFilter);

        if (itIsOkToStart) {
            try {
                //Inflate the floating view layout we created
                mFloatingView = LayoutInflater.from(this).inflate(R.layout.activity_taximetru_nou, null);

                final int LAYOUT_FLAG;
                // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older releases use
                // TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
                }

                //Layout parameters for the overlay window
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                //Specify the view position
                params.gravity = Gravity.TOP | Gravity.CENTER;        //Initially view will be added to top-center
                // With TOP gravity, y is the offset in pixels down from the top edge.
                params.y = 200;
                //Add the view to the window
                mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mWindowManager.addView(mFloatingView, params);

                try {
                    mFloatingView.setOnTouchListener(new View.OnTouchListener() {
                        private int initialX;
                        private int initialY;
                        private float initialTouchX;
                        private float initialTouchY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    //remember the initial position.
                                    initialX = params.x;
                                    initialY = params.y;
                                    //get the touch location
                                    initialTouchX = event.getRawX();
                                    initialTouchY = event.getRawY();
                                    // The press time is saved so that ACTION_UP can tell a long
                                    // press from a short one.
                                    startTime = System.currentTimeMillis();
                                    return false;
                                case MotionEvent.ACTION_UP:
                                    // A release more than 1500 ms after the press is consumed. A
                                    // shorter one breaks out of the switch and returns false.
                                    if (startTime < System.currentTimeMillis() - 1500) {
                                        return true;
                                    } else break;
                                case MotionEvent.ACTION_MOVE:
                                    //Calculate the X and Y coordinates of the view.
                                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                                    // New position = position at press + raw finger travel.
                                    // Example: press at raw x 100 with params.x 0, finger at 160 →
                                    // params.x 60.
                                    params.y = initialY + (int) (event.getRawY() - initialTouchY);

                                    //Update the layout with new X & Y coordinates
                                    mWindowManager.updateViewLayout(v, params);
                                    break;
                            }
                            return false;
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                expandedView = mFloatingView.findViewById(R.id.Taximetru);

                myTarif = mFloatingView.findViewById(R.id.tarifTaximetru);
                myTotal = mFloatingView.findViewById(R.id.totalTaximetru);
                myTarif.setText("Click");
                myTotal.setText("Pt. Start!");
                myIndicativ = mFloatingView.findViewById(R.id.imageTaximetru);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    myIndicativ.setImageDrawable(getResources().getDrawable(R.drawable.bulet_green, null));
                } else {
                    myIndicativ.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bulet_green));
                }

                expandedView.setOnClickListener(view -> myClickView());
            } catch (Exception ignored) {
            }
        }
    }

    private void myClickView() {
        // The flag is cleared at the end of this synchronous method, so it only guards re-entry
        // during a single call.
        if (!isClicked) {
            isClicked = true;
            if (isRunning) { //oprire taximetru
                CloseDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                builder.setTitle("ATENTIE!!!");
                builder.setMessage("Sigur incheiati cursa?");
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "DA",
                        (dialog, id) -> {
                            dialog.dismiss();
                            isRunning = false;
                            // isCalculating stays true until the stop reply arrives, so a click in
                            // the meantime shows the wait dialog instead of starting a new ride.
                            isCalculating = true;
                            StopCalculation();
                        });

                builder.setNegativeButton(
                        "NU",
                        (dialog, id) -> dialog.dismiss());

                dialog = builder.create();
                dialog.show();
            } else { //pornire taximetru
                // After a finished ride ("Suma: …") or an error, the next click only resets the
                // labels and hides the overlay.
                if (myTarif.getText().toString().toLowerCase().contains("suma: ") ||
                        myTarif.getText().toString().equalsIgnoreCase("Eroare!")) {
                    isRunning = false;
                    myTarif.setText("Click");
                    myTotal.setText("Pt. Start!");
                    expandedView.setVisibility(View.GONE);
                    mFloatingView.setVisibility(View.GONE);
                } else
                if (!isRunning) {
                    if (isCalculating) {
                        CloseDialog();

                        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                        builder.setTitle("ATENTIE!!!");
                        builder.setMessage("Asteptati terminare calcul Total!");
                        builder.setCancelable(false);

                        builder.setNegativeButton(
                                "NU",
                                (dialog, id) -> dialog.dismiss());

                        dialog = builder.create();
                        dialog.show();
                    } else {
                        // currentIsCard is cleared only after an accepted stop or a declined
                        // retry. A card ride with recorded time or distance therefore asks before
                        // starting again from zero.
                        if (  currentIsCard && (totalTime > 0 || totalKM > 0)    ) {
                            try {
                                CloseDialog();

                                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                                builder.setTitle("ATENTIE!!!");
                                builder.setMessage("Ati facut deja calculul pentru aceasta comanda.\nDoriti sa il reluati de la 0?");
                                builder.setCancelable(false);

                                builder.setPositiveButton(
                                        "Da",
                                        (dialog, id) -> {
                                            dialog.dismiss();
                                            startGetTarif();
                                        });

                                builder.setNegativeButton(
                                        "Nu",
                                        (dialog, id) -> dialog.dismiss());

                                dialog = builder.create();
                                dialog.show();

                            } catch (Exception ignored) {
                            }
                        } else { //pornim calculul
                            startGetTarif();
                        }
                    }
                }
            }
            isClicked = false;
        }
    }

    private void startGetTarif() {
        // Snapshots the order settings so that changes to orderId, isComision, isCard or tips
        // during a ride do not affect it.
        currentOrderID = orderId;
        currentIsComision = isComision;
        currentIsCard = isCard;
        currentTips = tips;

        myTarif.setText("Asteapta!");
        myTotal.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myIndicativ.setImageDrawable(getResources().getDrawable(R.drawable.bulet_green, null));
        } else {
            myIndicativ.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bulet_green));
        }

        mySend = false;
        TotalSeconds = 0;
        received = false;
        // Timer callbacks run off the main thread, so label changes are posted to the main looper.
        countdownTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    TotalSeconds++;

                    // TotalSeconds counts ticks, not seconds. Ticks fire every 2000 ms from time
                    // 0, so the seventh tick (about 12 s) gives up and shows the error.
                    if (TotalSeconds > 6) {
                        try {
                            this.cancel();
                            new Handler(Looper.getMainLooper()).post(() -> {
                                myTarif.setText("Eroare!");
                                myTotal.setText("Reincercati.");
                            });
                        } catch (Exception ignored) {
                        }
                    }

                    // SetTarifs sets received, so polling stops on the tick after any reply, even
                    // one that fails to parse.
                    if (received) {
                        try {
                            this.cancel();
                        } catch (Exception ignored) {
                        }
                    }

                    // mySend limits each startGetTarif to one request; the later ticks only watch
                    // for the reply or the timeout.
                    if (!mySend) {
                        mySend = true;
                        List<Pair<String, String>> postData = new ArrayList<>();
                        postData.add(new Pair<>("action", "get_tarifs"));
                        postData.add(new Pair<>("imei",myIMEI));
                        postData.add(new Pair<>("order_id", Integer.toString(currentOrderID)));
                        // Slots are URL, tag, form fields and context. The tag is the string that
                        // MyPostExecute switches on in result[0].
                        Object[] objects = new Object[4];
                        objects[0] = myURL;
                        objects[1] = "getTarifs"; // GetTarifs
                        objects[2] = postData;
                        objects[3] = myContext;
                        new MapWebService().execute(objects);
                    }
                } catch (Exception ignored) {
                }
            }
        };

        try {
            // Cancels the timer left from a previous attempt; on the first call the field is null
            // and the exception is ignored.
            countdownTimer.cancel();
        } catch (Exception ignored) {
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTimerTask, 0, 2000);
    }

    static int TotalSeconds;
    static boolean mySend;
    Timer countdownTimer;
    TimerTask countdownTimerTask;

    public void SetTarifs(String myData) {
        boolean hasError = true;
        // Marked before parsing so the polling timer stops even when the reply is malformed.
        received = true;
        try {
            JSONObject myObject = new JSONObject(myData);
            tarif = myObject.getDouble("tarif");
            stationare = myObject.getDouble("stationare");
            cotaTVA = myObject.getDouble("cotaTVA");
            pornire = myObject.getDouble("pornire");
            isRunning = false;
            // Each tariff reply starts the totals from zero. This is what the restart prompt for
            // card rides refers to.
            totalTime = 0;
            totalKM = 0;
            totalStatFTVA = 0;
            totalMersFTVA = 0;
            // Removes VAT and rounds to cents. Example: pornire 12, cotaTVA 20 → 12 / 120 × 10000
            // = 1000 → 10.00.
            pornireFTVA = Math.round(pornire / (cotaTVA + 100.0) * 10000.0) / 100.0;
            tipsFTVA = Math.round(currentTips / (cotaTVA + 100.0) * 10000.0) / 100.0;

            if (currentIsCard) {
                costCard = myObject.getDouble("cost_card") / 100.0;
            } else
                costCard = 0;

            if (currentIsComision) {
                costComision = myObject.getDouble("cost_comision") / 100.0;
            } else
                costComision = 0;

            costAglomerat = myObject.getDouble("cost_aglomerat") / 100.0;

            // Surcharges compound. Example: card 2 %, commission 10 %, crowding 0 % → 1.02 × 1.10
            // × 1.00 = 1.122.
            totalCost = (1 + costCard) * (1 + costComision) * (1 + costAglomerat);

            myTarif.setText(String.format("%.2f", stationare) + " RON/H");
            myTotal.setText(String.format("%.2f", pornire) + " RON");

            // A missing key or any value other than 1 leaves hasError set, and the error text
            // replaces the tariff labels.
            if (myObject.getInt("enable_taximetru") == 1) {
                StartCalculation();
                hasError = false;
            }
        } catch (Exception ignored) {
        }
        if (hasError) {
            myTarif.setText("Eroare!");
            myTotal.setText("Reincercati.");
        }
    }

    public void StartCalculation() {
        // Needs a GPS fix delivered to onLocationChanged, so location must have been started and
        // have a fix before tariffs arrive.
        if (myLocation != null) {
            timePrev = System.currentTimeMillis();
            // Seeds the previous fix and time so that the first Calculation measures from the
            // start point. Until ReturnStartCalculation sets isRunning, fixes do not accumulate.
            locationPrev = myLocation;
            currentOrderID = orderId; // currentOrderID care incepe calculatia exacta pt calcul!!!
            List<Pair<String, String>> postData = new ArrayList<>();
            postData.add(new Pair<>("action", "start_taximetru"));
            postData.add(new Pair<>("latitude_start", Double.toString(myLocation.getLatitude())));
            postData.add(new Pair<>("longitude_start", Double.toString(myLocation.getLongitude())));
            postData.add(new Pair<>("order_id", Integer.toString(currentOrderID)));
            postData.add(new Pair<>("imei", myIMEI));
            Object[] objects = new Object[4];
            objects[0] = myURL;
            objects[1] = "start_taximetru"; // StartTaximetru
            objects[2] = postData;
            objects[3] = myContext;
            new MapWebService().execute(objects);
        } else {
            myTarif.setText("Eroare!");
            myTotal.setText("Reincercati.");
        }
    }

    public void ReturnStartCalculation(String myData) {
        boolean hasError = true;
        try {
            JSONObject myObject = new JSONObject(myData);
            id_comanda = myObject.getString("id_comanda");
            // Only a parsed start reply turns on metering; onLocationChanged calls Calculation
            // from now on.
            isRunning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myIndicativ.setImageDrawable(getResources().getDrawable(R.drawable.bulet_red, null));
            } else {
                myIndicativ.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bulet_red));
            }
            hasError = false;
        } catch (Exception ignored) {
        }
        if (hasError) {
            myTarif.setText("Eroare!");
            myTotal.setText("Reincercati.");
        }
    }

    public void Calculation(Location newLocation) {
        try {
            // The first fix without a predecessor only records the time and location; the next fix
            // is measured from it.
            if (locationPrev != null) {
                if (timePrev <= 0) {
                    timePrev = System.currentTimeMillis();
                }
                float[] distance = new float[3];
                Location.distanceBetween(newLocation.getLatitude(), newLocation.getLongitude(),
                        locationPrev.getLatitude(), locationPrev.getLongitude(), distance);
                // distanceBetween writes the distance in metres to element 0; this converts it to
                // km.
                double kmTravel = distance[0] / 1000.0f;

                long currentTime = System.currentTimeMillis();

                // Elapsed seconds since the previous fix, and that fix's time is then replaced by
                // now.
                double timeTaken = (currentTime - timePrev) / 1000.0f;
                timePrev = currentTime;
                double speed = 0.5;
                // When no time has passed, speed stays 0.5 m/s, so the step counts as standing.
                if (timeTaken != 0) {
                    // metres per second
                    speed = distance[0] / (float) timeTaken;
                }

                // Example: 30 m in 2 s = 15 m/s, so the step is billed as distance; 3 m in 2 s =
                // 1.5 m/s is billed as standing time.
                if (speed > 2.777777910232544) { // RAPID (about 10 km/h)
                    totalKM = totalKM + kmTravel;
                    myTarif.setText(String.format("%.2f", tarif) + " RON/Km");
                    // Recomputed from the running km total, without VAT, in cents then RON.
                    // Example: 5 km × 3 RON × 1.0 / 120 × 10000 = 1250 → 12.50.
                    totalMersFTVA = Math.round(totalKM * tarif * totalCost / (cotaTVA + 100.0) * 10000.0) / 100.0;
                } else {  // STAT
                    // Casting to int drops the fraction of each step. Example: totalTime 10 and
                    // timeTaken 2.4 → 12.
                    totalTime = (int) (timeTaken + (long) totalTime);
                    myTarif.setText(String.format("%.2f", stationare) + " RON/H");
                    // Seconds × RON per hour / 3600, without VAT; dividing by 0.36 yields cents.
                    // Example: 600 s × 30 / 120 / 0.36 = 416.67 → 417 → 4.17.
                    totalStatFTVA = Math.round(totalTime * stationare * totalCost / (cotaTVA + 100) / 0.36) / 100.0;
                }
                // Adds VAT back. Example: (10.00 + 12.50 + 4.17) × 120 = 3200.4 → 3200 → 32.00
                // RON. Tips are not part of this running total.
                totalValue = Math.round((pornireFTVA + totalMersFTVA + totalStatFTVA) * (cotaTVA + 100.0)) / 100.0;
                myTotal.setText(String.format("%.2f", totalValue) + " RON");
            } else {
                timePrev = System.currentTimeMillis();
            }
            locationPrev = newLocation;
        } catch (Exception ignored) {
        }
    }

    void CloseDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * One shared dialog slot; CloseDialog dismisses the previous dialog before a new one is stored
     * here.
     */
    static AlertDialog dialog;

    private void ErrorSendDataCalculation() {
        CloseDialog();

        // Cleared while the retry dialog is up so the ride is no longer marked as closing; "DA"
        // sets it again before resending.
        isCalculating = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("ATENTIE!!!");
        builder.setMessage("Eroare trimitere TOTAL: " + totalValue + " RON.\nReincercati?");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "DA",
                (dialog, id) -> {
                    isCalculating = true;
                    // Resends the totals already computed, without recalculating them.
                    SendDataCalculation();
                    dialog.dismiss();
                });

        builder.setNegativeButton(
                "NU",
                (dialog, id) -> {
                    dialog.dismiss();
                    // Declining drops the ride's card, commission and tip settings, so the next
                    // click starts directly without the restart prompt.
                    currentIsComision = false;
                    currentIsCard = false;
                    currentTips = 0.0;
                });

        dialog = builder.create();
        dialog.show();
    }

    private void SendDataCalculation() {
        List<Pair<String, String>> postData = new ArrayList<>();
        postData.add(new Pair<>("action", "stop_taximetru"));
        // Uses the latest fix as the stop point.
        postData.add(new Pair<>("latitude_stop", Double.toString(myLocation.getLatitude())));
        postData.add(new Pair<>("longitude_stop", Double.toString(myLocation.getLongitude())));

        postData.add(new Pair<>("total", Double.toString(totalValue)));
        postData.add(new Pair<>("tipsFTVA", Double.toString(tipsFTVA)));
        postData.add(new Pair<>("totalMersFTVA", Double.toString(totalMersFTVA)));
        postData.add(new Pair<>("totalStatFTVA", Double.toString(totalStatFTVA)));
        postData.add(new Pair<>("totalTime", Double.toString(totalTime)));
        postData.add(new Pair<>("totalKM", Double.toString(totalKM)));
        postData.add(new Pair<>("cotaTVA", Double.toString(cotaTVA)));
        postData.add(new Pair<>("order_id", Integer.toString(currentOrderID)));

        postData.add(new Pair<>("tipsTVA", Double.toString(tipsTVA)));
        postData.add(new Pair<>("tvaTarifP", Double.toString(tvaTarifP)));
        postData.add(new Pair<>("totalMersTVA", Double.toString(totalMersTVA)));
        postData.add(new Pair<>("totalStatTVA", Double.toString(totalStatTVA)));

        postData.add(new Pair<>("sumaCard", Double.toString(sumaCard)));
        postData.add(new Pair<>("sumaComision", Double.toString(sumaComision)));
        postData.add(new Pair<>("sumaAglomerat", Double.toString(sumaAglomerat)));
        postData.add(new Pair<>("tips", Double.toString(currentTips)));
        postData.add(new Pair<>("id_comanda", id_comanda));
        postData.add(new Pair<>("imei", myIMEI));

        Object[] objects = new Object[4];
        objects[0] = myURL;
        objects[1] = "stop_taximetru"; // StopTaximetru
        objects[2] = postData;
        objects[3] = myContext;

        new MapWebService().execute(objects);
    }

    private void StopCalculation() {
        // Records one last step from the previous fix to now. Calculation does not check
        // isRunning, so this step still counts.
        Calculation(myLocation);

        // Surcharges are folded into time and km here, rounded to two decimals. Example: 5 km ×
        // 1.122 → 5.61. For that reason the two lines below leave out totalCost.
        totalTime = Math.round(totalTime * totalCost * 100) / 100.0;
        totalKM = Math.round(totalKM * totalCost * 100) / 100.0;

        totalStatFTVA = Math.round(totalTime * stationare / (cotaTVA + 100.0) / 0.36) / 100.0;
        totalMersFTVA = Math.round(totalKM * tarif / (cotaTVA + 100.0) * 10000.0) / 100.0;

        // Each VAT part is its gross value minus its net value, or the net value × cotaTVA / 100
        // rounded to cents. Example: 12.50 × 20 = 250 → 2.50.
        tipsTVA = (currentTips - tipsFTVA);
        tvaTarifP = (pornire - pornireFTVA);
        totalMersTVA = Math.round(totalMersFTVA * cotaTVA) / 100.0;
        totalStatTVA = (Math.round(totalStatFTVA * cotaTVA) / 100.0);

        // The final total includes the start fee and tips with VAT, unlike the running total shown
        // during the ride.
        totalValue = (pornireFTVA + tvaTarifP + tipsFTVA + tipsTVA + totalMersFTVA + totalMersTVA + totalStatFTVA + totalStatTVA);

        // Each surcharge is taken from what is left after the previous one. Example: total 100,
        // crowding 0, commission 10 % → 10.00, card 2 % of 90 → 1.80.
        sumaAglomerat = Math.round(totalValue * costAglomerat * 100.0) / 100.0;
        sumaComision = Math.round((totalValue - sumaAglomerat) * costComision * 100.0) / 100.0;
        sumaCard = Math.round((totalValue - sumaAglomerat - sumaComision) * costCard * 100.0) / 100.0;

        SendDataCalculation();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myIndicativ.setImageDrawable(getResources().getDrawable(R.drawable.bulet_green, null));
        } else {
            myIndicativ.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bulet_green));
        }
        // The displayed Suma excludes tips. The next click sees "Suma: " and resets the overlay.
        myTarif.setText(String.format("Suma: %.2f RON\nTIPS: %.2f RON", (totalValue - currentTips), currentTips));
        myTotal.setText(String.format("TOTAL: %.2f RON", totalValue));
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception ignored) {
        }
        try {
            // Removes the overlay only if one was added; if onCreate skipped it, mWindowManager is
            // null and the catch absorbs the error.
            if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
        } catch (Exception ignored) {
        }
        myStopLocation();
        super.onDestroy();
        isInstance = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is kept so that start and stop can use the latest position even while the
        // meter is idle.
        myLocation = location;

        if (isRunning) {
            Calculation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
        // Shows NO GPS only when the provider reports it is out of service or temporarily
        // unavailable. On API 29 and later the platform no longer calls this method.
        if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
            try {
                myTarif.setText("NO GPS");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] result) {
            // Replies are handled on the main thread because every branch updates views or shows
            // dialogs.
            new Handler(Looper.getMainLooper()).post(() -> {
                // result[1] holds the body or "error". Only a failed stop offers a retry. A failed
                // tariff poll is reported by the timer timeout, and a failed start changes
                // nothing.
                if (!result[1].equalsIgnoreCase("error")) {
                    switch (result[0]) {
                        case "getTarifs":
                            SetTarifs(result[1]);
                            break;
                        case "start_taximetru":
                            ReturnStartCalculation(result[1]);
                            break;
                        case "stop_taximetru":
                            try {
                                JSONObject returnObject = new JSONObject(result[1]);
                                // Any answer other than OK1 = "ok" offers a retry; the flags
                                // below are cleared only after an accepted stop.
                                isCalculating = false;
                                // A reply without OK1 throws and is ignored, leaving the current
                                // ride flags as they were.
                                if (!returnObject.getString("OK1").equalsIgnoreCase("ok")) {
                                    ErrorSendDataCalculation();
                                    break;
                                }

                                currentIsComision = false;
                                currentIsCard = false;
                                currentTips = 0.0;
                            } catch (Exception ignored) {
                            }
                            break;
                    }
                } else if (result[0].equals("stop_taximetru")) {
                    ErrorSendDataCalculation();
                }
            });
        }
    }
}
