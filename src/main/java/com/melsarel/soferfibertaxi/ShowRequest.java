/*
 * Shows an incoming ride request (client, address, details, distance) with a countdown and lets
 * the driver answer with an arrival time of 2 to 10 minutes or refuse. Each exit path sets Plecat
 * first, so only the first one stops the timer and sound and leaves. The paths are a minute
 * button, the countdown reaching zero (which answers "4"), refusal, cancellation, or the request
 * being taken by another driver. While resumed, a "com.melsarel.SHOWREQUEST" broadcast with mesaj
 * "check_request4" sends a check to the web service, and the "CheckRequest" reply goes to
 * GetRequestInfo.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShowRequest extends Activity {

    /**
     * Countdown length in seconds from the "Contor" extra; onCreate copies it into TimeForWaiting.
     */
    int contor;
    /**
     * Set by the first exit path; after that, GetCommand, Refuza, AnuleazaComanda and
     * ComandaPreluataDeAltIndicativ do nothing, so a timer tick and a tap together start only one
     * screen.
     */
    private Boolean Plecat = false;
    /**
     * From the "Pasata" extra, default true, and passed on unchanged to ShowWaiting.
     */
    private Boolean pasata;
    private String Id;
    private String Adresa = "";
    private String NumeClient;
    private String Detalii;
    private String Distanta;
    private String WEB_SERVICE_URL;
    /**
     * Seconds left; the timer task shows it and then decrements it on the UI thread.
     */
    private Integer TimeForWaiting;
    private Timer countdownTimer;
    TimerTask countdownTask;
    String myDeviceId;
    /**
     * Nothing in this class assigns a player to it; beforeClose releases whatever it holds.
     */
    public MediaPlayer varShowRequest = null;
    /**
     * Registered in onResume and unregistered in onPause, so checks run only while the screen is
     * in front. A missing mesaj extra throws inside the try and is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {

            try {
                String var_mesaj = intent.getStringExtra("mesaj");
                if (var_mesaj.equalsIgnoreCase("check_request4")) {    

                    CheckForRequest();                    
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Sends skip_request with this device's id and the request Id, then closes at once through
     * Refuza without waiting for a reply.
     */
    public void RefuzaWebService() {
        List<Pair<String, String>> SendMessageList = new ArrayList<>();
        SendMessageList.add(new Pair<>("action", "skip_request"));
        SendMessageList.add(new Pair<>("imei", myDeviceId));
        SendMessageList.add(new Pair<>("id", Id));
        new MapWebService().execute(WEB_SERVICE_URL, "Refuza", SendMessageList, ShowRequest.this);
        Refuza("");
    }

    /**
     * Hides the refuse button so it cannot be tapped again while the refusal goes out.
     */
    private View.OnClickListener buttonRefuza = view -> {
        beforeClose();
        findViewById(R.id.buttonRefuza).setVisibility(View.INVISIBLE);
        RefuzaWebService();
    };

    /**
     * Opens RequestCanceled with time "0"; GetRequestInfo calls it with indicativ "0" when the
     * order was canceled.
     */
    private void AnuleazaComanda(String l_indicativ) {
        if (!Plecat) {
            Plecat = true;            
            beforeClose();
            Intent nextScreen = new Intent(this, RequestCanceled.class);
            nextScreen.putExtra("indicativ", l_indicativ);
            nextScreen.putExtra("timp", "0");
            startActivity(nextScreen);
            finish();
        }
    }

    /**
     * Each minute button sends its own number of minutes.
     */
    private View.OnClickListener buttonMinute2 = view -> {
        beforeClose();
        GetCommand("2");
    };
    private View.OnClickListener buttonMinute4 = view -> {
        beforeClose();
        GetCommand("4");
    };
    private View.OnClickListener buttonMinute6 = view -> {
        beforeClose();
        GetCommand("6");
    };
    private View.OnClickListener buttonMinute8 = view -> {
        beforeClose();
        GetCommand("8");
    };
    private View.OnClickListener buttonMinute10 = view -> {
        beforeClose();
        GetCommand("10");
    };

    private void initButtons() {
        findViewById(R.id.minute2).setOnClickListener(buttonMinute2);
        findViewById(R.id.minute4).setOnClickListener(buttonMinute4);
        findViewById(R.id.minute6).setOnClickListener(buttonMinute6);
        findViewById(R.id.minute8).setOnClickListener(buttonMinute8);
        findViewById(R.id.minute10).setOnClickListener(buttonMinute10);
        findViewById(R.id.buttonRefuza).setOnClickListener(buttonRefuza);
    }

    /**
     * Fills the screen from the launching Intent; a missing extra leaves its field at its default,
     * which is "" for Adresa and null for the others.
     */
    private void initCommandInfo() {
        pasata = getIntent().getBooleanExtra("Pasata", true);
        if(getIntent().getStringExtra("NumeClient") != null){
            NumeClient = getIntent().getStringExtra("NumeClient");
        }

        if(getIntent().getStringExtra("Id") != null){
            Id = getIntent().getStringExtra("Id");
        }

        ((TextView) findViewById(R.id.numeClient)).setText(NumeClient);
        if(getIntent().getStringExtra("Adresa") != null){
            Adresa = getIntent().getStringExtra("Adresa");
        }
        if(getIntent().getStringExtra("Cladire") != null){
            // The building is appended only when non-empty; with no Adresa the text is ", bloc ...".
            if (Objects.requireNonNull(getIntent().getStringExtra("Cladire")).length() > 0){
                Adresa = Adresa  + ", bloc " + getIntent().getStringExtra("Cladire");
            }
        }
        if(getIntent().getStringExtra("Detalii") != null){    		
            if (Objects.requireNonNull(getIntent().getStringExtra("Detalii")).length() > 0){
                Detalii = "Detalii: " + getIntent().getStringExtra("Detalii");
            }
        }
        // 3 seconds when the extra is absent.
        contor = getIntent().getIntExtra("Contor", 3);
        // Addresses over 65 characters are cut to 65 and followed by "...", so a 70-character
        // address shows as 68 characters.
        if (Adresa.length() > 65 ){
            Adresa = Adresa.substring(0, 65) + "...";
        }
        ((TextView) findViewById(R.id.adresa)).setText(Adresa);
        ((TextView) findViewById(R.id.detalii)).setText(Detalii);
        if(getIntent().getStringExtra("Distanta") != null){
            Distanta = getIntent().getStringExtra("Distanta");
        }
        ((TextView) findViewById(R.id.Static_Text1)).setText("KM: " + Distanta);
    }
	
    /**
     * Stops the countdown and any player. Both steps swallow errors, so this can run more than
     * once, as it does when an exit path and then onDestroy both call it.
     */
    private void beforeClose() {
    	try{
            this.countdownTimer.cancel();
        } catch (Exception ex) {}
		
        try{
            if (varShowRequest != null) {
                varShowRequest.setLooping(false);
                varShowRequest.stop();
                varShowRequest.release();
                varShowRequest = null;
            }
        }catch (Exception e) {		
        }
    }
    /**
     * Cancels any earlier timer, then ticks every 1000 ms starting now on a Timer thread. Each
     * tick is posted to the UI thread because it touches views and the shared counter.
     */
    private void initRequests() {

        try{this.countdownTimer.cancel();}catch (Exception ex){}
        this.countdownTask = new TimerTask() {

            public void run() {
                runOnUiThread(new Runnable() {
                    private final TextView val_Cronometru = findViewById(R.id.textView3);

                    @Override
                    public void run() {
                        // With contor 3 the label shows 3, 2 and 1 on the first three ticks; the
                        // fourth tick, 3 s after the start, finds 0, answers with 4 minutes and
                        // then shows 0.
                        if (TimeForWaiting <= 0) {                 
                            beforeClose();
                            GetCommand("4");                    
                        }
                        val_Cronometru.setText(TimeForWaiting.toString());
                        TimeForWaiting--;
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }
	
    /**
     * Asks the web service about this request; the reply comes back through MapWebService tagged
     * "CheckRequest".
     */
    public void CheckForRequest(){
    	
        List<Pair<String, String>> SendChekForRequest = new ArrayList<>();
        SendChekForRequest.add(new Pair<>("action", "check_request4"));
        SendChekForRequest.add(new Pair<>("imei", myDeviceId));
        SendChekForRequest.add(new Pair<>("id", Id));
        new MapWebService().execute(WEB_SERVICE_URL,"CheckRequest",SendChekForRequest,this);
    }

    /**
     * Used when another driver took the order; shows RequestCanceled with that driver's indicativ
     * and estimated time.
     */
    public void ComandaPreluataDeAltIndicativ(String indicativ, String timp){    	
        if (!Plecat) {
            Plecat = true;            
            beforeClose();
            Intent nextScreen = new Intent(this, RequestCanceled.class);
            nextScreen.putExtra("indicativ", indicativ);
            nextScreen.putExtra("timp", timp);
            startActivity(nextScreen);
            finish();
        }
    }

    /**
     * Accepts the request: opens ShowWaiting with Id, pasata and the chosen minutes as a string.
     */
    public void GetCommand(String val) {
        if (!Plecat) {
            Plecat = true;            
            beforeClose();
            Intent nextScreen = new Intent(this, ShowWaiting.class);
            nextScreen.putExtra("Id", Id);
            nextScreen.putExtra("Pasata", pasata);
            nextScreen.putExtra("minutes",val);
            startActivity(nextScreen);
            finish();
        }
    }

    /**
     * "anulata" cancels the order, and the text "null" means no change. Otherwise, JSON whose
     * driver_uuid differs from this device's id means another driver took the request. A matching
     * uuid, invalid JSON or a missing key leaves the screen as it is.
     */
    public void GetRequestInfo(String val) {
        if (val.equalsIgnoreCase("anulata")){
            AnuleazaComanda("0");
        }else{
            if(!val.equalsIgnoreCase("null")){
                try {
                    JSONObject obj = new JSONObject(val);  
                    String l_uuid = obj.getString("driver_uuid");
                    if(!l_uuid.equalsIgnoreCase(myDeviceId)){
                        ComandaPreluataDeAltIndicativ(obj.getString("indicativ"), obj.getString("car_estimated_time"));
                    }
                } catch (Exception e) {
                }                		
            }
        }
    }
	
    /**
     * Marks status "1110" and closes without opening another screen; val is not read.
     */
    public void Refuza(String val) {
    	
        if (!Plecat) {		
            Plecat = true;
            beforeClose();
            SavePreferences("status","1110");
            finish();			
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VirtualImei identifies this device in every web call and is compared with driver_uuid;
        // it is "0" when absent.
        myDeviceId = getSharedPreferences("USER",MODE_PRIVATE).getString("VirtualImei", "0");
        varShowRequest = null;		

        // Status "1111" marks that a request is on screen.
        SavePreferences("status","1111");        	
        // Replaced below by contor; R.string.time_wait must still parse as an int, or onCreate
        // throws.
        TimeForWaiting = Integer.parseInt(getResources().getString(R.string.time_wait))+ 1 ;
        setContentView(R.layout.show_request); 
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).
        cancelAll();
        // currentlinknumber "1", or no value at all, selects WEB_URL1; any other value selects
        // WEB_URL2.
        if (Objects.requireNonNull(getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1")).
        equalsIgnoreCase("1")){
            WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        }else{
            WEB_SERVICE_URL = getString(R.string.WEB_URL2);        		
        }

        // The layout must exist before these calls. initCommandInfo must read contor before
        // TimeForWaiting takes it and the timer starts.
        initButtons();
        initCommandInfo();    
        TimeForWaiting = contor;    		
        initRequests();
    }
	
    private void SavePreferences(String key, String value) {
        SharedPreferences settings = getSharedPreferences("USER",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    } 
   
    @Override
    public void onPause() {
        try{
            unregisterReceiver(receiver);
        }catch (Exception e) {
        }    	
        super.onPause();
    }

    /**
     * Stops the timer when the activity ends by another route, so no later tick calls GetCommand.
     */
    @Override
    protected void onDestroy() {
        beforeClose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume(); 
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsarel.SHOWREQUEST");
        registerReceiver(receiver, filter);
    }	
    
    /**
     * Empty, so Back cannot dismiss the request; the driver must answer, refuse or wait out the
     * countdown.
     */
    @Override
    public void onBackPressed() {
    	
    }
    
	
    /**
     * Only results whose first element is "CheckRequest" and whose second is not "error" reach
     * GetRequestInfo, and they are handled on the UI thread.
     */
    private class MapWebService extends MyWebService {
		
        @Override
        protected void MyPostExecute(String[] result) {
            runOnUiThread(() -> {            		
                if (!result[1].equalsIgnoreCase("error")) {                                			              
                    if ("CheckRequest".equals(result[0])) {
                        GetRequestInfo(result[1]);
                    }
                }
        	});
        }
    }	
}
