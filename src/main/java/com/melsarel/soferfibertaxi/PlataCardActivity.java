/*
 * Shows a payment code that the server generates for the driver's current position. The Generate
 * button runs TryConnection2, which opens the progress dialog and clears the code field. It then
 * reverse-geocodes the coordinates from the launching intent through Bing. Once a non-empty
 * address arrives, ContinuaGenerateCode posts it with the device id and coordinates. MapWebService
 * returns the reply on the UI thread to AfterGenerateCode, which fills the code field. Any failure
 * on the way ends in ShowNetError2's Retry/Close dialog.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.bingmaps.rest.BingMapsRestService;
import org.bingmaps.rest.models.Location;
import org.json.JSONObject;

public class PlataCardActivity extends Activity {

	ProgressDialog dialogGlobal;
	AlertDialog.Builder varNoNet2;
	AlertDialog varNoNet2D;
	/**
	 * Set once the first error dialog exists, so ShowNetError2 cancels the previous one before
	 * showing a new one.
	 */
	Boolean showNoNet2 = false;
	double current_Latitude, current_Longitude;
	/**
	 * Failure flag shared by ReverseGeocodeAsync and its handler; true means the error dialog must
	 * be shown.
	 */
	boolean eroare = true;
	String street;
	/**
	 * Tracks whether dialogGlobal is on screen, so initializeDialog can dismiss an older progress
	 * dialog before opening another.
	 */
	Boolean dialogGlobalShow = false;
	String myDeviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences settingsUSER = getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		// Device id read from the "USER" preferences and sent as "imei"; it is "0" when the key is
		// absent.
		myDeviceId = settingsUSER.getString("VirtualImei", "0");

		setContentView(R.layout.activity_plata_card);

		findViewById(R.id.generate_button).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						TryConnection2();
					}
				});
		findViewById(R.id.inchide_button).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {

						try {
							// dialogGlobal is null until the first Generate, so the dismiss sits
							// in a try and a NullPointerException is ignored.
							dialogGlobal.dismiss();
							dialogGlobalShow = false;
						} catch (Exception e) {
						}

						finish();
					}
				});
		// Coordinates come from the launching intent and default to 0 when the extras are missing.
		current_Latitude = getIntent().getDoubleExtra("latitude", 0);
		current_Longitude = getIntent().getDoubleExtra("longitude", 0);

		TextView strada = findViewById(R.id.textView8);
		strada.setText("");

		// Built once; ShowNetError2 creates a new dialog from it each time. Retry reruns the whole
		// generate flow, and Close ends the activity.
		varNoNet2 = new AlertDialog.Builder(this);
		varNoNet2.setMessage(getResources().getString(
				R.string.NoInternetConnection));
		varNoNet2.setTitle(getResources().getString(R.string.Error));
		varNoNet2.setPositiveButton(
				getResources().getString(R.string.Retry),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						TryConnection2();
					}
				});
		varNoNet2.setNegativeButton(
				getResources().getString(R.string.Close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				});
	}

	public void TryConnection2() {
		initializeDialog();

		GenerateCode();
	}

	/**
	 * Success needs JSON whose "OK" equals "1" (case ignored) plus a "code" field. A different OK
	 * value, a missing key or unparsable text all lead to the error dialog.
	 */
	private void AfterGenerateCode(String result) {
		try {

			dialogGlobal.dismiss();
			dialogGlobalShow = false;
		} catch (Exception e) {
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.getString("OK").equalsIgnoreCase("1")) {
				// Codul de plata generat de server
				String cod = json.getString("code");

				EditText codPlata = findViewById(R.id.cod_plata);
				codPlata.setText(cod);

			} else {
				ShowNetError2();
			}
		} catch (Exception e) {
			ShowNetError2();
		}
	}

	public void ReverseGeocodeAsync() {
		// Cleared first so that the check after the call reacts only to exceptions thrown while
		// building or starting the request; the handler reports its own failures.
		eroare = false;
		try {
			BingMapsRestService bingService = new BingMapsRestService(
					getString(R.string.BingKey), "us-US");

			bingService.ReverseGeocodeAsyncCompleted = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Starts pessimistic: a null result, an empty array or an empty address line
					// all leave this true and show the error dialog.
					eroare = true;
					try {
						if (msg.obj != null) {
							Location[] location = (Location[]) msg.obj;
							if (location != null && location.length > 0) {
								String s = location[0].Address.AddressLine
										.replaceAll("\u00c3\u00a2", "a").replaceAll("\u00c3\u00a2",
												"a");
								TextView strada = findViewById(R.id.textView8);
								strada.setText(s);
								street = s;
								// The address is stored in street, which ContinuaGenerateCode
								// sends, so the code request is made only when an address was
								// found.
								if (street.length() > 0) {
									eroare = false;
									ContinuaGenerateCode();
								}

							}

						}

					} catch (Exception e) {
						eroare = true;
					}
					if (eroare) {
						ShowNetError2();
					}
				}
			};
			bingService
					.ReverseGeocodeAsync(current_Latitude, current_Longitude);

		} catch (Exception e) {
			eroare = true;
		}
		if (eroare) {
			ShowNetError2();
		}
	}

	/**
	 * "currentlinknumber" equal to "1", or absent, selects WEB_URL1. Any other value selects
	 * WEB_URL2.
	 */
	private void ContinuaGenerateCode() {
		SharedPreferences settingsUSER = getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		String myUrl;
		String linknumber = settingsUSER.getString("currentlinknumber", "1");
		if (linknumber.equalsIgnoreCase("1"))
			myUrl = getString(R.string.WEB_URL1);
		else
			myUrl = getString(R.string.WEB_URL2);

		MapWebService service = new MapWebService();

		ArrayList<Pair<String, String>> arguments = new ArrayList<Pair<String, String>>();
		arguments.add(new Pair<String, String>("action", "cod_plata"));
		arguments.add(new Pair<String, String>("imei", myDeviceId));

		arguments.add(new Pair<String, String>("street", street));
		arguments.add(new Pair<String, String>("lat", String
				.valueOf(current_Latitude)));
		arguments.add(new Pair<String, String>("long", String
				.valueOf(current_Longitude)));

		// The reply comes back through MapWebService.MyPostExecute.
		service.execute(myUrl, "cod_plata", arguments,
				this);

	}

	private void GenerateCode() {

		EditText codPlata = findViewById(R.id.cod_plata);
		// Cleared before the request so an old code does not stay visible if the new attempt
		// fails.
		codPlata.setText("");

		ReverseGeocodeAsync();
	}

	public void ShowNetError2() {
		try {
			dialogGlobal.dismiss();
			dialogGlobalShow = false;
		} catch (Exception e) {
		}
		try {
			if (showNoNet2)
				varNoNet2D.cancel();
			showNoNet2 = true;
			varNoNet2D = varNoNet2.create();
			varNoNet2D.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back is ignored, so the screen closes only through the close button or the error dialog's
	 * Close.
	 */
	@Override
	public void onBackPressed() {
		// Do Nothing
	}

	private void initializeDialog() {
		if (dialogGlobalShow)
			dialogGlobal.dismiss();
		// The ProgressDialog.show factory already displays the dialog.
		dialogGlobal = ProgressDialog
				.show(PlataCardActivity.this,
						"",
						getResources().getString(
								R.string.SendingMess1), true);
		dialogGlobal.show();
		dialogGlobalShow = true;
	}

	private class MapWebService extends MyWebService {

		@Override
		protected void MyPostExecute(final String[] result) {
			// Results are handed to the UI thread because AfterGenerateCode and ShowNetError2
			// touch views and dialogs. result[1] holds the reply body, or the text "error" on
			// failure.
			runOnUiThread(new Runnable() {
				public void run() {
					if (!result[1].equalsIgnoreCase("error"))
						AfterGenerateCode(result[1]);
					else
						ShowNetError2();
				}
			});
		}
	}
}
