/*
 * Looks up a typed street address off the main thread, then asks the app's server to price a trip
 * there and shows the fare in a dialog. doInBackground builds a geocoding URL, reads the JSON
 * reply and takes the first result's coordinates; if both are positive it calls StartCalcul.
 * StartCalcul prepares a progress dialog on the UI thread and posts an estimare_cost request
 * through MapWebService. The reply reaches MapWebService.MyPostExecute, which calls myStartCalculF
 * to compute and show the cost. The background thread and the dialogs share keepRunning: the task
 * keeps polling until a dialog clears it, and onPostExecute reports a failed lookup.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clasa Utilizate pentru Cautarea Adreselor din Bara de Cautare Adrese
 * Se Executa in Background
 */

public class MySearchAddr extends AsyncTask<Void, Void, Boolean> {
    /**
     * @param keepRunning  booleana cu starea taskului in Background(PE<>FALS)
     */
    public boolean isComision=false;
    /**
     * This field and isComision are read only in myStartCalculF, so they take effect only if set
     * before the server reply is handled; isCard also switches the dialog from a day-and-night
     * listing to a single surcharged cost.
     */
    public boolean isCard=false;
    /**
     * Created in StartCalcul and cancelled by the Renunta buttons; a retry through StartCalcul
     * cancels the earlier one first if it is showing.
     */
    MyDialog progresDialog;
    Double latitude;
    Double longitude;
    /**
     * Set true when the background work starts; cleared by the dialog buttons, by cancelling the
     * cost dialog, or by a parse failure in myStartCalculF, while doInBackground checks it every
     * 500 ms.
     */
    boolean keepRunning;

    /**
     * The caller's dialog, dismissed whenever the user closes the progress, retry or cost dialog
     * through a button.
     */
    private Dialog myDialog;
    private double cost;
    private double costCard, costComision, costAglomerat;
    private double tarif;
    private double pornire;
    private Activity myMap;
    private String myAddr, myNr, myOras, myJudet;
    private String titlu = "";

