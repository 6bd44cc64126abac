/*
 * Keeps a driver on a waiting screen after a request is sent, until the request is taken,
 * cancelled or times out. onCreate picks the server URL from the stored link number and starts two
 * timers: a one-second loop that sends "get_command" until SetSubmitedTrue sees a reply other than
 * "null", and a two-second watchdog that shows a network error once SecondsToWaitFor is passed.
 * While the activity is resumed, a "check_request41" broadcast runs CheckForRequest, and
 * GetRequestInfo turns its reply into RequestCanceled or ShowCommand. The static
 * lansareShowCommand and countdown are shared by every instance.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShowWaiting extends Activity {
    /**
     * Chosen once in onCreate: a stored currentlinknumber of "1" gives WEB_URL1, and any other
     * value gives WEB_URL2.
     */
    String WEB_SERVICE_URL;
    /**
     * Static guard so that only the first accepted reply opens ShowCommand, even when several
     * CheckRequest replies arrive. It is reset in onCreate and in the parse-failure catch.
     */
    static boolean lansareShowCommand = false;
    private int SecondsToWaitFor;
    Timer countdownSubmit;
    TimerTask countdownTaskSubmit;
    TimerTask countdownTask;
    /**
     * Static, so the watchdog is shared by all instances. initGetRequestStatus cancels the one
     * already there before it creates a new one.
     */
    static Timer countdown;
    /**
     * Read and written only on the UI thread, because both the submit tick and SetSubmitedTrue run
     * there.
     */
    public Boolean Submited = false;
    private String minutes = "";
    /**
     * Copied from myDeviceId in CheckForRequest, before any CheckRequest reply can reach
     * GetRequestInfo, where it is compared with driver_uuid.
     */
    String my_imei = "";
    /**
     * Grows by 2 per watchdog tick and is never reset, so a restarted watchdog keeps counting from
     * the old total.
     */
    Integer seconds_now = 0;
    Integer total_seconds = 0;
    private String Id;
    /**
     * Starts from the "Pasata" extra (true if absent). GetRequestInfo overwrites it when
     * comanda_refuzata is present.
     */
    boolean pasata;
    String myDeviceId;
/*region Activity LifeCycle*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds "0" when SplashScreen has not yet stored a VirtualImei.
        myDeviceId = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");
        lansareShowCommand=false;

        SavePreferences("status","1112");
        setContentView(R.layout.show_waiting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String currentlinknumber=getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1");
        if((currentlinknumber.equalsIgnoreCase("1"))) {
            this.WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        }
        else {
            this.WEB_SERVICE_URL = getString(R.string.WEB_URL2);
        }

        Id = getIntent().getStringExtra("Id");
        minutes = getIntent().getStringExtra("minutes");
        pasata = getIntent().getBooleanExtra("Pasata", true);
        // set waiting time in seconds
        SecondsToWaitFor = Integer.parseInt(getResources().getString(R.string.time_wait)) + 30;
        // Both loops start at once: submitting the minutes and the timeout watchdog.
        initSubmitMinutes();
        initGetRequestStatus();
    }
    @Override
    public void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and the catch lets onPause continue.
            unregisterReceiver(receiver);
        }
        catch (Exception e) {}
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        try {
            // Only the submit timer is stopped here. Calling Timer.cancel on a timer that
            // SetSubmitedTrue already cancelled does nothing.
            countdownSubmit.cancel();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsarel.SHOWWAITING");
        // The receiver is live only between onResume and onPause, so CheckForRequest runs only for
        // broadcasts that arrive while the screen is resumed.
        registerReceiver(receiver, filter);
        // On the first resume this replaces the watchdog that onCreate made moments earlier;
        // cancelling it first keeps a single timer running.
        initGetRequestStatus();
    }
    private void SavePreferences(String key, String value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply writes the value asynchronously, so the UI thread does not block on disk.
        editor.apply();
    }
    @Override
    public void onBackPressed() {
        //Do Nothing
    }

/*endregion region End of Activity LifeCycle*/

