/*
 * Sends the text typed into the problem box as a "report_a_problem" request, together with the
 * VirtualImei value saved in the USER preferences. The send button checks the text and calls
 * TryConnection. That starts a timer whose first tick shows a progress dialog and sends the
 * request. Later ticks count up, and once the counter passes 5 the attempt ends with a retry
 * dialog. A successful reply reaches DoSomething through MapWebService, while an "error" reply
 * pushes the counter to its limit. The timer task and the reply share the counter and the
 * received, sended and dialog flags, and both change them only on the UI thread.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportAProblem extends Activity {
	/**
	 * The latest instance; onCreate finishes the previous one, so opening the screen again
	 * replaces a copy still open.
	 */
	protected static ReportAProblem myinstance = null;
	Timer countdownTimer;
	TimerTask countdownTimerTask;
	/**
	 * Tick counter for the current attempt; ticks are 3 seconds apart, so with no reply the sixth
	 * tick, 15 seconds after the first, ends the attempt.
	 */
	Integer TotalSeconds = 0;
	Boolean dialogGlobalShow = false;
    ProgressDialog dialogGlobal;
    /**
     * Set once the request has gone out, so later ticks of the same attempt do not send it again.
     */
    Boolean sended = false;
	String myDeviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences cerere_pref = getSharedPreferences("USER", MODE_PRIVATE);
		myDeviceId = cerere_pref.getString("VirtualImei", "0");
		// On the first launch myinstance is null and finish throws, which the empty catch
		// swallows.
		try {
			myinstance.finish();
		} catch (Exception ignored) {}
		myinstance = ReportAProblem.this;
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The layout is set here rather than in onCreate, so each resume inflates fresh views and
        // the listeners are attached to them again.
        setContentView(R.layout.activity_report_problem);

		findViewById(R.id.relativeLayout1).setOnClickListener(buttonSend);

		findViewById(R.id.close).setOnClickListener((View view) -> finish());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending attempt ends with the screen: no later tick shows the network error on it.
		if (countdownTimer != null)
			countdownTimer.cancel();
		if (dialogGlobalShow)
			dialogGlobal.dismiss();
		dialogGlobalShow = false;
	}

	private final View.OnClickListener buttonSend = (View view) -> {
        EditText et = findViewById(R.id.my_textmesaj);
        // Text made only of whitespace counts as empty: an error dialog is shown and nothing is
        // sent.
        if (et.getText().toString().trim().equalsIgnoreCase("")){
        	try {
        		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ReportAProblem.this);
        		myAlertDialog.setMessage(getResources().getString(R.string.NoProblem));
        		myAlertDialog.setTitle(getResources().getString(R.string.Error));
        		myAlertDialog.setNegativeButton(getResources().getString(R.string.Close),(dialog, which) -> dialog.cancel());
        		myAlertDialog.create().show();
        	} catch (Exception ignored) {}
        } else {
	        TryConnection();
        }
    };

	private class MapWebService extends MyWebService {
		@Override
		protected void MyPostExecute(final String[] output) {
			runOnUiThread(() -> {
				if (!output[1].equalsIgnoreCase("error")) {
					DoSomething(output[1]);
				} else {
					// The next tick raises the counter to 6, past the limit, so the retry dialog
					// appears within 3 seconds instead of after the full count.
					TotalSeconds = 5;
				}
			});
		}
	}

	Boolean received = false;
	/**
	 * Called on the UI thread after a successful reply; closes the progress dialog, since the
	 * cancelled timer no longer ticks.
	 */
	public void DoSomething(final String result) {
		// A tick that still runs after this only closes the dialog and sends nothing.
		received = true;
		try {
			countdownTimerTask.cancel();
		} catch (Exception ignored) {}
		if (dialogGlobalShow)
			dialogGlobal.dismiss();
		dialogGlobalShow = false;
		try {
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ReportAProblem.this);
			myAlertDialog.setMessage(getResources().getString(R.string.YourReportHasBeenSent));
			myAlertDialog.setPositiveButton(getResources().getString(R.string.OK), (dialog, which) -> {
				dialog.cancel();
				finish();
			});
			myAlertDialog.create().show();
		} catch (Exception ignored) {}
	}

	public void ShowNetError() {
		try {
		    // Retry starts a whole new attempt through TryConnection; Close only dismisses the
		    // dialog and leaves the screen open.
		    runOnUiThread(() -> {
			    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ReportAProblem.this);
			    myAlertDialog.setMessage(getResources().getString(R.string.NoInternetConnection));
			    myAlertDialog.setTitle(getResources().getString(R.string.Error));
			    myAlertDialog.setPositiveButton(getResources().getString(R.string.Retry),(dialog, which) -> {
				    dialog.cancel();
				    TryConnection();
				});
			    myAlertDialog.setNegativeButton(getResources().getString(R.string.Close),(dialog, which) -> dialog.cancel());
			    myAlertDialog.create().show();
		    });
		} catch (Exception ignored) {}
	}

	/**
	 * Resets the attempt state and starts a new timer (ending the previous one), so Retry sends
	 * the report again from scratch.
	 */
	public void TryConnection() {
		// These fields are shared with the timer task; clearing them lets the first tick of the
		// new attempt send the report.
		TotalSeconds = 0;
		received = false;
		sended = false;

		// countdown
	    countdownTimerTask = new TimerTask() {
			public void run() {
			    runOnUiThread(() -> {
			    	TotalSeconds++;
			    	if (TotalSeconds > 5) {
			    		try {
			    			// This cancels the task itself, stopping further ticks; sended stays
			    			// true, so the send block below is skipped and only the retry dialog
			    			// is shown.
			    			cancel();
			    		} catch (Exception ignored) {}
			            if (dialogGlobalShow)
			                dialogGlobal.dismiss();
			            dialogGlobalShow = false;
			            ShowNetError();
			    	}
			    	if (received) {
		    			try {
			    			cancel();
			    		} catch (Exception ignored) {}
			            if (dialogGlobalShow)
			                dialogGlobal.dismiss();
			            dialogGlobalShow = false;
			    	}
			    	// True only on the first tick of an attempt: it reads the current text at that
			    	// moment and sends it.
			    	if (!received && !sended) {
			            sended = true;
						if (dialogGlobalShow)
							dialogGlobal.dismiss();
						dialogGlobal = ProgressDialog.show(
								ReportAProblem.this, "",
								getResources().getString(R.string.SendingMess),
								true);
						dialogGlobal.show();
						dialogGlobalShow = true;
    					EditText et = findViewById(R.id.my_textmesaj);

						List<Pair<String, String>> data = new ArrayList<>();
		    			data.add(new Pair<>("action", "report_a_problem"));
						data.add(new Pair<>("imei", myDeviceId));
						data.add(new Pair<>("problema", et.getText().toString()));

						SharedPreferences cerere_pref = getSharedPreferences("USER", MODE_PRIVATE);

						// Any saved currentlinknumber other than "1" selects the second URL; with
						// nothing saved the first is used.
						if (cerere_pref.getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
							new MapWebService().execute(
									getString(R.string.WEB_URL1),
									"SendMessage",
									data,
									ReportAProblem.this);
						} else {
							new MapWebService().execute(
									getString(R.string.WEB_URL2),
									"SendMessage",
									data,
									ReportAProblem.this);
						}
			    	}
			    });

			}
		};
		/* Set the count down timer to run every 3 seconds, in place of the previous attempt's */
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdownTimer = new Timer();
		long delay = 0;
		long intevalPeriod = 3 * 1000;
		/* Schedule the timer, starting immediately, every 3000ms */
		countdownTimer.schedule(countdownTimerTask,delay,intevalPeriod);
	}
}