    /**
     * Joins the non-empty parts into titlu with ", " and fills an empty city or county from the
     * Oras and Judet resources; for example, addr "Unirii", nr "5" and empty city and county give
     * "Unirii, 5, " followed by those two resource strings joined by ", ". addr, nr, oras and
     * judet must be non-null because length() is called on each.
     */
    MySearchAddr(String addr, String nr, String oras, String judet, Activity map, Dialog Adialog) {
        myAddr = addr;
        if (myAddr.length() > 0)
            titlu = myAddr;
        myNr = nr;
        if (myNr.length() > 0) {
            if (titlu.length() > 0)
                titlu = titlu + ", " + myNr;
            else
                titlu = myNr;
        }
        if (oras.length() == 0)
            myOras = map.getResources().getString(R.string.Oras);
        else
            myOras = oras;
        if (titlu.length() > 0)
            titlu = titlu + ", " + myOras;
        else
            titlu = myOras;
        if (judet.length() == 0)
            myJudet = map.getResources().getString(R.string.Judet);
        else
            myJudet = judet;
        if (titlu.length() > 0)
            titlu = titlu + ", " + myJudet;
        else
            titlu = myJudet;
        myMap = map;
        myDialog = Adialog;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        InputStreamReader in = null;
        HttpURLConnection httpUrlConnection = null;
        keepRunning = true;
        boolean success = false;

        try {
            String apelOSM;
            // Without a number only the street is encoded; otherwise "street number" is encoded as
            // one query part. County and city have accents stripped, then are URL-encoded too.
            if (myNr.equals("")) { //Fara Numar
                apelOSM = myMap.getResources().getString(R.string.bing_url)+"Locations/RO/"+ URLEncoder.encode(org.apache.commons.lang3.StringUtils.stripAccents(myJudet), "UTF-8")+"/-/" +URLEncoder.encode(org.apache.commons.lang3.StringUtils.stripAccents(myOras), "UTF-8")+"/" + URLEncoder.encode(myAddr, "UTF-8") + "?key="+ myMap.getResources().getString(R.string.BingKey)+"&format=json";
            }
            else
                apelOSM = myMap.getResources().getString(R.string.bing_url)+"Locations/RO/"+ URLEncoder.encode(org.apache.commons.lang3.StringUtils.stripAccents(myJudet), "UTF-8")+"/-/" +URLEncoder.encode(org.apache.commons.lang3.StringUtils.stripAccents(myOras), "UTF-8")+"/" + URLEncoder.encode(myAddr+" "+myNr, "UTF-8") + "?key="+ myMap.getResources().getString(R.string.BingKey)+"&format=json";

            URL url = new URL(apelOSM);
            //Obtain a connection
            httpUrlConnection = (HttpURLConnection) url.openConnection();

            // Configure the connection
            httpUrlConnection.setReadTimeout(10000);
            httpUrlConnection.setConnectTimeout(15000);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.connect();

            in = new InputStreamReader(httpUrlConnection.getInputStream());
            BufferedReader buff = new BufferedReader(in);
            String line = "";
            char[] b = new char[1024];
            int l;
            // Reads up to 1024 characters at a time until read returns -1, building the whole
            // reply before it is parsed.
            while ((l = buff.read(b)) > 0) {
                line = line.concat(new String(b, 0, l));
            }
            JSONObject jObj = new JSONObject(line);
            // Only the first resource of the first resource set is used; an empty array or a
            // missing key throws, and the lookup counts as failed.
            JSONArray coordinates=jObj.getJSONArray("resourceSets").getJSONObject(0).getJSONArray("resources").getJSONObject(0).getJSONObject("point").getJSONArray("coordinates");
            // The casts need both values to be parsed as doubles; a whole-number value such as 45
            // parses as an integer type, the cast throws, and the catch marks the lookup as
            // failed.
            longitude = (Double) coordinates.get(1);
            latitude = (Double) coordinates.get(0);
            // Both coordinates must be positive to count as a found address; otherwise success
            // stays false and onPostExecute shows the location error.
            if (longitude > 0 && latitude > 0) {
                StartCalcul();
                success = true;
            }
        } catch (Exception ex) {
            success = false;
        } finally {
            try {
                // If the connection never opened, in is null and only the connection is closed.
                if (in != null)
                    in.close();
                // If the URL could not be built, the connection is still null; the resulting
                // exception is caught just below.
                httpUrlConnection.disconnect();
            } catch (Exception ignored) {
            }
        }
        // asteapta inchiderea dialogului doar daca s-a pornit calculul
        do {
            try {
                // As a do-while, this sleeps 500 ms once even on failure. On success the task
                // stays alive until keepRunning is cleared, so onPostExecute runs only after the
                // user closes a dialog.
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
        } while (success && keepRunning);
        return success;
    }

    /**
     * StartCalcul-apeleaza clasa MapWebService(vezi server la tarife)
     */

    private void StartCalcul() {
        // Dialogs must be built on the UI thread. On the first call progresDialog is null, so
        // isShowing throws and the catch skips the cancel.
        myMap.runOnUiThread(() -> {
            try {
                if (progresDialog.isShowing())
                    progresDialog.cancel();
            } catch (Exception ignored) {
            }
            MyDialog.Builder builderP = new MyDialog.Builder(myMap);
            builderP.setTitle("Asteptati!");
            builderP.setMessage("Calcul Traseu...");
            builderP.setCancelable(false);
            builderP.showProgress(true);
            // Renunta also clears keepRunning, ending the polling loop so doInBackground returns
            // true.
            builderP.setNegativeButton("Renunta", (dialog, which) -> {
                progresDialog.cancel();
                myDialog.dismiss();
                keepRunning = false;
            });
            progresDialog = builderP.create();
            myStartCalcul();
        });
    }

    /**
     * myStartCalcul, trimite cererea estimare_cost prin clasa MapWebService
     */

    private void myStartCalcul() {
        String imei = myMap.getSharedPreferences("USER", Activity.MODE_PRIVATE).getString("VirtualImei", "0");
        List<Pair<String, String>> nameValuePairs;
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new Pair<>("action", "estimare_cost"));
        nameValuePairs.add(new Pair<>("latitudine", latitude.toString()));
        nameValuePairs.add(new Pair<>("longitudine", longitude.toString()));
        nameValuePairs.add(new Pair<>("imei", imei));
        Object[] myParam2;
        // The default "1" picks WEB_URL1; any other stored value picks WEB_URL2.
        String currentlinknumber = myMap.getSharedPreferences("USER", Activity.MODE_PRIVATE).getString("currentlinknumber", "1");
        if (currentlinknumber.equalsIgnoreCase("1"))
            myParam2 = new Object[]{myMap.getString(R.string.WEB_URL1), "estimare_cost", nameValuePairs, myMap};
        else
            myParam2 = new Object[]{myMap.getString(R.string.WEB_URL2), "estimare_cost", nameValuePairs, myMap};
        // The tag "estimare_cost" is what MapWebService.MyPostExecute checks in myResult[0] to
        // route the reply to myStartCalculF.
        new MapWebService().execute(myParam2);
    }

    /**
     * @param success     dac-a mers calculul
     */
    @Override
    protected final void onPostExecute(final Boolean success) {
        super.onPostExecute(success);

        // Shown when geocoding failed or the coordinates were not positive; on success nothing
        // happens here because the cost dialog has already been handled.
        if (!success) {
            myMap.runOnUiThread(() -> {

                AlertDialog.Builder builder = new AlertDialog.Builder(myMap);
                builder.setTitle(myMap.getResources().getString(R.string.Atention));
                builder.setMessage(myMap.getResources().getString(R.string.EroareLocatie));
                builder.setPositiveButton(myMap.getResources().getString(R.string.Close), null);
                builder.show();
            });
        }
    }

    /**
     * @param result   tarif,pornire, dist
     */

