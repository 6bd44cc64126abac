/*
 * Lets the user edit a driver's document expiry dates and two document numbers, checks them
 * against today's date, and sends the valid ones with a password to a web service. onCreate fills
 * the views from the intent extras, or from static copies taken by onPause when the static
 * isChanged flag is set. It then attaches watchers that set that flag on any edit. VerificareDate
 * colours each label red when its field fails myCheckData or myCheckDataID, and Salveaza reuses
 * the same checks to build the request. MapWebService handles the reply on the UI thread and
 * closes the screen only when the server answers result ok.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class Documente extends Activity {

    /**
     * Holds the most recent instance so that a new onCreate can finish the previous one, which
     * keeps a single copy of this screen open.
     */
    protected static Documente myinstance;
    /**
     * Shared across instances: once any field is edited, the next onCreate restores the cached
     * values below instead of the intent extras. Back, Renunta and a save the server accepts
     * reset it to false.
     */
    public static boolean isChanged = false;
    /**
     * VerificareDate recolours each label to flag its paired data view; the data views hold date
     * text in year-month-day form.
     */
    TextView labelTransport, dataTransport, labelTaxi, dataTaxi, labelAgreere, dataAgreere, labelITP, dataITP;
    TextView labelAsigBP, dataAsigBP, labelMetrologie, dataMetrologie, labelRCA, dataRCA, labelROVIGNETA, dataROVIGNETA;
    /**
     * These number fields pair with the transport and taxi dates; a date in either pair counts
     * only when its number is filled in.
     */
    EditText nrTransport, nrTaxi;

    /**
     * Static copies of every field, written by onPause and read back by onCreate while isChanged
     * is true, so edits survive the activity being recreated.
     */
    private static String dataTransportv = "", dataTaxiv = "", dataAgreerev = "", dataITPv = "";
    private static String dataAsigBPv = "", dataMetrologiev = "", dataRCAv = "", dataROVIGNETAv = "";
    private static String nrTransportv = "", nrTaxiv = "";

    @Override
    public void onPause() {
        // Copies are taken only after the user has edited something; otherwise the next onCreate
        // reloads from the intent and these values go unused.
        if (isChanged) {
            dataTransportv = dataTransport.getText().toString();
            dataTaxiv = dataTaxi.getText().toString();
            dataAgreerev = dataAgreere.getText().toString();
            dataITPv = dataITP.getText().toString();

            dataAsigBPv = dataAsigBP.getText().toString();
            dataMetrologiev = dataMetrologie.getText().toString();
            dataRCAv = dataRCA.getText().toString();
            dataROVIGNETAv = dataROVIGNETA.getText().toString();

            nrTransportv = nrTransport.getText().toString();
            nrTaxiv = nrTaxi.getText().toString();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Closes an earlier copy of this screen. On the first launch myinstance is null, so
            // the call throws and the empty catch lets onCreate carry on.
            myinstance.finish();
        } catch (Exception ex) {

        }
        myinstance = this;
        setContentView(R.layout.activity_documente);


        labelTransport = findViewById(R.id.labelTransport);
        dataTransport = findViewById(R.id.dataTransport);

        labelTaxi = findViewById(R.id.labelTaxi);
        dataTaxi = findViewById(R.id.dataTaxi);

        labelAgreere = findViewById(R.id.labelAgreere);
        dataAgreere = findViewById(R.id.dataAgreere);

        labelITP = findViewById(R.id.labelITP);
        dataITP = findViewById(R.id.dataITP);

        labelAsigBP = findViewById(R.id.labelAsigBP);
        dataAsigBP = findViewById(R.id.dataAsigBP);

        labelMetrologie = findViewById(R.id.labelMetrologie);
        dataMetrologie = findViewById(R.id.dataMetrologie);

        labelRCA = findViewById(R.id.labelRCA);
        dataRCA = findViewById(R.id.dataRCA);

        labelROVIGNETA = findViewById(R.id.labelROVIGNETA);
        dataROVIGNETA = findViewById(R.id.dataROVIGNETA);

        nrTransport = findViewById(R.id.nrTransport);
        nrTaxi = findViewById(R.id.nrTaxi);



        // Text is restored here before the watchers below are attached, so filling the fields does
        // not itself set isChanged.
        if (isChanged) {
            dataTransport.setText(dataTransportv);
            dataTaxi.setText(dataTaxiv);
            dataAgreere.setText(dataAgreerev);
            dataITP.setText(dataITPv);

            dataAsigBP.setText(dataAsigBPv);
            dataMetrologie.setText(dataMetrologiev);
            dataRCA.setText(dataRCAv);
            dataROVIGNETA.setText(dataROVIGNETAv);

            nrTransport.setText(nrTransportv);
            nrTaxi.setText(nrTaxiv);

        } else {
            // Absent extras give null text and the fields show blank; the try keeps an exception
            // from the intent reads from stopping the screen from opening.
            try {
                dataTransport.setText(getIntent().getStringExtra("dataTransport"));
                dataTaxi.setText(getIntent().getStringExtra("dataTaxi"));
                dataAgreere.setText(getIntent().getStringExtra("dataAgreere"));
                dataITP.setText(getIntent().getStringExtra("dataITP"));

                dataAsigBP.setText(getIntent().getStringExtra("dataAsigBP"));
                dataMetrologie.setText(getIntent().getStringExtra("dataMetrologie"));
                dataRCA.setText(getIntent().getStringExtra("dataRCA"));
                dataROVIGNETA.setText(getIntent().getStringExtra("dataROVIGNETA"));

                nrTransport.setText(getIntent().getStringExtra("nrTransport"));
                nrTaxi.setText(getIntent().getStringExtra("nrTaxi"));
            } catch (Exception ex) {
            }
        }

        // Ten identical watchers follow, one per field. Each sets isChanged in afterTextChanged on
        // any change made after this point, including text set by the date picker, which makes
        // onPause cache the fields.
        dataTransport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataTaxi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataAgreere.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataITP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataAsigBP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataMetrologie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataRCA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        dataROVIGNETA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        nrTransport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        nrTaxi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
            }
        });

        // Runs once to colour the labels for the loaded values; the return code is ignored here,
        // and only Salveaza acts on it.
        VerificareDate();

        // Focus goes to the transport number so the keyboard targets the first field.
        nrTransport.setFocusableInTouchMode(true);
        nrTransport.requestFocus();
    }

    /**
     * Each showDatePicker handler hands its own date view to a new picker through myDateText, so
     * the eight handlers differ only in that target view; all use the tag datePicker.
     */
    public void showDatePickerTransport(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataTransport;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerTaxi(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataTaxi;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerAgreere(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataAgreere;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerITP(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataITP;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerAsigBP(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataAsigBP;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerMetrologie(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataMetrologie;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerRCA(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataRCA;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void showDatePickerROVIGNETA(View v) {
        MyDatePicker newFragment = new MyDatePicker();
        newFragment.myDateText = dataROVIGNETA;
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onBackPressed() {
        // Leaving without saving clears the flag, so the next opening reads the intent extras
        // instead of the cached edits.
        isChanged = false;
        finish();
    }

    // Returns 0 when everything is valid, 1 when the password is missing, 2 when data is missing or expired
    private int VerificareDate() {

        // Starts at 0 and is set to 2 by any failing field. The password check comes last, so an
        // empty password turns the result into 1 even when dates also fail.
        int x = 0;

        // All labels are reset to black first, so a field fixed since the last run loses its red
        // colour.
        labelTransport.setTextColor(Color.BLACK);
        labelTaxi.setTextColor(Color.BLACK);
        labelAgreere.setTextColor(Color.BLACK);
        labelITP.setTextColor(Color.BLACK);

        labelAsigBP.setTextColor(Color.BLACK);
        labelMetrologie.setTextColor(Color.BLACK);
        labelRCA.setTextColor(Color.BLACK);
        labelROVIGNETA.setTextColor(Color.BLACK);

        if (!myCheckDataID(nrTransport, dataTransport)) {
            x = 2;
            labelTransport.setTextColor(Color.RED);
        }
        if (!myCheckDataID(nrTaxi, dataTaxi)) {
            x = 2;
            labelTaxi.setTextColor(Color.RED);
        }
        if (!myCheckData(dataAgreere)) {
            x = 2;
            labelAgreere.setTextColor(Color.RED);
        }
        if (!myCheckData(dataITP)) {
            x = 2;
            labelITP.setTextColor(Color.RED);
        }
        if (!myCheckData(dataAsigBP)) {
            x = 2;
            labelAsigBP.setTextColor(Color.RED);
        }
        if (!myCheckData(dataMetrologie)) {
            x = 2;
            labelMetrologie.setTextColor(Color.RED);
        }
        if (!myCheckData(dataRCA)) {
            x = 2;
            labelRCA.setTextColor(Color.RED);
        }
        if (!myCheckData(dataROVIGNETA)) {
            x = 2;
            labelROVIGNETA.setTextColor(Color.RED);
        }

        // The password field is looked up on each call and tested only for emptiness here.
        EditText dataParola = (EditText) this.findViewById(R.id.dataParola);
        if (dataParola.getText().toString().isEmpty()) {
            x = 1;
        }

        return x;
    }

    /**
     * True only when the number is non-empty and the date passes myCheckData; an empty number
     * fails the pair without the date being read.
     */
    boolean myCheckDataID(EditText mynr, TextView mydata) {
        boolean x = true;
        if (mynr.getText().toString().isEmpty()) {
            x = false;
        } else if (!myCheckData(mydata)) {
            x = false;
        }
        return x;
    }

    // Date text is expected as year-month-day; a date before today is invalid
    boolean myCheckData(TextView mydata) {
        boolean x = true;

        int an = 0;
        int month = 0;
        int zi = 0;
        // Calendar.MONTH counts from zero, hence the plus one, so that today's month compares with
        // the month typed in the text.
        Calendar calendar = Calendar.getInstance();
        int anc = calendar.get(Calendar.YEAR);
        int monthc = calendar.get(Calendar.MONTH) + 1;
        int zic = calendar.get(Calendar.DAY_OF_MONTH);

        // Packs a date as 10000 times the year plus 100 times the month plus the day, so for
        // months and days under 100 integer order matches calendar order; month 3, day 7 adds 307
        // to the year times 10000.
        int currentdate = 10000 * anc + 100 * monthc + zic;
        try {
            // Index 0 is the year, 1 the month and 2 the day. Text with fewer than three parts,
            // such as an empty field, throws before any assignment and leaves all three at 0.
            String[] currData = mydata.getText().toString().split("-");
            zi = Integer.parseInt(currData[2]);
            month = Integer.parseInt(currData[1]);
            an = Integer.parseInt(currData[0]);
        } catch (Exception ex) {
        }
        // Strict comparison: a date equal to today passes, and any earlier date fails. A year left
        // at 0 after a parse error puts ordinary month and day values below today, so that date
        // fails.
        if ((10000 * an + 100 * month + zi) < (currentdate)) {
            x = false;
        }
        return x;
    }

    public void Salveaza(View view) {

        // Only an empty password blocks sending. Result 2 shows a warning and then still falls
        // through to the send below, which includes only the fields that pass their checks.
        if (VerificareDate() != 1) {


            if (VerificareDate() == 2) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.Atentie));
                builder.setMessage("Aveti date Necompletate sau expirate!");

                builder.setNegativeButton(getResources().getString(R.string.Close), (dialog, which) -> {
                    dialog.dismiss();
                });

                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }


            // The preference currentlinknumber picks the endpoint: 1, or no stored value, selects
            // WEB_URL1, and any other value selects WEB_URL2.
            String myConnectionLink = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1")
                    ? getString(R.string.WEB_URL1) : getString(R.string.WEB_URL2);
            // The stored VirtualImei is sent as imei and defaults to 0 when absent.
            String vid = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0");

            List<Pair<String, String>> paramList = new ArrayList<>();
            paramList.add(new Pair<>("action", "send_documents"));
            paramList.add(new Pair<>("imei", vid));
            // Each field is checked again and added only if valid, so expired or empty entries are
            // left out of the request; a number and its date are sent together or not at all.
            if (myCheckDataID(nrTransport, dataTransport)) {
                paramList.add(new Pair<>("dataTransport", dataTransport.getText().toString()));
                paramList.add(new Pair<>("nrTransport", nrTransport.getText().toString()));
            }

            if (myCheckDataID(nrTaxi, dataTaxi)) {
                paramList.add(new Pair<>("nrTaxi", nrTaxi.getText().toString()));
                paramList.add(new Pair<>("dataTaxi", dataTaxi.getText().toString()));
            }
            if (myCheckData(dataAgreere)) {
                paramList.add(new Pair<>("dataAgreere", dataAgreere.getText().toString()));
            }
            if (myCheckData(dataITP)) {
                paramList.add(new Pair<>("dataITP", dataITP.getText().toString()));
            }
            if (myCheckData(dataAsigBP)) {
                paramList.add(new Pair<>("dataAsigBP", dataAsigBP.getText().toString()));
            }
            if (myCheckData(dataMetrologie)) {
                paramList.add(new Pair<>("dataMetrologie", dataMetrologie.getText().toString()));
            }
            if (myCheckData(dataRCA)) {
                paramList.add(new Pair<>("dataRCA", dataRCA.getText().toString()));
            }
            if (myCheckData(dataROVIGNETA)) {
                paramList.add(new Pair<>("dataROVIGNETA", dataROVIGNETA.getText().toString()));
            }

            EditText dataParola = this.findViewById(R.id.dataParola);
            // The password is added as pass_doc on every send, after the document fields.
            paramList.add(new Pair<>("pass_doc", dataParola.getText().toString()));

            // The request goes through MyWebService with this activity passed along, and the reply
            // comes back through MyPostExecute below.
            MapWebService ws = new MapWebService();
            ws.execute(myConnectionLink, "send_documents", paramList, Documente.this);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.Atentie));
            builder.setMessage("Nu ati completat parola!");

            builder.setNegativeButton(getResources().getString(R.string.Close), (dialog, which) -> {
                dialog.dismiss();
            });

            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
        }

    }

    /**
     * Declared as an inner class so the reply handler can reach this activity's dialogs, isChanged
     * and finish.
     */
    private class MapWebService extends MyWebService {

        /**
         * result[0] is the action name and result[1] is the response body, or "error". Only
         * "send_documents" is handled. A body of "null" is ignored silently; malformed JSON shows
         * the send error. The screen stays open.
         */
        @Override
        protected void MyPostExecute(String[] result) {
            // Reply handling builds dialogs and may finish the activity, so it is posted to the UI
            // thread.
            runOnUiThread(() -> {
                if (!result[1].equalsIgnoreCase("error")) {
                    int keyAction = 0;

                    // Any action other than send_documents maps to -1, and its reply is dropped
                    // without a dialog.
                    switch (result[0]) {
                        case "send_documents":
                            keyAction = 0;
                            break;
                        default:
                            keyAction = -1;
                            break;
                    }

                    if (keyAction == 0) {
                        if (!result[1].equalsIgnoreCase("null")) {
                            try {
                                JSONObject reply = new JSONObject(result[1]);
                                // Any result other than ok shows a retry dialog; a reply without a
                                // result key throws and lands in the catch below.
                                if (reply.getString("result").equalsIgnoreCase("ok")) {
                                    // Cleared only once sent, so a failed send keeps the edits
                                    // cached.
                                    isChanged = false;
                                    finish();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Documente.this);
                                    builder.setTitle(getResources().getString(R.string.Atentie));
                                    builder.setMessage("Parola incorecta sau alta eroare de trimitere" + "\n" + "Va rugam reincercati!");

                                    builder.setNegativeButton(getResources().getString(R.string.Close), (dialog, which) -> {
                                        dialog.dismiss();
                                    });

                                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                                    builder.show();
                                }
                            } catch (Exception ex) {
                                new AlertDialog.Builder(Documente.this).setTitle(getResources().getString(R.string.Atentie))
                                        .setMessage("Eroare la trimiterea datelor." + "\n" + "Va rugam reincercati!")
                                        .setNegativeButton(getResources().getString(R.string.Close), (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                            }
                        }
                    }
                } else {
                    // A reply of error shows the same message as malformed JSON, and the screen
                    // stays open for another try.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Documente.this);
                    builder.setTitle(getResources().getString(R.string.Atentie));
                    builder.setMessage("Eroare la trimiterea datelor." + "\n" + "Va rugam reincercati!");

                    builder.setNegativeButton(getResources().getString(R.string.Close), (dialog, which) -> {
                        dialog.dismiss();
                    });

                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                }

            });
        }
    }


    /**
     * Cancel behaves like Back: it clears the flag so the cached edits are discarded on the next
     * opening, then closes.
     */
    public void Renunta(View view) {
        isChanged = false;
        finish();
    }
}
