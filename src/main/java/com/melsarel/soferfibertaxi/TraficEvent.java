/*
 * Lets the user report a traffic event at the coordinates passed in the launching intent. Each of
 * five image buttons calls SendEvent with a type from 1 to 5, which disables every button, chooses
 * one of two service URLs from the stored link number, and sends a send_trafic_event request with
 * the position, device id and type. MapWebService re-enables the buttons on the UI thread, closes
 * the screen on success and shows a no-connection dialog on error so the user can try again.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class TraficEvent extends Activity{

	String WEB_SERVICE_URL;
	/**
	 * Boxed so SendEvent can call toString on them; missing extras give 0.0.
	 */
	private Double latitude, longitude;
	ImageButton myControl, myRadar, myInchis, myAglomeratie, myAlteveniment;
	Button myClose;
	String myDeviceId;

	/**
	 * Latest created screen; onCreate finishes the previous one and onDestroy clears the field
	 * only if it still points here.
	 */
	protected static TraficEvent myinstance = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences myPrefs = getSharedPreferences("USER", MODE_PRIVATE); 
		myDeviceId = myPrefs.getString("VirtualImei","0");
		
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		longitude = getIntent().getDoubleExtra("longitude", 0.0);		
		
    	// On the first launch myinstance is null and the exception is ignored.
    	try { myinstance.finish(); } catch (Exception ignored){}
    	myinstance = this;
		
		setContentView(R.layout.eveniment_trafic);

		myControl 			= findViewById(R.id.control);
		myRadar 			= findViewById(R.id.radar);
		myInchis 			= findViewById(R.id.inchis);
		myAglomeratie 		= findViewById(R.id.aglomeratie);
		myAlteveniment 		= findViewById(R.id.alteveniment);
		myClose 			= findViewById(R.id.button4);

		// Buttons start enabled; SendEvent disables them until a reply arrives.
		myControl.setEnabled(true);
		myRadar.setEnabled(true);
		myInchis.setEnabled(true);
		myAglomeratie.setEnabled(true);
		myAlteveniment.setEnabled(true);
		myClose.setEnabled(true);

		// Type codes 1 to 5 follow the ids control, radar, inchis, aglomeratie and alteveniment in
		// that order and are sent as tipevent.
		myControl.			setOnClickListener(view -> SendEvent(1));

		myRadar.			setOnClickListener(view -> SendEvent(2));

		myInchis.			setOnClickListener(view -> SendEvent(3));

		myAglomeratie.		setOnClickListener(view -> SendEvent(4));

		myAlteveniment.		setOnClickListener(view -> SendEvent(5));

		myClose.			setOnClickListener(view -> finish());

	}

	@Override
	protected void onDestroy() {
		// A newer screen may already have replaced myinstance; clearing it only when it is this
		// one keeps that newer reference.
		if (myinstance == this) myinstance = null;
		super.onDestroy();
	}
	
	public void SendEvent(int tipEveniment){ 
		
		// All buttons, close included, are disabled so a second tap cannot send another request
		// while one is pending.
		myControl.setEnabled(false);
		myRadar.setEnabled(false);
		myInchis.setEnabled(false);
		myAglomeratie.setEnabled(false);
		myAlteveniment.setEnabled(false);
		myClose.setEnabled(false);
		
		SharedPreferences myPrefs = getSharedPreferences("USER", MODE_PRIVATE);
		// The URL is chosen on each send, so a changed link number applies to the next report.
		String currentlinknumber = myPrefs.getString("currentlinknumber", "1");
		if (currentlinknumber.equalsIgnoreCase("1")) {
			WEB_SERVICE_URL = getString(R.string.WEB_URL1);
		}
		else {
			WEB_SERVICE_URL = getString(R.string.WEB_URL2);
		}
		
		List<Pair<String, String>> myData = new ArrayList<>();
		myData.add(new Pair<>("action", "send_trafic_event"));
		// Double.toString gives the decimal text, e.g. 44.43 becomes "44.43"; 0.0 is sent when no
		// extra was given.
		myData.add(new Pair<>("latitude", latitude.toString()));
		myData.add(new Pair<>("longitude", longitude.toString()));
		myData.add(new Pair<>("imei", myDeviceId));
		myData.add(new Pair<>("tipevent", String.valueOf(tipEveniment)));

		// Same four-argument varargs form as the other screens, tagged "messages".
		new MapWebService().execute(WEB_SERVICE_URL, "messages", myData, TraficEvent.this);
				
	}

	private class MapWebService extends MyWebService {
		@Override
		protected void MyPostExecute(final String[] result) {
			TraficEvent.this.runOnUiThread(() -> {
                myControl.setEnabled(true);
                myRadar.setEnabled(true);
                myInchis.setEnabled(true);
                myAglomeratie.setEnabled(true);
                myAlteveniment.setEnabled(true);
                myClose.setEnabled(true);
                // Any result other than "error" counts as success and closes the screen; on error
                // the buttons stay enabled for a retry.
                if (!result[1].equalsIgnoreCase("error")) {
                    finish();
                } else {

                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TraficEvent.this);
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
}