    private void myStartCalculF(String result) {
        try {
            JSONObject jObj = new JSONObject(result);

            // These five keys are required; if any is missing, the outer catch only clears
            // keepRunning and no dialog appears.
            Double tarifZi = jObj.getDouble("tarif_zi");
            Double tarifNoapte = jObj.getDouble("tarif_noapte");
            Double pornireZi = jObj.getDouble("pornire_zi");
            Double pornireNoapte = jObj.getDouble("pornire_noapte");
            Double dist = jObj.getDouble("distanta");
            costCard=0;
            costComision=0;
            costAglomerat=0;
            boolean isZi=true;
            // Surcharges arrive as percentages and are divided by 100. If a key is missing, it and
            // every key read after it keep their defaults of 0, with isZi true.
            try {
                if(isCard)
                    costCard = jObj.getDouble("cost_card")/100;
                else
                    costCard=0;
                if(isComision)
                    costComision = jObj.getDouble("cost_comision")/100;
                else
                    costComision=0;
                costAglomerat = jObj.getDouble("cost_aglomerat")/100;
                // A value of "1" selects day prices; anything else selects night prices.
                isZi = jObj.getString("isZi").equalsIgnoreCase("1");
            } catch (Exception ignored) {
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(myMap);
            builder.setTitle(titlu);

            // Only this branch applies the surcharges; without a card the dialog lists plain day
            // and night costs.
            if(isCard)
            {
                if(isZi)
                {
                    cost=dist*tarifZi+ pornireZi;
                    tarif=tarifZi;
                    pornire=pornireZi;
                }
                else
                {
                    cost=dist*tarifNoapte+ pornireNoapte;
                    tarif=tarifNoapte;
                    pornire=pornireNoapte;
                }

                // The surcharges compound rather than add: dist 10, tarifZi 2.5 and pornireZi 5
                // give 30, and with 20 agglomeration, 10 commission and 5 card this becomes 30 *
                // 1.2 * 1.1 * 1.05 = 41.58.
                cost=cost*(1+costAglomerat)*(1+costComision)*(1+costCard);
                builder.setMessage(String.format("Tarif: %.2fRON\nPornire: %.2fRON" +
                                "\nCOST: %.2fRON\n", tarif, pornire, cost));
            }
            else
                builder.setMessage(String.format("Distanta: %.2fKm\nTarif: Zi: %.2fRON\tNoapte: %.2fRON\nPornire: Zi: %.2fRON\tNoapte: %.2fRON" +
                                "\nCOST: Zi: %.2fRON\tNoapte: %.2fRON\n", dist, tarifZi, tarifNoapte, pornireZi, pornireNoapte,
                        dist * tarifZi + pornireZi, dist * tarifNoapte + pornireNoapte));
            builder.setPositiveButton("Indicatii Traseu", (dialog, id) -> {
                try {
                    // If no app can handle the navigation URI, startActivity throws and an alert
                    // is shown; the caller's dialog and the polling loop are closed either way.
                    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
                    myMap.startActivity(navigation);
                } catch (Exception ez) {
                    try {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(myMap);
                        builder2.setTitle(myMap.getResources().getString(R.string.Atention));
                        builder2.setMessage("Eroare Lansare Navigatie.\nVerificati Existenta hartilor Google in Telefon.");
                        builder2.setPositiveButton(myMap.getResources().getString(R.string.Close), null);
                        builder2.show();
                    } catch (Exception ignored) {
                    }
                }
                myDialog.dismiss();
                keepRunning = false;
            });
            builder.setNegativeButton("Inchide", (dialog, id) -> {
                myDialog.dismiss();
                keepRunning = false;
            });
            // Back or a touch outside also ends the waiting loop.
            builder.setOnCancelListener(dialog -> keepRunning = false);
            builder.show();
        } catch (Exception e) {
            keepRunning = false;
        }
    }

    /**
     * clasa Map WebService afiseaza tarifare la cerere
     */

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] myResult) {
            myMap.runOnUiThread(() -> {

                // Any reply other than "error" is treated as the estimate JSON; replies with
                // another tag are ignored.
                if (!myResult[1].equalsIgnoreCase("error")) {
                    if (myResult[0].equals("estimare_cost"))
                        myStartCalculF(myResult[1]);
                } else {
                    if (myResult[0].equals("estimare_cost")) {
                        MyDialog.Builder builderPS = new MyDialog.Builder(myMap);
                        builderPS.setTitle("Atentie!");
                        builderPS.setMessage("Eroare Estimare Pret...");
                        builderPS.setCancelable(false);
                        builderPS.showProgress(true);
                        builderPS.setNegativeButton("Renunta", (dialog, which) -> {
                            progresDialog.cancel();
                            myDialog.dismiss();
                            keepRunning = false;
                        });
                        // Reincearca calls StartCalcul again, which re-sends the request; this
                        // dialog is not cancelable, so only its buttons close it.
                        builderPS.setPositiveButton("Reincearca", (dialog, which) -> StartCalcul());
                        builderPS.create().show();
                    }
                }
            });
        }
    }
}
