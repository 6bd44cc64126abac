/*
 * Shows a one-line order outcome chosen from the "indicativ" intent extra, plays an alarm sound
 * once and closes itself after 2 seconds. It also writes a status value to the USER preferences
 * when it opens. Back presses are ignored, so Back does not close it before the timer does.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class RequestCanceled extends Activity {

	MediaPlayer varRequestCanceled = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_request_canceled);
	    SavePreferences("status", "1110");
	    Intent intent = getIntent();
		String indicativ = intent.getStringExtra("indicativ");
		String timp = intent.getStringExtra("timp");

		TextView text1 = findViewById(R.id.Static_Text1);
		// The literal string "null" selects the refused message. "0", "timp_trecut", "y" and
		// "net_err" each select a fixed message, and any other value is printed with the timp
		// extra as minutes.
		if (!indicativ.equalsIgnoreCase("null")) {
			if (indicativ.equalsIgnoreCase("0")) {
				text1.setText(getResources().getString(R.string.OrderCanceled));
				text1.setTextSize(24);
			} else if (indicativ.equalsIgnoreCase("timp_trecut")) {
				text1.setText(getResources().getString(R.string.OrderSentToDispatch));
			} else if (indicativ.equalsIgnoreCase("y")) {
				text1.setText(getResources().getString(R.string.OrderRefusedByDriver));
			} else if (indicativ.equalsIgnoreCase("net_err")) {
				text1.setText("Din pacate conexiunea ta nu este functionala.");
			} else {
				text1.setText("Comanda preluata de indicativul " + indicativ + " in " + timp + " minute");
			}
		} else {
			text1.setText(getResources().getString(R.string.OrderRefused));
			text1.setTextSize(24);
		}
		try {
			if (varRequestCanceled != null) {
				varRequestCanceled.setLooping(false);
				varRequestCanceled.stop();
		    	varRequestCanceled.release();
		    	varRequestCanceled = null;
			}
		} catch (Exception ignored) {}

		varRequestCanceled = MediaPlayer.create(RequestCanceled.this, R.raw.alarm3);
		varRequestCanceled.setLooping(false);
		// The player releases itself once the sound finishes.
		varRequestCanceled.setOnCompletionListener(MediaPlayer::release);
		varRequestCanceled.setVolume(1.0f, 1.0f);
		varRequestCanceled.start();

		// Close after 2 sec
		Handler mHandler = new Handler();
		// The Handler is created on the main thread, so finish() runs there 2000 ms later.
		mHandler.postDelayed(() -> finish(), 2000);

	}

	private void SavePreferences(String key, String value) {
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
	    SharedPreferences.Editor edt = sp.edit();
	    edt.putString(key, value);
	    edt.apply();
	}

	@Override
	public void onBackPressed() {
		// do nothing.
	}

	@Override
	protected void onPause() {
		try {
			// Stops and frees the sound when the screen is paused before it ends.
			if (varRequestCanceled != null) {
				varRequestCanceled.setLooping(false);
                varRequestCanceled.stop();
		    	varRequestCanceled.release();
		    	varRequestCanceled = null;
			}
		} catch (Exception ignored) {}
	    super.onPause();
	}

}
