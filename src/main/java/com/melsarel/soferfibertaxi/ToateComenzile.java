/*
 * Fetches the get_all_commands list for this device from a web service and shows it in a list
 * view. onCreate finishes any earlier instance held in the static myinstance, applies the
 * keep-screen-on preference, picks one of two service URLs from the stored link number, and starts
 * an asynchronous request. MapWebService hands the reply back on the UI thread to Run, which
 * parses a JSON array into ComenziList rows. A button opens ComenziVechi, limited to once every
 * three seconds through that class's static timestamp.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

public class ToateComenzile extends Activity{

	String WEB_SERVICE_URL;
	public static long lastRunComenzi=0;
	/**
	 * Set by each onCreate so the next one can finish this screen.
	 */
	protected static ToateComenzile myinstance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// On the first launch myinstance is null and the resulting exception is ignored.
    	try { myinstance.finish(); } catch (Exception ignored){}
    	myinstance = this;

		setContentView(R.layout.comenzi_toate);

        SharedPreferences myPrefs = getSharedPreferences("USER", MODE_PRIVATE);
        // True when c_lumina has never been stored, so keeping the screen on is the default;
        // otherwise it applies only when the stored value is "1".
        Boolean c_lumina = myPrefs.getString("c_lumina", null) == null;
        if (c_lumina) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// setShowWhenLocked and setTurnScreenOn exist only from API 27, so older devices get
			// just the window flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				setShowWhenLocked(true);
				setTurnScreenOn(true);
			}
		}
		else {
			if (myPrefs.getString("c_lumina", "1").equalsIgnoreCase("1")){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
					setShowWhenLocked(true);
					setTurnScreenOn(true);
				}
			}
		}

		// Any link number other than "1", compared ignoring case, selects the second URL; a
		// missing value defaults to "1".
		String currentlinknumber = myPrefs.getString("currentlinknumber", "1");
		if (currentlinknumber.equalsIgnoreCase("1")) {
			WEB_SERVICE_URL = getString(R.string.WEB_URL1);
		}
		else {
			WEB_SERVICE_URL = getString(R.string.WEB_URL2);
		}

		findViewById(R.id.button1).setOnClickListener(v -> {
			// Reads and writes the timestamp kept in ComenziVechi, so a tap 2500 ms after the last
			// opening shows the errDes warning, while one after 3000 ms opens the screen.
			if ((System.currentTimeMillis()-ComenziVechi.lastRunComenzi)>3000){
				ComenziVechi.lastRunComenzi = System.currentTimeMillis();
				Intent startActivityIntent=new Intent(ToateComenzile.this,ComenziVechi.class);
				// This screen closes as the other opens, so the two are not stacked.
				finish();
				startActivity(startActivityIntent);
			}
			else {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(ToateComenzile.this);
					builder.setTitle(getString(R.string.atentie));
					builder.setMessage(getString(R.string.errDes));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.continua), (dialog, id) -> dialog.cancel());
					builder.create().show();
				} catch (Exception ignored) {}
			}
		});
		
		findViewById(R.id.close).setOnClickListener(v -> finish());
		
		// Falls back to "0" when no VirtualImei is stored; the value is sent as the imei field.
		String myDeviceId = myPrefs.getString("VirtualImei","0"); 
		List<Pair<String, String>> myData = new ArrayList<>();

		myData.add(new Pair<>("action", "get_all_commands"));
		myData.add(new Pair<>("imei", myDeviceId));

		// URL, tag string, form fields and this activity are passed to MyWebService as one varargs
		// array.
		Object[] mapObjs = {WEB_SERVICE_URL, "toatecomenzile", myData, ToateComenzile.this};
		new MapWebService().execute(mapObjs);
	}

	private class MapWebService extends MyWebService {
		@Override
		protected void MyPostExecute(final String[] result) {
			// The list and dialogs are touched only through runOnUiThread; result[1] is either the
			// text Run parses or "error", which shows the no-connection dialog.
			ToateComenzile.this.runOnUiThread(() -> {
                if (!result[1].equalsIgnoreCase("error")) {
                    Run(result[1]);
                } else {

                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ToateComenzile.this);
                        builder.setTitle(getString(R.string.atentie));
                        builder.setMessage(getString(R.string.NoInternetConnection));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getString(R.string.continua), (dialog, id) -> dialog.cancel());
                        builder.create().show();
                    } catch (Exception ignored) {
                    }
                }
            });
		}
	}	
	
	
	/**
	 * Builds one ComenziList row per JSON object from its data, adresa and participanti fields and
	 * an optional bonus flag; any parse failure leaves the list view as it was.
	 */
	public void Run(String rezultat){
		try {
			JSONArray jsonArray;

			jsonArray = new JSONArray(rezultat);
			ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
			List<ComenziList> MyListaComenzi=new ArrayList<ComenziList>();
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				arrayAdapter1.add(jsonObject.getString("data"));
				boolean isBonus = false;
				// bonus may be absent; it counts only when equal to "1" ignoring case, otherwise
				// it stays false.
				try { isBonus = jsonObject.getString("bonus").equalsIgnoreCase("1"); } catch (Exception ignored){}
				MyListaComenzi.add(new ComenziList(jsonObject.getString("data"),
						jsonObject.getString("adresa"),
						jsonObject.getString("participanti"),
						isBonus));
			}

			// The new adapter replaces any previous one in listView3 with the full parsed list.
			ComenziListAdapter adapter = new ComenziListAdapter(this, MyListaComenzi);
			ListView listView = findViewById(R.id.listView3);
			listView.setAdapter(adapter);
			listView.setFastScrollEnabled(true);	



		} catch (Exception mye) {
		}
	}	
}