/*region My Functions*/
    public void CancelRequestOther(String ind, String minute) {
        try {
            countdown.cancel();
        }
        catch (Exception ignored) {}
        // Nulled so initGetRequestStatus skips the cancel; any later countdown.cancel() throws
        // NullPointerException, which the surrounding catches absorb.
        countdown=null;
        Intent i=new Intent(ShowWaiting.this,RequestCanceled.class);
        i.putExtra("indicativ",ind);
        i.putExtra("timp",minute);
        finish();
        startActivity(i);
    }

    /**
     * Same exit as CancelRequestOther, but with no ETA, so "timp" is "0".
     */
    public void CancelRequest(String ind)
    {
        try {
            countdown.cancel();
        }
        catch (Exception ignored) {}
        countdown=null;
        Intent i=new Intent(ShowWaiting.this,RequestCanceled.class);
        i.putExtra("indicativ",ind);
        i.putExtra("timp","0");
        finish();
        startActivity(i);
    }

    public void ShowNoNetError() {
        // Builds and shows the dialog on the UI thread no matter which thread calls it.
        runOnUiThread(() -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowWaiting.this);
                String resourceMsg = getResources().getString(R.string.NoInternetConnection2);
                String resourceTitle = getResources().getString(R.string.Error);
                builder.setMessage(resourceMsg);
                builder.setTitle(resourceTitle);
                builder.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    try {
                        // Ends the watchdog only after the driver acknowledges. "net_err" marks
                        // the reason for RequestCanceled.
                        countdown.cancel();
                    } catch (Exception ignored) {
                    }
                    Intent i = new Intent(ShowWaiting.this, RequestCanceled.class);
                    i.putExtra("indicativ", "net_err");
                    i.putExtra("timp", "0");
                    finish();
                    startActivity(i);
                });
                builder.create().show();
            } catch (Exception ignored) {
            }
        });
    }

    public void GetRequestInfo(String response) {
        // Three reply kinds: "anulata" cancels the wait, "null" changes nothing so the watchdog
        // keeps running, and anything else is parsed as JSON.
        if(response.equalsIgnoreCase("anulata")){
            // comanda anulata
            CancelRequest("0");
        }
        else {
            if (!(response.equalsIgnoreCase("null"))) {
                try {
                    // The watchdog is stopped before parsing. If parsing fails, the catch restarts
                    // it.
                    countdown.cancel();
                } catch (Exception ignored) {
                }
                try {
                    JSONObject rez = new JSONObject(response);
                    String dr_im = rez.getString("driver_uuid");
                    // A driver_uuid other than this device's id means the request went to someone
                    // else.
                    if (!(dr_im.equalsIgnoreCase(my_imei))) {
                        CancelRequestOther(rez.getString("indicativ"),rez.getString("car_estimated_time"));
                    }
                    else {
                        try {
                            countdown.cancel();
                        } catch (Exception ignored) {
                        }
                        countdown=null;
                        if(lansareShowCommand) {
                            // the command screen was already launched; just close this one
                            finish();
                            return;
                        }
                        lansareShowCommand=true;

                        // tips, comanda_refuzata, latitudeCom, longitudeCom, isCard and plata_card
                        // are optional and keep defaults when absent; any other missing field
                        // throws, and the wait goes on until a valid reply or the timeout.
                        int tips=0;
                        try {
                            tips = rez.getInt("tips");
                        }
                        catch (Exception ignored) {}
                        try {
                            pasata = rez.getString("comanda_refuzata").equalsIgnoreCase("1");
                        }
                        catch (Exception ignored) {}
                        // deschide activirty comenzi
                        Intent gt = new Intent(ShowWaiting.this, ShowCommand.class);
                        gt.putExtra("NumeClient", rez.getString("first_name"));
                        gt.putExtra("Adresa", rez.getString("street"));
                        gt.putExtra("AdresaNr",rez.getString("street_no"));
                        gt.putExtra("Cladire",rez.getString("building"));
                        gt.putExtra("Detalii", rez.getString("details"));
                        gt.putExtra("Pasata", pasata);
                        // A latitudeCom that is missing or not above 0 leaves la at 0. Both
                        // LatitudineCom and LongitudineCom are then left out, so a missing
                        // latitudeCom omits even a present longitudeCom.
                        double la = 0;
                        try{
                            la=rez.getDouble("latitudeCom");
                        }
                        catch (Exception e){

                        }
                        double lg = 0;
                        try{
                            lg=rez.getDouble("longitudeCom");
                        }
                        catch (Exception e){

                        }
                        if(la>0){
                            gt.putExtra("LatitudineCom", la);
                            gt.putExtra("LongitudineCom", lg);
                        }
                        // These fields are read with no default. If one is missing, control jumps
                        // to the catch after lansareShowCommand was already set to true.
                        gt.putExtra("Latitudine", rez.getDouble("latitude"));
                        gt.putExtra("Longitudine", rez.getDouble("longitude"));
                        gt.putExtra("TimpReal", rez.getDouble("timp_real"));
                        gt.putExtra("ETA", rez.getInt("car_estimated_time"));
                        gt.putExtra("Id", rez.getString("id"));
                        gt.putExtra("comision",rez.getString("comision"));
                        gt.putExtra("comanda_pasata",rez.getString("comanda_refuzata"));
                        gt.putExtra("from_web",rez.getString("from_web"));
                        gt.putExtra("tips", tips);

                        int isCard=0;
                        try{
                            isCard = rez.getInt("isCard");
                        }
                        catch (Exception e){

                        }
                        gt.putExtra("isCard", isCard);
                        int plataCard=0;
                        try{
                            plataCard = rez.getInt("plata_card");
                        }
                        catch (Exception e){

                        }
                        gt.putExtra("isPlataCard", plataCard);

                        startActivity(gt);
                        try {
                            finish();
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    // Undoes the guard and restarts the watchdog that was cancelled above, so the
                    // next check or the timeout still happens.
                    lansareShowCommand = false;
                    initGetRequestStatus();
                }
            }
        }
    }

    /**
     * Asks the server for this request's state. The tag "CheckRequest" routes the reply to
     * GetRequestInfo.
     */
    public void CheckForRequest() {
        my_imei = myDeviceId;
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("action", "check_request4"));
        params.add(new Pair<>("imei", myDeviceId));
        params.add(new Pair<>("id", Id));
        // Array order is URL, tag, params, activity. MapWebService receives the tag back as
        // result[0].
        Object[] myMessage = {this.WEB_SERVICE_URL, "CheckRequest", params,this};
        new MapWebService().execute(myMessage);
    }

    public void SetSubmitedTrue(String response) {
        // A "null" reply means the minutes were not yet taken, so the loop keeps sending. "error"
        // replies are dropped before reaching here.
        if (!(response.equalsIgnoreCase("null"))) {
            Submited = true;
            try {
                countdownSubmit.cancel();
            } catch (Exception ignored) {
            }
        }
    }
/*endregion My Functions*/

/*region TimeRelated Functions*/
    private void initGetRequestStatus() {
        // Guarantees one watchdog at a time, including when onCreate and onResume both call this.
        if(countdown != null)
            try {
                countdown.cancel();
            } catch (Exception ignored) {
            }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (seconds_now > SecondsToWaitFor) {
                        try {
                            // "this" here is the TimerTask, since a lambda has no own "this";
                            // later ticks stop, and the Timer ends when the error is acknowledged.
                            this.cancel();
                        } catch (Exception ignored) {
                        }
                        ShowNoNetError();
                    }
                    // Runs even on the tick that raises the error, so later runs of this lambda do
                    // not show it again while the count stays above the limit.
                    seconds_now += 2;
                });
            }
        };

        // Set the schedule function and rate
        countdown = new Timer();
        // The first tick runs at once, then one every 2000 ms, so seconds_now roughly tracks
        // elapsed seconds.
        countdown.schedule(countdownTask, 0, 2000);
    }

    /**
     * Sends the minutes each second until Submited is set. Requests are not awaited, so several
     * can be in flight and each reply goes through SetSubmitedTrue.
     */
    private void initSubmitMinutes() {
        countdownTaskSubmit = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    total_seconds += 1;
                    if (Submited) {
                        try {
                            countdownSubmit.cancel();
                        } catch (Exception ignored) {
                        }
                    }
                    if (!Submited) {
                        List<Pair<String, String>> params = new ArrayList<>();
                        params.add(new Pair<>("action", "get_command"));
                        params.add(new Pair<>("imei", myDeviceId));
                        params.add(new Pair<>("id", Id));
                        params.add(new Pair<>("minutes", minutes));
                        Object[] myMessage = {WEB_SERVICE_URL, "getCommands", params,ShowWaiting.this};
                        new MapWebService().execute(myMessage);
                    }
                });
            }
        };

        // Set the schedule function and rate
        countdownSubmit = new Timer();
        countdownSubmit.schedule(countdownTaskSubmit, 0, 1000);
    }
/*endregion TimeRelated Functions*/

/*region Classes Definition*/
    private class MapWebService extends MyWebService {

        @Override
        protected void MyPostExecute(String[] result) {

            // Replies equal to "error" are ignored entirely, so the submit loop and watchdog carry
            // on as if no reply came.
            if (!(result[1].equalsIgnoreCase("error"))) {

                runOnUiThread(() -> {
                    switch(result[0]) {
                        case "getCommands":
                            SetSubmitedTrue(result[1]);
                            break;
                        case "CheckRequest":
                            GetRequestInfo(result[1]);
                            break;
                        case "Cancel":
                            CancelRequest(result[1]);
                    }
                });
            }
        }
    }
/*endregion Classes Definition*/

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing "mesaj" extra gives null, and the resulting exception is absorbed by
                // the catch.
                String message = intent.getStringExtra("mesaj");
                if (message.equalsIgnoreCase("check_request41")) {
                    // check request
                    CheckForRequest();
                }

            } catch (Exception ignored) {
            }
        }
    };
}
