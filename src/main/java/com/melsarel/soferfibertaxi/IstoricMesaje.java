/*
 * Fetches the message history for the stored VirtualImei value from a web service and lists it as
 * message and timestamp rows. onCreate picks the service URL and builds the request for
 * MapWebService, whose MyPostExecute either passes the returned JSON text to Run or shows a
 * no-connection dialog. Run turns the JSON array into MesajeList items bound through
 * MesajeListAdapter. A static reference keeps at most one instance of this screen open.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IstoricMesaje extends Activity {
    String WEB_SERVICE_URL;
    /**
     * Most recently created instance; onCreate finishes the previous one before replacing it.
     */
    protected static IstoricMesaje myinstance;


    /**
     * Works on UI thread
     */
    public void Run(String rezultat){
        // Each array element must be an object with string fields "mesaj" and "timestamp"; a
        // malformed reply or a missing key throws, and the catch then leaves the list without rows
        // from this reply.
        try {
            JSONArray jsonArray = new JSONArray(rezultat);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            ArrayList<MesajeList> mesajeLists = new ArrayList<>();
            for (int i=0; i< jsonArray.length(); ++i) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                MesajeList pl = new MesajeList(jObj.getString("mesaj"),jObj.getString("timestamp"));
                // This ArrayAdapter is filled but never attached to a view; the list shows
                // mesajeLists through MesajeListAdapter.
                adapter.add(jObj.getString("timestamp"));
                mesajeLists.add(pl);
            }
            MesajeListAdapter mesajeListAdapter = new MesajeListAdapter(IstoricMesaje.this, mesajeLists);
            ListView lvMesajeList = findViewById(R.id.listMess);
            lvMesajeList.setAdapter(mesajeListAdapter);
            lvMesajeList.setFastScrollEnabled(true);
        }
        catch (Exception e){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On the first launch myinstance is null, so this throws and the catch moves on.
            myinstance.finish();
        }
        catch (Exception e){

        }
        myinstance = IstoricMesaje.this;
        setContentView(R.layout.istoric_mesaje);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // Link number "1", the default, compared ignoring case, selects WEB_URL1; any other stored
        // value selects WEB_URL2.
        if (getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
            WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        } else {
            WEB_SERVICE_URL = getString(R.string.WEB_URL2);
        }
        String imei = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("action", "get_all_messages"));
        params.add(new Pair<>("imei", imei));
        // Four positional arguments, in this order: service URL, the tag "messages", the request
        // parameters and this activity.
        Object[] objs = new Object[4];
        objs[0] = WEB_SERVICE_URL;
        objs[1] = "messages";
        objs[2] = params;
        objs[3] = IstoricMesaje.this;
        new MapWebService().execute(objs);
    }

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(final String[] rezultat){
            IstoricMesaje.this.runOnUiThread(() -> {
                // Index 1 holds either the response text or the literal "error", which gets the
                // dialog instead; Run goes through runOnUiThread because it touches views.
                if(!rezultat[1].equalsIgnoreCase("error")){
                    Run(rezultat[1]);
                }
                else{
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(IstoricMesaje.this);
                        builder.setTitle(getString(R.string.atentie));
                        builder.setMessage(getString(R.string.NoInternetConnection));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getString(R.string.continua),
                                (dialog, which) -> dialog.cancel());
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception ignored) {

                    }
                }
            });
        }
    }

}
