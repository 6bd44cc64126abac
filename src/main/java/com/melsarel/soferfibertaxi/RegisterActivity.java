/*
 * Drives a three-mode account screen (log in, register, recover password) that validates the form,
 * posts it to a web service and acts on the JSON reply. attemptLogin checks the fields for the
 * current tipWindow mode, TryConnection2 shows a progress dialog, MyRegister builds the request,
 * and the MapWebService callback passes the reply to DoLogin, which branches on the action name. A
 * successful login saves account values in the "USER" preferences, then, if GPS is on, runs
 * GetVersionCode, whose result either offers an update or opens Map. Once the static sintLogat
 * flag is set, onResume skips this screen and goes straight to Map.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A login screen that offers login via email/password.
 */
public class RegisterActivity extends Activity {

    /**
     * Static, so it outlives this instance. It is set true just before Map is started and read in
     * onResume to forward straight to Map.
     */
    public static boolean sintLogat = false;

    /**
     * Progress dialog shown while a request runs. dialogGlobalShow records whether one was shown,
     * so initializeDialog can dismiss it before showing another.
     */
    ProgressDialog dialogGlobal;
    Boolean dialogGlobalShow = false;
    /**
     * Captured by attemptLogin and read later by MyRegister and by the resend requests, so those
     * requests use the form as it was at submit time.
     */
    private String mEmail, mPassword, mRePassword;
    private EditText mEmailView, mPasswordView, mRePasswordView;
    /**
     * Form mode set by changeTip: 0 is log in, 1 shows both password fields, and any other value
     * is recovery. attemptLogin and MyRegister both branch on it.
     */
    int  tipWindow;
    /**
     * Built once in onCreate and reused by ShowNetError2. varNoNet2D is the dialog last created
     * from it, and showNoNet2 records that one exists so it can be cancelled before a new one is
     * shown.
     */
    AlertDialog.Builder varNoNet2;
    AlertDialog varNoNet2D;
    Boolean showNoNet2 = false ;
    /**
     * Set in onResume from the currentlinknumber preference. It is not set on the branch that
     * forwards to Map.
     */
    String WEB_SERVICE_URL;
    /**
     * Sent to the server as imei. "0" means no id has been stored yet.
     */
    String myDeviceId;

    /**
     * received2 is cleared when a request starts and set once a reply is handled. TotalSeconds2 is
     * reset to 0 per request and set to 4 on a network error.
     */
    Boolean received2 = false ;
    Integer TotalSeconds2 = 0;

