/*
 * Lists the driver's online rides between two date-times and sums their totals. onCreate sets the
 * range to today from 00:00 to 23:59 and loads at once with the settlement flag on. The search
 * button reloads without that flag. The start and stop text views double as pickers, and their
 * displayed text, not the Calendar fields, is what GetData sends. The reply goes through
 * MapWebService to AfterGetData, which may raise a settlement alert, then fills the list and the
 * total. Any failure ends in the Retry/Close dialog.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatiOnline extends Activity {

	ProgressDialog dialogGlobal;
	AlertDialog.Builder varNoNet2;
	AlertDialog varNoNet2D;
	Boolean showNoNet2 = false;
	/**
	 * Seed the picker dialogs with the last chosen values; the request itself reads the text
	 * views.
	 */
	Calendar cDataStart, cDataStop;
	TextView dataStart, dataStop;
	String myDeviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final SharedPreferences settingsUSER = getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		myDeviceId = settingsUSER.getString("VirtualImei", "0");

		setContentView(R.layout.activity_plationline);

		dataStart = findViewById(R.id.dataStart);
		dataStop = findViewById(R.id.dataStop);

		findViewById(R.id.button).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						TryConnection2(false);
					}
				});
		findViewById(R.id.close).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						finish();
					}
				});

		cDataStart = Calendar.getInstance();
		cDataStart.set(Calendar.HOUR_OF_DAY, 0);
		cDataStart.set(Calendar.MINUTE, 0);
		// Calendar.MONTH counts from zero, hence the +1. Day 5 of month index 2 shows as
		// "05-03-yyyy 00:00".
		dataStart.setText(String.format("%02d-%02d-%04d %02d:%02d",
				cDataStart.get(Calendar.DAY_OF_MONTH),
				cDataStart.get(Calendar.MONTH) + 1,
				cDataStart.get(Calendar.YEAR),
				cDataStart.get(Calendar.HOUR_OF_DAY),
				cDataStart.get(Calendar.MINUTE)));

		cDataStop = Calendar.getInstance();
		cDataStop.set(Calendar.HOUR_OF_DAY, 23);
		cDataStop.set(Calendar.MINUTE, 59);
		dataStop.setText(String.format("%02d-%02d-%04d %02d:%02d",
				cDataStop.get(Calendar.DAY_OF_MONTH),
				cDataStop.get(Calendar.MONTH) + 1,
				cDataStop.get(Calendar.YEAR),
				cDataStop.get(Calendar.HOUR_OF_DAY),
				cDataStop.get(Calendar.MINUTE)));

		dataStart.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				myPickupDateStart();

			}
		});

		dataStop.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				myPickupDateStop();

			}
		});

		varNoNet2 = new AlertDialog.Builder(this);
		varNoNet2.setMessage(getResources().getString(
				R.string.NoInternetConnection));
		varNoNet2.setTitle(getResources().getString(R.string.Error));
		varNoNet2.setPositiveButton(
				getResources().getString(R.string.Retry),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
						// Retry asks again with getDecont, like the first load.
						TryConnection2(true);
					}
				});
		varNoNet2.setNegativeButton(
				getResources().getString(R.string.Close),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Close only dismisses the dialog; the screen stays open, with whatever
						// list it already had.
						arg0.cancel();
					}
				});

		TryConnection2(true);
	}

	/**
	 * The flag decides whether the request carries getDecont=1. It is true for the first load and
	 * for Retry, and false for the search button.
	 */
	public void TryConnection2(boolean specialGetOnlineHistoryNew) {
		initializeDialog();

		GetData(specialGetOnlineHistoryNew);
	}

	public void myPickupDateStart() {
		// A date pick sets the text with 00:00 and then opens a time picker. If that picker is
		// dismissed, the text keeps 00:00 while cDataStart keeps its earlier hour and minute. The
		// time picker runs in 12-hour mode (last argument false).
		new DatePickerDialog(PlatiOnline.this, new OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month,
					final int day) {
				cDataStart.set(year, month, day);
				dataStart.setText(String.format("%02d-%02d-%04d 00:00", day,
						month + 1, year));

				new TimePickerDialog(PlatiOnline.this,
						new OnTimeSetListener() {

							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								cDataStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
								cDataStart.set(Calendar.MINUTE, minute);
								dataStart.setText(String.format(
										"%02d-%02d-%04d %02d:%02d", day,
										month + 1, year, hourOfDay, minute));
							}
						}, cDataStart.get(Calendar.HOUR_OF_DAY),
						cDataStart.get(Calendar.MINUTE), false).show();
			}
		}, cDataStart.get(Calendar.YEAR), cDataStart.get(Calendar.MONTH),
				cDataStart.get(Calendar.DAY_OF_MONTH)).show();

	}

	public void myPickupDateStop() {
		// Same flow as the start picker, except the provisional time written after the date is
		// 23:59.
		new DatePickerDialog(PlatiOnline.this, new OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month,
					final int day) {
				cDataStop.set(year, month, day);
				dataStop.setText(String.format("%02d-%02d-%04d 23:59", day,
						month + 1, year));

				new TimePickerDialog(PlatiOnline.this,
						new OnTimeSetListener() {

							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								cDataStop.set(Calendar.HOUR_OF_DAY, hourOfDay);
								cDataStop.set(Calendar.MINUTE, minute);
								dataStop.setText(String.format(
										"%02d-%02d-%04d %02d:%02d", day,
										month + 1, year, hourOfDay, minute));
							}
						}, cDataStop.get(Calendar.HOUR_OF_DAY),
						cDataStop.get(Calendar.MINUTE), false).show();
			}
		}, cDataStop.get(Calendar.YEAR), cDataStop.get(Calendar.MONTH),
				cDataStop.get(Calendar.DAY_OF_MONTH)).show();

	}

	/**
	 * Expects a "comenzi" array; a missing array or a bad field aborts the whole update and shows
	 * the network error, with Retry.
	 */
	private void AfterGetData(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);

			JSONArray jArray = json.getJSONArray("comenzi");

			// Stays "0" when the reply has no "totalDecont". Any other string, even "0.00", raises
			// the blocking alert.
			String totalDecont="0";
			double tot = 0;
			try{
				totalDecont = json.getString("totalDecont");
			}catch (Exception e) {
			}
			if (totalDecont.equalsIgnoreCase("0")==false ){
			
				AlertDialog.Builder builder = new AlertDialog.Builder(PlatiOnline.this);
				builder.setTitle("ATENTIE!!!");
				// With totalDecont "12.50" the message reads "Aveti de incasat 12.50RON." The
				// alert cannot be cancelled and Continua only closes it.
				builder.setMessage("Aveti de incasat "+totalDecont+"RON.\n Curse online decontate de procesator.");		 
				builder.setCancelable(false);		 
					
				builder.setPositiveButton("Continua", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
				builder.create().show();
			
			}
			
			ArrayList<PlatiList> listComenzi = new ArrayList<PlatiList>();

			// Formats with two decimals in the device locale, so 19.5 gives "19.50" or "19,50".
			// The label is first set from tot, still 0, and is rewritten after the loop.
			DecimalFormat df = new DecimalFormat("0.00");
			
			String sTotal = df.format(tot);
			TextView textTotal = findViewById(R.id.textTotal);
			textTotal.setText("Total: "+sTotal+" RON");
			
			// Each element must carry dest_street, nume_client, total, dataStop and decontat. A
			// missing key throws, the old list stays on screen, and the error dialog appears.
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject oneObject = jArray.getJSONObject(i);

				PlatiList temp = new PlatiList();
				String strada = oneObject.getString("dest_street");

				temp.setNume(oneObject.getString("nume_client"));
				temp.setTotal(oneObject.getString("total"));
				temp.setStreet(strada);
				temp.setData(oneObject.getString("dataStop"));
				temp.setDecontat(oneObject.getString("decontat"));
				listComenzi.add(temp);

				// Totals are parsed as doubles, so "12.5" and "7" add up to 19.5. A non-numeric
				// total throws and takes the error path.
				tot=tot+Double.valueOf(oneObject.getString("total"));
			}

			PlatiListAdapter comenziAdapter = new PlatiListAdapter(this,
					listComenzi);
			ListView plati = findViewById(R.id.listView1);
			plati.setAdapter(comenziAdapter);
			plati.setFastScrollEnabled(true);

			sTotal = df.format(tot);
			
			textTotal = findViewById(R.id.textTotal);
			textTotal.setText("Total: "+sTotal+" RON");
			
			// Dismissed here only on success; on failure ShowNetError2 dismisses it.
			dialogGlobal.dismiss();

		} catch (Exception e) {
			ShowNetError2();
		}
	
	}

	private void GetData(boolean specialGetOnlineHistoryNew) {
		SharedPreferences settingsUSER = getSharedPreferences("USER",
				Context.MODE_PRIVATE);

		String myUrl;
		String linknumber = settingsUSER.getString("currentlinknumber", "1");
		// Same choice as in PlataCardActivity: "1", or no stored value, selects WEB_URL1.
		if (linknumber.equalsIgnoreCase("1"))
			myUrl = getString(R.string.WEB_URL1);
		else
			myUrl = getString(R.string.WEB_URL2);

		MapWebService service = new MapWebService();

		ArrayList<Pair<String, String>> arguments = new ArrayList<Pair<String, String>>();
		arguments.add(new Pair<String, String>("action",
				"get_online_history_new"));
		if (specialGetOnlineHistoryNew)
			arguments.add(new Pair<String, String>("getDecont", "1"));
		
		arguments.add(new Pair<String, String>("imei", myDeviceId));
		// The dates are sent exactly as displayed, in the form dd-MM-yyyy HH:mm.
		arguments.add(new Pair<String, String>("datastart", dataStart.getText()
				.toString()));
		arguments.add(new Pair<String, String>("datastop", dataStop.getText()
				.toString()));

		service.execute(myUrl, "get_online_history", arguments,
				this);

	}

	public void ShowNetError2() {
		try {
			dialogGlobal.dismiss();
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

	private void initializeDialog() {
		// dialogGlobal is null on the first call, so the dismiss sits in a try.
		try {
			dialogGlobal.dismiss();
		} catch (Exception e) {
		}
		dialogGlobal = ProgressDialog
				.show(PlatiOnline.this,
						"",
						getResources().getString(
								R.string.SendingMess1), true);
		dialogGlobal.show();
	}

	private class MapWebService extends MyWebService {

		@Override
		protected void MyPostExecute(final String[] result) {
			// result[1] is either the reply body or "error". The handling runs on the UI thread
			// because it updates views and dialogs.
			runOnUiThread(new Runnable() {
				public void run() {
					if (!result[1].equalsIgnoreCase("error"))
						AfterGetData(result[1]);
					else
						ShowNetError2();
				}
			});
		}
	}
}
