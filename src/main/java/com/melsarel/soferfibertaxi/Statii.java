/*
 * Shows the driver a list of stations fetched from a web service. onCreate reads the device id,
 * screen-light setting and server choice from the "USER" preferences, sends a first request and
 * wires a refresh button throttled by a static timestamp. MapWebService hands each reply back on
 * the UI thread: an "error" reply raises a dialog, and anything else goes to Run, which parses a
 * JSON array into StatiiList rows and sets a StatiiListAdapter on listView1. The static myinstance
 * lets each new copy of the screen finish the previous one.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Statii extends Activity {

    /**
     * Last created screen; onCreate finishes it before replacing it with the new one.
     */
    protected static Statii myinstance;

    /**
     * Taken from the "VirtualImei" preference ("0" if absent) and sent as the imei request
     * parameter.
     */
    String myDeviceId;

    /**
     * Chosen in onCreate before the first RefreshList call, which needs it set.
     */
    String WEB_SERVICE_URL;

    private void RefreshList() {
        List<Pair<String, String>> parameters = new ArrayList<>();
        parameters.add(new Pair<>("action", "preia_statii"));
        parameters.add(new Pair<>("imei", myDeviceId));

        // The reply comes back through MapWebService.MyPostExecute, not as a return value.
        new MapWebService().execute(
                WEB_SERVICE_URL,
                "Statii",
                parameters,
                this);
    }

    public void Run(String aMessage) {
        JSONArray jsonStatii;
        try {
            // Text that is not a JSON array returns here and leaves the current list as it was.
            jsonStatii = new JSONArray(aMessage);
        } catch (Exception ee) {
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1);

        ArrayList<StatiiList> listaStatii = new ArrayList<StatiiList>();
        try {
            // Each element needs the keys nume, distanta, masini, in_statie and masini_in_statie;
            // getString throws on a missing one, and the empty catch then drops the whole update,
            // so the old list stays on screen.
            for (int i = 0; i < jsonStatii.length(); i++) {
                JSONObject obj = jsonStatii.getJSONObject(i);
                adapter.add(obj.getString("nume"));

                StatiiList iStatie = new StatiiList();
                iStatie.setStatie(obj.getString("nume"));
                iStatie.setDistanta(obj.getString("distanta"));
                iStatie.setMasini(obj.getString("masini"));
                iStatie.setInStatie(obj.getString("in_statie"));
                iStatie.setMasiniInStatie(obj.getString("masini_in_statie"));

                listaStatii.add(iStatie);
            }

            // An empty JSON array still reaches here and shows an empty list.
            StatiiListAdapter adaptorStatii = new StatiiListAdapter(this, listaStatii);

            ListView lstStatii = findViewById(R.id.listView1);
            lstStatii.setAdapter(adaptorStatii);
            lstStatii.setFastScrollEnabled(true);
        } catch (Exception e) {
        }
    }

    /**
     * Static, so all copies of the screen share it; starting at 0 lets the first click through,
     * and the load in onCreate does not set it.
     */
    public static long lastRunStatii = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences loginDetails = getSharedPreferences("USER", MODE_PRIVATE);
        myDeviceId = loginDetails.getString("VirtualImei", "0");

        // Only one instance of this screen is kept open
        try {
            // On the first launch myinstance is null, so this throws and the catch swallows it.
            myinstance.finish();
        } catch (Exception eee) {
        }

        myinstance = this;

        setContentView(R.layout.statii);

        // An absent "c_lumina" or a value of "1" (any case) keeps the screen on and, on API 27 and
        // later, shows it over the lock screen and turns it on; a value such as "0" adds none of
        // this.
        if (getSharedPreferences("USER", MODE_PRIVATE).getString("c_lumina", null) == null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        } else if (getSharedPreferences("USER", MODE_PRIVATE).getString("c_lumina", "1").equalsIgnoreCase("1")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        }

        // A "currentlinknumber" of "1" or no value at all picks WEB_URL1; any other value picks
        // WEB_URL2.
        if (getSharedPreferences("USER", MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
            WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        } else {
            WEB_SERVICE_URL = getString(R.string.WEB_URL2);
        }

        RefreshList();

        findViewById(R.id.button1).setOnClickListener(view -> {
            // Refresh at most once every 3 seconds
            if (System.currentTimeMillis() - lastRunStatii > 3000) {
                // Example: a click at time t refreshes; a second at t+2000 only shows the dialog;
                // one at t+3001 refreshes again.
                lastRunStatii = System.currentTimeMillis();

                RefreshList();
            } else {
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Statii.this);
                    alertDialogBuilder.setTitle(getString(R.string.atentie));
                    alertDialogBuilder
                            .setMessage(getString(R.string.errDes))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.continua),
                                    (dialog, id) -> dialog.cancel()
                            );

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } catch (Exception eee) {
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(view -> finish());
    }

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] response) {
            // The dialog and list updates are posted to the UI thread.
            runOnUiThread(() -> {
                try {
                    // response[1] carries the body; the literal "error" (any case) shows the
                    // no-connection dialog instead of parsing.
                    if (!response[1].equalsIgnoreCase("error")) {
                        Run(response[1]);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Statii.this);
                        alertDialogBuilder.setTitle(getString(R.string.atentie));
                        alertDialogBuilder
                                .setMessage(getString(R.string.NoInternetConnection))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.continua),
                                        (di, i) -> di.cancel());

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } catch (Exception eee) {
                }
            });
        }
    }
}