    /**
     * Switches the form between modes by toggling visibility and the title, and clears both
     * password fields so text typed in one mode is not submitted in another. The email field is
     * always visible. Each mode hides the button that would select that same mode: mode 0 hides
     * button_login, mode 1 hides button_forgott, and the default hides button_register.
     */
    protected void changeTip(int pos){
        findViewById(R.id.register_email).setVisibility(View.VISIBLE);
        tipWindow = pos;
        ((EditText) findViewById(R.id.register_password)).setText("");
        ((EditText) findViewById(R.id.register_repassword)).setText("");
        switch (pos) {
            case 0:
                findViewById(R.id.register_password).setVisibility(View.VISIBLE);
                findViewById(R.id.register_repassword).setVisibility(View.GONE);
                findViewById(R.id.button_login).setVisibility(View.GONE);
                findViewById(R.id.button_forgott).setVisibility(View.VISIBLE);
                findViewById(R.id.button_register).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.title_register)).setText(getResources().getString(R.string.login_progress_signing_in));
                break;
            case 1:
                findViewById(R.id.register_password).setVisibility(View.VISIBLE);
                findViewById(R.id.register_repassword).setVisibility(View.VISIBLE);
                findViewById(R.id.button_login).setVisibility(View.VISIBLE);
                findViewById(R.id.button_forgott).setVisibility(View.GONE);
                findViewById(R.id.button_register).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.title_register)).setText(getResources().getString(R.string.title_activity_register));
                break;
            // Any value other than 0 or 1 lands here. Only the email field stays visible, which
            // matches the forgot_password request: it sends no password.
            default:
                findViewById(R.id.register_password).setVisibility(View.GONE);
                findViewById(R.id.register_repassword).setVisibility(View.GONE);
                findViewById(R.id.button_login).setVisibility(View.VISIBLE);
                findViewById(R.id.button_forgott).setVisibility(View.VISIBLE);
                findViewById(R.id.button_register).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.title_register)).setText(getResources().getString(R.string.title_activity_forgott));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //IMEI e in shared

        myDeviceId = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");

        setContentView(R.layout.activity_register);
        // changeTip looks views up, so it must run after setContentView. Calling it here starts
        // the screen in login mode.
        changeTip(0);
        // Set up the login form.
        mEmailView = findViewById(R.id.register_email);
        mPasswordView = findViewById(R.id.register_password);
        mRePasswordView = findViewById(R.id.register_repassword);
        // Only the submit button sends anything, through attemptLogin. The other three just change
        // mode: button_login selects 0, button_forgott selects 1 and button_register selects 2.
        findViewById(R.id.button_trimite).setOnClickListener(view -> attemptLogin());
        findViewById(R.id.button_login).setOnClickListener(v -> changeTip(0));
        findViewById(R.id.button_forgott).setOnClickListener(v -> changeTip(1));
        findViewById(R.id.button_register).setOnClickListener(v -> changeTip(2));
        // Both legal links open Terms and differ only in the tipFer extra, 2 here and 1 below.
        findViewById(R.id.legalInfo2).setOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, Terms.class);
            intent.putExtra("tipFer",2);
            startActivity(intent);
        });
        findViewById(R.id.legalInfo).setOnClickListener(v -> {
            Intent intent = new Intent(RegisterActivity.this, Terms.class);
            intent.putExtra("tipFer",1);
            startActivity(intent);
        });
        // Built once so that ShowNetError2 can create a fresh dialog from it on each network
        // failure. Its only button cancels the dialog.
        varNoNet2 = new AlertDialog.Builder(this);
        varNoNet2.setMessage(getResources().getString(R.string.NoInternetConnection));
        varNoNet2.setTitle(getResources().getString(R.string.Error));
        varNoNet2.setNegativeButton(getResources().getString(R.string.OK),
                (dialog, which) -> {
                    dialog.cancel();
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.register, menu);
        return true;
    }

    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);
        mRePasswordView.setError(null);
        // Store values at the time of the login attempt.

        String errField = getString(R.string.error_field_required);
        // One red span is applied to both error texts, so the field errors are drawn in red.
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errField);
        ssbuilder.setSpan(fgcspan, 0, errField.length(), 0);

        String errField2 = getString(R.string.error_pass_missmatch);
        SpannableStringBuilder ssbuilder2 = new SpannableStringBuilder(errField2);
        ssbuilder2.setSpan(fgcspan, 0, errField2.length(), 0);

        mEmail = mEmailView.getText().toString();
        mPassword = mPasswordView.getText().toString();
        mRePassword = mRePasswordView.getText().toString();
        View focusView = null;
        boolean cancel = false;

        // Check for a valid email address.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(ssbuilder);
            focusView = mEmailView;
            cancel = true;
        }
        // A password is required in modes 0 and 1. Recovery mode ignores the field because it is
        // hidden there.
        if (TextUtils.isEmpty(mPassword) && (tipWindow == 0 || tipWindow == 1)) {
            mPasswordView.setError(ssbuilder);
            // Keeps focus on the email field when that field already failed, so focus goes to the
            // first error.
            if(!cancel){
                focusView = mPasswordView;
            }
            cancel = true;
        }

        // The repeat-password checks run last and always take focus. In mode 1 with an empty email
        // and mismatched passwords, focus therefore lands on the repeat field, not on email.
        if (TextUtils.isEmpty(mRePassword) && tipWindow == 1) {
            mRePasswordView.setError(ssbuilder);
            focusView = mRePasswordView;
            cancel = true;
        }
        // This check runs after the empty check and can replace its message. Repeat empty with
        // password "abc": the required error is set, then replaced by the mismatch error. Both
        // empty: they match, so the required error stays.
        if(!mRePassword.contentEquals(mPassword) && tipWindow == 1){
            mRePasswordView.setError(ssbuilder2);
            focusView = mRePasswordView;
            cancel = true;
        }
        // On any error no request is sent. Otherwise TryConnection2 sends the request for the
        // current mode.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            //try connect
            TryConnection2();
        }
    }

    @Override
    public void onBackPressed() {
            // Back opens the home screen instead of finishing this activity, so the screen stays
            // in its task and onResume runs again when the user returns.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startMain);
    }

    //start e login
    public void TryConnection2(){
        // The progress dialog is shown before sending. It is dismissed by DoLogin or ShowNetError2
        // when the reply or the failure arrives.
        initializeDialog();
        TotalSeconds2 = 0;
        received2 = false;
            MyRegister();
    }

    //inregistreaza device
    private void MyRegister() {
        //format mesaj prin web serivice
        MapWebService map = new MapWebService();
        // The pairs go out in this order: email, the fields for the mode, action, and imei.
        List<Pair<String, String>> pairs = new ArrayList<>();
        // When no id is stored, one is derived from the milliseconds since local midnight. Local
        // time is UTC millis plus the zone and DST offsets, taken modulo 86,400,000. For example,
        // 09:30:00.250 local gives 34,200,250. Exactly midnight gives 0, which is replaced by 1 so
        // that "0" keeps meaning no id.
        if(getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0").equalsIgnoreCase("0")) {
            Calendar mCal = Calendar.getInstance();
            long offset = mCal.get(Calendar.ZONE_OFFSET) + mCal.get(Calendar.DST_OFFSET);
            long msFromMidnight = (mCal.getTimeInMillis() + offset) % (24 * 60 * 60 * 1000);
            myDeviceId = Long.toString(msFromMidnight == 0 ? 1:msFromMidnight);
            SavePreferences("VirtualImei",myDeviceId);
        }
        String action = "";
        pairs.add(new Pair<>("email", mEmail));
        switch (tipWindow){
            // Login always replaces the id with a fresh one from the same formula, even when an id
            // is already stored.
            case 0:
                Calendar mCal = Calendar.getInstance();
                long offset = mCal.get(Calendar.ZONE_OFFSET) + mCal.get(Calendar.DST_OFFSET);
                long msFromMidnight = (mCal.getTimeInMillis() + offset) % (24 * 60 * 60 * 1000);
                myDeviceId = Long.toString(msFromMidnight == 0 ? 1:msFromMidnight);
                SavePreferences("VirtualImei",myDeviceId);
                pairs.add(new Pair<>("password", mPassword));
                // fbcmID is sent as "0" when it is not stored.
                pairs.add(new Pair<>("fbcmID", getSharedPreferences("USER", Context.MODE_PRIVATE).getString("fbcmID", "0")));


                action = "login_new";
                break;
            case 1:
                // Register keeps whatever id was stored or created just above, and sends both
                // password fields so the server receives them as typed.
                pairs.add(new Pair<>("password", mPassword));
                pairs.add(new Pair<>("repassword", mRePassword));
                action = "register_new";
                break;
            default:
                // Recovery also creates a fresh id and resets indicativ to "0" before sending only
                // the email.
                Calendar mCal2 = Calendar.getInstance();
                long offset2 = mCal2.get(Calendar.ZONE_OFFSET) + mCal2.get(Calendar.DST_OFFSET);
                long msFromMidnight2 = (mCal2.getTimeInMillis() + offset2) % (24 * 60 * 60 * 1000);
                myDeviceId = Long.toString(msFromMidnight2 == 0 ? 1:msFromMidnight2);
                SavePreferences("VirtualImei",myDeviceId);
                SavePreferences("indicativ", "0");
                action = "forgot_password";
                break;
        }

        pairs.add(new Pair<>("action", action));
        pairs.add(new Pair<>("imei",myDeviceId));
        // The action goes both in the body and as a separate argument. MapWebService gets it back
        // as result[0], which tells DoLogin which branch to run.
        map.execute(WEB_SERVICE_URL, action, pairs, RegisterActivity.this);
    }

    /**
     * Handles replies for every action that DoLogin does not name. The result field holds a JSON
     * string that is parsed a second time. An ok value of "1" (any case) counts as success. A
     * parse error or missing key is swallowed, so no dialog appears at all.
     */
    public void ForgotPasswordDevice(String myr){
        received2 = true;
        try
        {
            final JSONObject json = new JSONObject(myr);
            final JSONObject questCode = new JSONObject(json.getString("result"));
            final String tmpUpdate = questCode.getString("ok");
            if (tmpUpdate.equalsIgnoreCase("1")) {
                if(dialogGlobalShow){
                    dialogGlobal.dismiss();
                }
                MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                builder.setMessage(getString(R.string.ChangePasswordOK));
                builder.setTitle(getString(R.string.atentie));
                builder.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.create().show();
                // After a successful reset the form switches to mode 0, to log in with the new
                // password.
                changeTip(0);
            }else{
                // Any ok value other than "1" shows the account error and keeps the current mode.
                MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                builder.setMessage(getString(R.string.ErrorLoginAccount));
                builder.setTitle(getString(R.string.atentie));
                builder.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.create().show();
            }
        }catch (Exception e){

        }
    }

    /**
     * Dismisses the progress dialog, then shows the no-connection dialog. The previous one is
     * cancelled first, so repeated failures never stack dialogs. Each step is wrapped separately,
     * so a failure in the first does not stop the second.
     */
    public void ShowNetError2() {

        //check for dialog,don't show again
            try {
                dialogGlobal.dismiss();
                dialogGlobalShow = false;
            }catch ( Exception e){
            }
            try {
                if (showNoNet2) {
                    varNoNet2D.cancel();
                }
                showNoNet2 = true;
                varNoNet2D = varNoNet2.create();
                varNoNet2D.show();
            } catch (Exception e) {
            }
    }

    /**
     * Subclass of MyWebService that sends its replies back into this activity.
     */
    private class MapWebService extends MyWebService {
        public MapWebService() {
        }

        /**
         * result[0] carries the action and result[1] carries the reply body or the literal
         * "error". Handling is posted to the UI thread because it shows dialogs and starts
         * activities.
         */
        @Override
        protected void MyPostExecute(String result[]) {

            RegisterActivity.this.runOnUiThread(() -> {
                if (!result[1].equalsIgnoreCase("error")) {
                    DoLogin(result[1],result[0]);
                } else {
                    ShowNetError2();
                    TotalSeconds2 = 4;
                }
            });

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing c_lumina value is treated like "1": keep the screen on and, from API 27, show
        // over the lock screen and turn the screen on. Any other value clears all three.
        if(LoadPreferences("c_lumina") == null){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        }else if(LoadPreferences("c_lumina").equalsIgnoreCase("1")){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(false);
                setTurnScreenOn(false);
            }
        }
        // i_lumina is clamped to 0..100 and scaled to the window brightness range 0.0..1.0. For
        // example, 150 becomes 1.0, 40 becomes 0.4 and -5 becomes 0.0.
        if(LoadPreferences("i_lumina") != null) {
            int lm = Integer.parseInt(LoadPreferences("i_lumina"));
            lm = (lm < 0) ? 0: lm;
            lm = (lm > 100) ? 100: lm;

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = lm * (float)0.01;
            getWindow().setAttributes(lp);
        }
        // If already logged in, mark the user online and go straight to Map. finish keeps Back
        // from returning here. Saving null for inactiv removes that key.
        if(sintLogat){
            SavePreferences("inactiv", null);
            SavePreferences("online", "true");
            SavePreferences("status","1110");
            Intent intent = new Intent(this, Map.class);
            sintLogat = true;
            startActivity(intent);
            finish();

        }else{
            // Otherwise pick the service URL: "1" or no value selects WEB_URL1, and anything else
            // selects WEB_URL2. This runs on every resume, so a changed preference takes effect
            // the next time the screen is shown.
            if (getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
                WEB_SERVICE_URL =getString(R.string.WEB_URL1);
            } else {
                WEB_SERVICE_URL =getString(R.string.WEB_URL2);
            }
        }
    }

    /**
     * Called only from a successful login with GPS on. GetVersionCode ends by showing an update
     * prompt or by opening Map.
     */
    public void CheckForNewVersion(){
        new GetVersionCode().execute();
    }


    /**
     * Reads the installed version name, scrapes the public store page for the published one, and
     * compares the two in onPostExecute.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        String newVersion;
        String curVersion;
        @Override
        protected String doInBackground(Void... voids) {
            try {
                String versionName = "";
                PackageManager pm = getPackageManager();
                try {
                    PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                    versionName = info.versionName;
                    curVersion = versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // curVersion is still null at this point, so versionName becomes null as well.
                    versionName = curVersion;
                }

                // newVersion starts equal to the installed version. If the fetch or scrape fails,
                // the two compare equal and no update is offered.
                newVersion = versionName;
                final String urlString = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"; // getPackageName() from Context or Activity object
                try {
                    Elements elements;
                    // A blocking fetch with a 30 second timeout. It is allowed here because
                    // doInBackground runs off the UI thread.
                    Document document = Jsoup.connect(urlString).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                    if (document != null) {

                        // For each element whose own text contains "Current Version", every
                        // sibling's text is assigned in turn, so the last sibling of the last
                        // match wins.
                        elements = document.getElementsContainingOwnText("Current Version");
                        for (Element ele : elements) {
                            if (ele.siblingElements() != null) {
                                Elements sibElements = ele.siblingElements();
                                for (Element sibElem : sibElements) {
                                    newVersion = sibElem.text();
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }

                return newVersion;
            } catch (Exception e) {

                return newVersion;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Dismisses the progress dialog if one is still showing. Exceptions are swallowed.
            try {
                dialogGlobal.dismiss();
                dialogGlobalShow = false;
            } catch (Exception e) {
            }

            try{
                // Versions are compared as floats. For example, installed "1.5" against online
                // "1.6" shows the prompt, while equal or older online versions go straight to Map.
                // A null or non-numeric version throws, and the catch below also opens Map.
                if(Float.parseFloat(curVersion) < Float.parseFloat(onlineVersion)){
                    runOnUiThread(() -> {
                        AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
                        alert.setTitle(getResources().getString(R.string.UpdateAvailable));
                        alert.setMessage(getResources().getString(R.string.WantUpdate));
                        // Yes opens the store entry. It uses the market: scheme when the package
                        // com.android.vending is installed and the https page otherwise. This
                        // activity is not finished, so the user comes back to it.
                        alert.setPositiveButton(getResources().getString(R.string.Da), (dialog, whichButton) -> {
                            String package_name = getPackageName(); // package name of the app
                            try{
                                getPackageManager().getPackageInfo("com.android.vending",0);
                                package_name="market://details?id=" + package_name;
                            } catch(Exception e){
                                package_name="https://play.google.com/store/apps/details?id=" + package_name;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(package_name));
                            startActivity(intent);
                        });
                        // No continues exactly like an up-to-date install.
                        alert.setNegativeButton(getResources().getString(R.string.No), (dialog, whichButton) -> {
                            dialog.dismiss();
                            SavePreferences("inactiv", null);
                            SavePreferences("status","1110");
                            Intent intent = new Intent(RegisterActivity.this, Map.class);
                            sintLogat = true;
                            SplashScreen.sintLogat = true;
                            startActivity(intent);
                            finish();
                        });
                        alert.setIcon(android.R.drawable.ic_dialog_alert);
                        alert.show();
                    });
                }else{
                    //start maps
                    SavePreferences("inactiv", null);
                    // Starting Map: clear inactiv, set status, and raise both sintLogat flags so
                    // that this activity's onResume forwards to Map from now on.
                    SavePreferences("status","1110");
                    Intent intent = new Intent(RegisterActivity.this, Map.class);
                    sintLogat = true;
                    SplashScreen.sintLogat = true;
                    startActivity(intent);
                    finish();
                }

            }catch (Exception e){
                // A failure while comparing leads to the same Map start, so a version problem
                // never blocks a login that already succeeded.
                SavePreferences("inactiv", null);
                SavePreferences("status","1110");
                Intent intent = new Intent(RegisterActivity.this, Map.class);
                sintLogat = true;
                SplashScreen.sintLogat = true;
                startActivity(intent);
                finish();
            }
        }
    }

    private void initializeDialog(){
        // Replaces any progress dialog that is showing with a new indeterminate one. If showing
        // fails, the exception is swallowed and dialogGlobalShow keeps its old value.
        try {
            if (dialogGlobalShow) {
                dialogGlobal.dismiss();
            }
            dialogGlobal = ProgressDialog.show(RegisterActivity.this, "", getResources().getString(R.string.Loading), true);
            dialogGlobal.show();
            dialogGlobalShow = true;
        }catch ( Exception e){
        }
    }

    /**
     * Central reply handler. It dismisses the progress dialog, then switches on the action string
     * returned with the reply. Each branch parses result as a nested JSON string and reads ok. A
     * parse failure or missing key ends the branch silently.
     */
    public void DoLogin(String myr,String action){
        try {
            dialogGlobal.dismiss();
            dialogGlobalShow = false;
        }catch ( Exception e){
        }
        received2 = true;
        JSONObject json;
        switch (action){
            // If ok is "1", store the server's imei and open ConfirmCode. "2" and any other value
            // show two different errors.
            case "resend_code":
                try
                {
                    json = new JSONObject(myr);
                    JSONObject questUser = new JSONObject(json.getString("result"));
                    final String tmpUpdate = questUser.getString("ok");
                    try {
                        if (dialogGlobalShow) {
                            dialogGlobal.dismiss();
                        }
                        received2 = true;
                    }catch ( Exception e){
                    }
                    if (tmpUpdate.equalsIgnoreCase("1")) {
                        final String imei = questUser.getString("imei");
                        SavePreferences("VirtualImei", imei);
                        Intent confirm = new Intent(RegisterActivity.this, ConfirmCode.class);
                        startActivity(confirm);
                    }else if (tmpUpdate.equalsIgnoreCase("2")) {
                        MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                        builder.setMessage(getString(R.string.ErrorResendCode1));
                        builder.setTitle(getString(R.string.atentie));
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.create().show();
                    }else{
                        MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                        builder.setMessage(getString(R.string.ErrorResendCode));
                        builder.setTitle(getString(R.string.atentie));
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.create().show();
                    }
                }catch (Exception e){

                }
                break;
            // verify is read with getInt before ok is checked, so a reply that lacks verify aborts
            // even a successful login.
            case "login_new":
                try
                {
                    json = new JSONObject(myr);
                    JSONObject questUser = new JSONObject(json.getString("result"));
                    final String tmpUpdate = questUser.getString("ok");
                    int verifyC = questUser.getInt("verify");
                    String cardEn = "0";
                    String taximetruEn = "0";
                    // On success, the imei from the server replaces the local id, and indicativ
                    // and the card and taximetru values are saved.
                    if (tmpUpdate.equalsIgnoreCase("1")) {
                        final String imei = questUser.getString("imei");
                        SavePreferences("VirtualImei", imei);
                        SavePreferences("indicativ",questUser.getString("indicativ"));
                        cardEn = questUser.getString("card");
                        taximetruEn = questUser.getString("taximetru");
                        SavePreferences("cardEnabled",cardEn);
                        SavePreferences("taximetruEnabled",taximetruEn);

                        // With GPS on, the version check picks the next screen. Otherwise the user
                        // stays here with a prompt to enable GPS and must submit again.
                        if (CheckIfGPSAvailable()) {
                            CheckForNewVersion();
                        }else{
                            try {
                                dialogGlobal.dismiss();
                                dialogGlobalShow = false;
                            }catch ( Exception e){
                            }
                            runOnUiThread(() -> {
                                try {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
                                    alert.setMessage(getResources().getString(R.string.ActivateGPS));
                                    alert.setTitle(getResources().getString(R.string.LoginOK));
                                    alert.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                                    alert.create().show();
                                } catch (Exception e) {
                                }
                            });
                        }
                    }else{
                        // verify 0 offers to resend. That request carries only email and action,
                        // and its reply comes back through the resend_code branch.
                        if(verifyC == 0){
                            MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                            builder.setMessage(getString(R.string.ErrorLogin1));
                            builder.setTitle(getString(R.string.atentie));
                            builder.setPositiveButton(getString(R.string.Da), (dialog, which) -> {
                                initializeDialog();
                                MapWebService map = new MapWebService();
                                List<Pair<String, String>> pairs = new ArrayList<>();
                                pairs.add(new Pair<>("email", mEmail));
                                pairs.add(new Pair<>("action", "resend_code"));
                                map.execute(WEB_SERVICE_URL, "resend_code", pairs, RegisterActivity.this);
                                dialog.dismiss();
                            });
                            builder.setNegativeButton(getString(R.string.Nu), (dialog, which) -> {
                                dialog.dismiss();
                            });
                            builder.create().show();
                        }else{
                            // Any other verify value shows the mesaj text supplied by the server.
                            final String mesaj = questUser.getString("mesaj");
                            MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                            builder.setMessage(mesaj);
                            builder.setTitle(getString(R.string.atentie));
                            builder.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            builder.create().show();
                        }
                    }
                    // Runs for both success and failure. After a failed login both values are
                    // written back as "0"; after a success these lines repeat the values just
                    // saved.
                    SavePreferences("cardEnabled",cardEn);
                    SavePreferences("taximetruEnabled",taximetruEn);
                }catch (Exception e){

                }
                break;
            // Same shape as login_new. If ok is "1", the imei is stored and ConfirmCode is opened.
            // verify decides between offering a resend and showing the account-exists error.
            case "register_new":
                try
                {
                    json = new JSONObject(myr);
                    JSONObject questUser = new JSONObject(json.getString("result"));
                    final String tmpUpdate = questUser.getString("ok");
                    int verifyC = questUser.getInt("verify");
                    try {
                        if (dialogGlobalShow) {
                            dialogGlobal.dismiss();
                        }
                        received2 = true;
                    }catch ( Exception e){
                    }
                    if (tmpUpdate.equalsIgnoreCase("1")) {
                        final String imei = questUser.getString("imei");
                        SavePreferences("VirtualImei", imei);
                        Intent confirm = new Intent(RegisterActivity.this, ConfirmCode.class);
                        startActivity(confirm);
                    }else{
                        if(verifyC == 0){
                            MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                            builder.setMessage(getString(R.string.ErrorAccountExist1));
                            builder.setTitle(getString(R.string.atentie));
                            builder.setPositiveButton(getString(R.string.Da), (dialog, which) -> {
                                initializeDialog();
                                MapWebService map = new MapWebService();
                                List<Pair<String, String>> pairs = new ArrayList<>();
                                getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");
                                pairs.add(new Pair<>("email", mEmail));
                                pairs.add(new Pair<>("action", "resend_code"));
                                map.execute(WEB_SERVICE_URL, "resend_code", pairs, RegisterActivity.this);
                                dialog.dismiss();
                            });
                            builder.setNegativeButton(getString(R.string.Nu), (dialog, which) -> {
                                dialog.dismiss();
                            });
                            builder.create().show();
                        }else{
                            MyDialog.Builder builder = new MyDialog.Builder(RegisterActivity.this);
                            builder.setMessage(getString(R.string.ErrorAccountExist));
                            builder.setTitle(getString(R.string.atentie));
                            builder.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            builder.create().show();
                        }
                    }
                }catch (Exception e){

                }
                break;
            // Every other action, including forgot_password, is handled by ForgotPasswordDevice.
            default:
                ForgotPasswordDevice(myr);
                break;
        }
    }

    /**
     * Checks the GPS provider; false when the check throws.
     */
    private boolean CheckIfGPSAvailable(){
        Boolean mGps = false;
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        try{mGps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER );}catch (Exception e){}
        return mGps;
    }

    //PREFERENCES
    private String LoadPreferences(String name) {
        // Returns null when the key is absent. onResume relies on this to tell an unset value from
        // a set one.
        return getSharedPreferences("USER", Context.MODE_PRIVATE)
                .getString(name, null);
    }

    /**
     * Writes to the same "USER" file that LoadPreferences reads. A null value removes the key,
     * which is how inactiv is cleared. apply updates memory at once and disk in the background, so
     * a later LoadPreferences sees the new value.
     */
    private void SavePreferences(String key, String value){
        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
