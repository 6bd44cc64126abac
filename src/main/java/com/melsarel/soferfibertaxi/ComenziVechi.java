/*
 * On creation the screen finishes any earlier instance, applies the keep-screen-on preference and
 * picks one of two server URLs from "currentlinknumber". It then wires the back and close buttons
 * and posts a "get_comenzi_vechi" request with the stored virtual IMEI. The reply reaches
 * MapWebService, which on the UI thread either passes the body to Run or shows a no-connection
 * dialog. Run turns the body into PromotiiList rows for listView2.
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
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the old orders of this device with the driver who won each; only one instance stays
 * open, since a new one finishes the previous.
 */
public class ComenziVechi extends Activity {

	String WEB_SERVICE_URL;
	public static long lastRunComenzi = 0;
	/**
	 * Static so that the next onCreate can reach and finish the instance that is already open.
	 */
	protected static ComenziVechi myinstance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On the very first launch myinstance is null, so finish() throws and the empty catch
		// absorbs it.
		try { myinstance.finish(); } catch (Exception ignored){}
		myinstance = this;

		setContentView(R.layout.comenzi_vechi);

		SharedPreferences myPrefs = getSharedPreferences("USER", MODE_PRIVATE);
		// Unset "c_lumina" or "1" keeps the screen on, as in ToateComenzile.
		if (myPrefs.getString("c_lumina", "1").equalsIgnoreCase("1")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				setShowWhenLocked(true);
				setTurnScreenOn(true);
			}
		}

		// Any stored value other than "1", compared case-insensitively, selects WEB_URL2; a
		// missing key defaults to "1".
		if (myPrefs.getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
			WEB_SERVICE_URL = getString(R.string.WEB_URL1);
		}
		else {
			WEB_SERVICE_URL = getString(R.string.WEB_URL2);
		}

		findViewById(R.id.button1).setOnClickListener(v -> {
			// Back to all orders at most once per 3000 ms; the timestamp lives on ToateComenzile,
			// as ToateComenzile keeps this screen's on ComenziVechi.
			if ((System.currentTimeMillis()-ToateComenzile.lastRunComenzi)>3000){
				ToateComenzile.lastRunComenzi = System.currentTimeMillis();
				Intent startActivityIntent=new Intent(ComenziVechi.this,ToateComenzile.class);
				// This screen is closed, not left on the back stack behind the new one.
				finish();
				startActivity(startActivityIntent);
			}
			else {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(ComenziVechi.this);
					builder.setTitle(getString(R.string.atentie));
					builder.setMessage(getString(R.string.errDes));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.continua), (dialog, id) -> dialog.cancel());
					builder.create().show();
				} catch (Exception ignored) {}
			}
		});

		findViewById(R.id.close).setOnClickListener(v -> finish());

		List<Pair<String, String>> myData = new ArrayList<>();
		myData.add(new Pair<>("action", "get_comenzi_vechi"));
		// "0" is sent when no virtual IMEI has been stored yet.
		myData.add(new Pair<>("imei", myPrefs.getString("VirtualImei","0")));
		new MapWebService().execute(WEB_SERVICE_URL, "comenzivechi", myData, ComenziVechi.this);
	}

	private class MapWebService extends MyWebService {
		@Override
		protected void MyPostExecute(final String[] result) {
			ComenziVechi.this.runOnUiThread(() -> {
				// Failures arrive as the literal "error" in result[1]; any other value is treated
				// as a reply body.
				if (!result[1].equalsIgnoreCase("error")) {
					Run(result[1]);
				} else {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(ComenziVechi.this);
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
	 * Expects a JSON array with PromotiiList's fields; any parse error drops the whole list.
	 */
	public void Run(String rezultat){
		try {
			JSONArray jsonArray = new JSONArray(rezultat);
			ArrayList<PromotiiList> listaComenzi = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				boolean isBonus = false;
				// A missing bonus key leaves isBonus false without dropping the row; only "1", in
				// any case, counts as a bonus.
				try { isBonus = jsonObject.getString("bonus").equalsIgnoreCase("1"); } catch (Exception ignored){}
				listaComenzi.add(new PromotiiList(jsonObject.getString("data"),
						jsonObject.getString("adresa"),
						jsonObject.getString("castigator_indicativ"),
						jsonObject.getString("castigator_distanta"),
						jsonObject.getString("castigator_tip"),
						jsonObject.getString("eu_distanta"),
						jsonObject.getString("eu_tip"),
						jsonObject.getString("am_castigat"),
						isBonus));
			}

			// A fresh adapter is built on every reply, so each call to Run replaces the whole
			// list.
			PromotiiListAdapter adapter = new PromotiiListAdapter(this, listaComenzi);
			ListView listView = findViewById(R.id.listView2);
			listView.setAdapter(adapter);
			listView.setFastScrollEnabled(true);
		} catch (Exception mye) {
		}
	}
}
