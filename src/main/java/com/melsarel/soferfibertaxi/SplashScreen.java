/*
 * Starts the app: applies the stored screen settings, makes the driver accept the terms through
 * Terms, then polls each second until Google Play services is available. If sintLogat is already
 * set it opens Map directly; otherwise it picks server link 1 or 2 and makes sure a random
 * VirtualImei exists. It then sends "check_link_new", and the reply sets status flags and
 * currentlinknumber in the shared "USER" preferences, which ShowWaiting also reads. Two seconds
 * later it opens RegisterActivity or Map depending on the returned indicativ.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashScreen extends Activity {

    /**
     * The indicativ returned by the server. "0" routes to RegisterActivity.
     */
    private String myIndicativ = "0";
    /**
     * Set by each poll tick; once it is true, onPause leaves the cancelled timer in place.
     */
    boolean isGooglePlay=false;
    public static final int REQUEST_CODE_TERMS=4;
    /**
     * Static, so it outlives this activity. AfterCheckLink sets it, and when it is true the poll
     * skips the server check and goes to Map.
     */
    public static boolean sintLogat=false;

    /**
     * Used only to choose which link to try first.
     */
    Random generator;
    // The one timer of the startup check, kept as the one-element array its ticks use.
    private final Timer[] myCheckGoogleT = {null};

    private void SavePreferences(String key, String value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String LoadPreferences(String key)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
        // Returns null when the key is absent, which onResume's brightness branches test for.
        return sharedPreferences.getString(key, null);
    }

    @Override
    public void onBackPressed() {
       // Back sends the driver to the home screen instead of finishing the splash.
       Intent a = new Intent(Intent.ACTION_MAIN);
       a.addCategory(Intent.CATEGORY_HOME);
       a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
       startActivity(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generator = new Random();
        setContentView(R.layout.activity_splash_screen);
        // Cleared before the server check. A parsed check_link reply then stores fresh values.
        SavePreferences("expirat","0");
        SavePreferences("expirat1","0");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While Play services is still missing the check stops here and starts again on resume.
        if(!isGooglePlay && myCheckGoogleT[0]!=null) {
            myCheckGoogleT[0].cancel();
            myCheckGoogleT[0]=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //------------------------------- BRIGHTNESS -------------------------------
        if(LoadPreferences("c_lumina")== null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        }
        else {
            if(LoadPreferences("c_lumina").equalsIgnoreCase("1")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setShowWhenLocked(true);
                    setTurnScreenOn(true);
                }
            }
            else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setShowWhenLocked(false);
                    setTurnScreenOn(false);
                }
            }
        }
        if(LoadPreferences("i_lumina")!= null) {
            // Must hold integer text. It is clamped to 0–100 and scaled, so 150 becomes 1.0 and 40
            // becomes 0.4.
            int brightness = Integer.parseInt(LoadPreferences("i_lumina"));
            if(brightness < 0) {
                brightness = 0;
            }
            if(brightness > 100) {
                brightness = 100;
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = (float)brightness*(float)0.01;
            getWindow().setAttributes(lp);
        }
        //------------------------------- BRIGHTNESS -------------------------------

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if(result != ConnectionResult.SUCCESS) {
            // A dialog is shown only for errors the user can resolve. The poll still runs and
            // waits for success either way.
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        9000).show();
            }
        }
        String acceptedTerm=getSharedPreferences("USER", Context.MODE_PRIVATE).getString("acceptedTerm", "0");
        // onResume runs again after Terms returns, so with the terms accepted myCheckGoogle can
        // start from both here and onActivityResult; only the first call starts a check.
        if(acceptedTerm.equalsIgnoreCase("1"))
            myCheckGoogle();
        else{
            Intent i = new Intent(SplashScreen.this, Terms.class);
            i.putExtra("tipFer", 0);
            // The outcome arrives in onActivityResult under REQUEST_CODE_TERMS.
            SplashScreen.this.startActivityForResult(i, REQUEST_CODE_TERMS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE_TERMS){
            if(resultCode==RESULT_OK){
                // Stored so later resumes skip Terms.
                SavePreferences("acceptedTerm", "1");
                myCheckGoogle();
            }
            else{
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                // Declining sends the driver to the home screen; the splash itself is not
                // finished.
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(a);
            }
        }
    }

    private void myCheckGoogle(){
        // A non-null timer means a check is running or has already succeeded. After success it is
        // cancelled but not cleared, so it never restarts in this instance.
        if(myCheckGoogleT[0]!=null){return;}
        // An array lets the lambda change this local. The flag stops ticks from overlapping,
        // although each tick already runs on the UI thread.
        final boolean[] myRuleaza = {false};
        TimerTask myCheckGoogle = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if(myRuleaza[0]){return;}
                    myRuleaza[0] =true;
                    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                    int result = googleAPI.isGooglePlayServicesAvailable(SplashScreen.this);
                    if (result != ConnectionResult.SUCCESS) {
                        // Not available yet: leave the timer running and try again next second.
                        isGooglePlay=false;
                    } else {
                        isGooglePlay=true;
                        try {
                            myCheckGoogleT[0].cancel();
                        } catch (Exception ignored) {}

                        // Already logged in during this process, so the server check is skipped.
                        if(sintLogat){
                            SavePreferences("inactiv",null);
                            SavePreferences("online", "true");
                            SavePreferences("status","1110");
                            Intent i = new Intent(SplashScreen.this, Map.class);
                            sintLogat=true;
                            startActivity(i);
                            finish();
                        }
                        else {
                            // poz is 1 to 4; link 2 is chosen 1 time in 4.
                            int poz = generator.nextInt(4) + 1;
                            if (poz == 4) {
                                SavePreferences("linknumber", "2");
                            } else {
                                SavePreferences("linknumber", "1");
                            }
                            // StartCheckLink reads the linknumber just saved.
                            SplashScreen.this.StartCheckLink();
                        }
                    }
                    myRuleaza[0] =false;
                });
            }
        };

        // Set the schedule function and rate
        myRuleaza[0] =false;
        myCheckGoogleT[0] = new Timer();
        // The first check runs at once, then once every second.
        myCheckGoogleT[0].schedule(myCheckGoogle, 0, 1000);
    }

    /*region MapWebService*/
    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] result) {
            runOnUiThread(() -> {
                if (!(result[1].equalsIgnoreCase("error")))
                {
                    //process message
                    switch (result[0]) {
                        case "check_link":
                            // These defaults are stored when parsing fails, and an OK of "no"
                            // makes the other link current.
                            String ok = "no";
                            String expirat="0";
                            String deIncasat="0";
                            String expirat1="0";
                            String card="0";
                            String taximetru="0";
                            String paseaza="0";
                            // fields are read in order; the first missing one leaves the rest at "0"
                            try {
                                JSONObject rez = new JSONObject(result[1]);
                                ok = rez.getString("OK");
                                expirat = rez.getString("expirat");
                                deIncasat = rez.getString("deIncasat");
                                expirat1 = rez.getString("expirat1");
                                card = rez.getString("card");
                                taximetru = rez.getString("taximetru");
                                paseaza = rez.getString("paseaza");
                            }
                            catch (Exception ignored){}
                            SavePreferences("expirat",expirat);
                            SavePreferences("deIncasat",deIncasat);
                            SavePreferences("expirat1",expirat1);
                            SavePreferences("cardEnabled",card);
                            SavePreferences("taximetruEnabled",taximetru);
                            SavePreferences("paseazaEnabled",paseaza);
                            String linknumber=getSharedPreferences("USER", Context.MODE_PRIVATE).getString("linknumber", "1");

                            // Example: linknumber "2" with OK "no" stores currentlinknumber "1".
                            // Any OK value other than "ok" counts as failure.
                            if (ok.equalsIgnoreCase("ok")) {
                                if ((linknumber.equalsIgnoreCase("1"))) {
                                    SavePreferences("currentlinknumber", "1");
                                } else {
                                    SavePreferences("currentlinknumber", "2");
                                }
                            }
                            else {
                                if ((linknumber.equalsIgnoreCase("1"))) {
                                    SavePreferences("currentlinknumber", "2");
                                } else {
                                    SavePreferences("currentlinknumber", "1");
                                }
                            }
                            // Passes the raw reply, from which AfterCheckLink reads indicativ.
                            SplashScreen.this.AfterCheckLink(result[1]);

                            break;
                    }
                }
                else {
                    // On a failed request the other link becomes current. AfterCheckLink then
                    // receives "error", which is not JSON, so indicativ stays "0" and
                    // RegisterActivity opens.
                    switch (result[0]) {
                        case "check_link":
                            String linknumber=getSharedPreferences("USER", Context.MODE_PRIVATE).getString("linknumber", "1");
                            if ((linknumber.equalsIgnoreCase("1"))) {
                                SavePreferences("currentlinknumber","2");
                            } else {
                                SavePreferences("currentlinknumber","1");
                            }
                            SplashScreen.this.AfterCheckLink(result[1]);
                            break;
                    }
                }
            });
        }
    }
    /*endregion MapWebService*/

    private void StartCheckLink() {
        String WEB_SERVICE_URL;
        // Reads linknumber, the link picked at random in myCheckGoogle, not currentlinknumber.
        String currentlinknumber=getSharedPreferences("USER", Context.MODE_PRIVATE).getString("linknumber", "1");
        if(currentlinknumber.equalsIgnoreCase("1")) {
            WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        }
        else {
            WEB_SERVICE_URL = getString(R.string.WEB_URL2);
        }
        MapWebService webService=new MapWebService();
        String myVirtualImei=getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");
        // "0" is the default for an absent key, so an id is generated only once and then kept in
        // preferences.
        if(myVirtualImei.equalsIgnoreCase("0")){
            SecureRandom secureRandom = new SecureRandom();
            // The mask clears the sign bit. For example, -5 becomes 9223372036854775803.
            myVirtualImei=Long.toString(secureRandom.nextLong() & Long.MAX_VALUE);
            if(myVirtualImei.equalsIgnoreCase("0")){
                // Keeps "0" reserved for "no id stored".
                myVirtualImei="1";
            }
            SavePreferences("VirtualImei", myVirtualImei);
        }
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("imei", myVirtualImei));
        params.add(new Pair<String, String>("action", "check_link_new"));
        // The tag "check_link" comes back as result[0] in MapWebService.
        webService.execute(WEB_SERVICE_URL,"check_link",params,this);
    }

    private void AfterCheckLink(String result) {
        // new Handler() binds to the calling thread's looper; runOnUiThread makes that the main
        // looper. The 2000 ms delay keeps the splash visible before navigating.
        runOnUiThread(() -> {
        // pentru splash screen
        new Handler().postDelayed(() -> {
                myIndicativ = "0";
                try {
                    JSONObject rez = new JSONObject(result);
                    myIndicativ = rez.getString("indicativ");
                } catch (Exception e) {
                    myIndicativ = "0";
                }
                if (myIndicativ.equalsIgnoreCase("0")) {
                    Intent myIntent = new Intent(SplashScreen.this, RegisterActivity.class);
                    startActivity(myIntent);
                } else {
                    SavePreferences("indicativ",myIndicativ);
                    // putString with null removes the key.
                    SavePreferences("inactiv",null);
                    SavePreferences("online", "true");
                    SavePreferences("status","1110");
                    Intent i = new Intent(SplashScreen.this, Map.class);
                    // Both flags are set so that a later SplashScreen goes straight to Map.
                    RegisterActivity.sintLogat = true;
                    SplashScreen.sintLogat =true;
                    startActivity(i);
                }
                // Runs in both branches, so the splash leaves the back stack.
                finish();
            }, 2000);
        });
    }

}
