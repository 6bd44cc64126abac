/*
 * Downloads a fixed set of map files one at a time into a map directory, with per-file progress on
 * the secondary bar and the count of finished files on the primary bar. onCreate prepares the
 * dialogs, picks the base URL and, from API 23, asks for storage write access before
 * MyStartDownload recreates the directory and starts the first DownloadFile. Each task's
 * onPostExecute either advances through getNextFile or opens the retry prompt. Every next task
 * starts only after the previous one reports back, so crtFile is read by one task at a time.
 */
package com.melsarel.soferfibertaxi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class MapDownload extends Activity {
    ProgressBar myPrimary,mySecondary;
    /**
     * Set when a download sequence starts and cleared when it ends, is cancelled or the activity
     * is recreated; being static, it outlives a single instance.
     */
    static boolean myIsRuning = false;
    /**
     * Downloaded in this order; each name is appended to URL for the request and used as the file
     * name inside the map directory.
     */
    private String fisiere[] = {
            "edges",
            "geometry",
            "location_index",
            "names",
            "nodes",
            "nodes_ch_fastest_car_node",
            "properties",
            "shortcuts_fastest_car_node",
            "harta.map"};
    String URL,map_directory;

    /**
     * Index into fisiere of the file being downloaded; after each advance it is also the primary
     * bar's progress.
     */
    int crtFile = 0;
    /**
     * Set once any file was skipped after a failed download; it selects the "with errors"
     * completion message.
     */
    boolean globalError = false;
    AlertDialog.Builder mes_d,mesErrorB;
    AlertDialog mesError;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalError = false;
        mes_d = new AlertDialog.Builder(this);
        mes_d.setTitle("ATENTIE!!!");
        mes_d.setMessage("Harta a fost descarcata!");
        mes_d.setCancelable(false);
        // Closing the completion dialog hands "MAPOK" back to the caller under the "street" extra
        // and ends the activity.
        mes_d.setPositiveButton(
                getResources().getString(R.string.Close),
                (dialog, id) -> {
                    dialog.cancel();
                    Intent i = new Intent();
                    i.putExtra("street", "MAPOK");
                    setResult(RESULT_OK, i);
                    finish();
                }
        );

        // Its message is replaced in restartCrtFile before each show; yes downloads
        // fisiere[crtFile] again, no marks the run as erroneous and moves on to the next file.
        mesErrorB = new AlertDialog.Builder(this);
        mesErrorB.setTitle("ATENTIE!!!");
        mesErrorB.setMessage("Harta a fost descarcata!");
        mesErrorB.setCancelable(false);
        mesErrorB.setPositiveButton(
                getResources().getString(R.string.Da),
                (dialog, id) -> {
                    dialog.cancel();
                    new DownloadFile().execute(URL+ fisiere[crtFile]);
                });
        mesErrorB.setNegativeButton(
                getResources().getString(R.string.Nu),
                (dialog, id) -> {
                    dialog.cancel();
                    globalError = true;
                    getNextFile();
                });

        map_directory = getResources().getString(R.string.map_directory);
        setContentView(R.layout.dialog_downloadmap);

        myPrimary = findViewById(R.id.primaryBar);
        mySecondary = findViewById(R.id.secondaryBar);
        crtFile = 0;
        myIsRuning = false;

        String currentlinknumber = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1");
        if (Objects.requireNonNull(currentlinknumber).equalsIgnoreCase("1")) {
            URL = getResources().getString(R.string.map_path1);
        } else {
            URL = getResources().getString(R.string.map_path2);
        }
        myPrimary.setProgress(0);
        mySecondary.setProgress(0);
        // From API 23 write access must be granted at runtime; until it is, the download waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            } else {
                MyStartDownload();
            }

        } else {
            MyStartDownload();
        }
    }

    /**
     * Removes any existing map directory, creates a fresh one and starts the first download. From
     * API 29 the directory lives under the app's files dir, and on exactly API 29 the
     * external-storage copy is also removed; earlier versions use external storage only. Each
     * block has its own catch, so a failed delete or create does not stop the download from
     * starting.
     */
    private void MyStartDownload(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File filesDir = this.getFilesDir();
                File folder = new File(filesDir, getResources().getString(R.string.map_directory));
                if (folder.exists()) {
                    folder.delete();
                }
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                    //stergere harta veche
                    String osmdroidBasePath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.map_directory);
                    final File osmdroidBasePath1 = new File(osmdroidBasePath);
                    if(osmdroidBasePath1.exists()){//exista
                        osmdroidBasePath1.delete();
                    }
                }
            } else {
                String osmdroidBasePath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.map_directory);
                final File osmdroidBasePath1 = new File(osmdroidBasePath);
                Log.e("melsarel","Verifica existenta: "+osmdroidBasePath);
                if (osmdroidBasePath1.exists()) {
                    osmdroidBasePath1.delete();
                }
            }
        }
        catch (Exception e){

        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File filesDir = this.getFilesDir();
                File folder = new File(filesDir, getResources().getString(R.string.map_directory));
                Files.createDirectory(Paths.get(folder.getAbsolutePath()));
            } else {
                Log.e("melsarel","Salvare harta in: "+Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.map_directory));
                File fldr = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.map_directory));
                fldr.mkdir();
                fldr.exists();
            }
        }
        catch (Exception e){

        }
        // Marks the sequence as running before queuing the first task with crtFile, which onCreate
        // set to 0.
        myIsRuning = true;
        new DownloadFile().execute(URL + fisiere[crtFile]);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // 999 is the request code passed from onCreate; if access is denied nothing is downloaded
        // and the screen stays open.
        if(requestCode == 999) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                MyStartDownload();
        }
    }


    /**
     * Shows the retry prompt for the file that just failed, dismissing any earlier prompt first;
     * on the first failure mesError is still null and that dismiss throws into the catch.
     */
    void restartCrtFile() {
        try{
            mesError.dismiss();
        }
        catch (Exception e){

        }
        mesErrorB.setMessage("Eroare descarcare fisier: " + fisiere[crtFile] + " !" +
                "\nReincercati descarcarea?");

        mesError = mesErrorB.create();
        mesError.show();
    }

    /**
     * Advances to the next file and shows the number finished on the primary bar. With nine names,
     * completing index 8 makes crtFile 9, equal to the array length, which ends the sequence;
     * otherwise the next file is queued. If the completion dialog cannot be shown, the result is
     * returned and the activity finishes directly.
     */
    void getNextFile() {
        myPrimary.setProgress(++crtFile);
        if (crtFile >= fisiere.length) {
            myIsRuning = false;
            if (globalError) {
                mes_d.setMessage("Harta a fost descarcata cu erori!" +
                        "\nAr trebuie sa reincercati descarcarea folosind WIFI.");
            } else {
                mes_d.setMessage("Harta a fost descarcata!");
            }
            try {
                mes_d.create().show();
            }
            catch (Exception e){
                globalError = true;
                Intent i = new Intent();
                i.putExtra("street", "MAPOK");
                setResult(RESULT_OK, i);
                finish();
            }
        }else{
            // inca un fisier de descarcat
            new DownloadFile().execute(URL + fisiere[crtFile]);
        }
    }

    /**
     * Downloads one file on a background thread; the outcome is reported only through localError,
     * which onPostExecute reads on the UI thread to choose between retrying and advancing.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        boolean localError = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mySecondary.setProgress(0);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input=null;
            OutputStream output=null;
            localError = false;
            try {
                URL url = new URL(sUrl[0]);
                int fileLength;
                if (sUrl[0].contains("https://")) {
                    //https !!!!!!
                    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Language", "en-US");
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.connect();
                    fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                } else {
                    //http !!!!!
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                }

                String pathStorage;
                // Must match the directory MyStartDownload created for the same API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    pathStorage = getFilesDir().getPath() + "/" +
                            map_directory;
                } else {
                    pathStorage = Environment.getExternalStorageDirectory().getPath() + "/" + map_directory;
                }
                // The name comes from crtFile when the task runs, the same index used to build the
                // request URL.
                File file = new File(pathStorage, fisiere[crtFile]);

                if (!file.exists()) {
                    file.createNewFile();
                }
                // Output stream
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                // total counts bytes read so far; progress is total * 100 / fileLength, so 512 of
                // 2048 bytes publishes 25.
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure while connecting, creating the file or copying sends this file to
                // the retry prompt.
                localError = true;
            } finally {
                // Closed again after a failed read or write; a second close does nothing.
                try { output.close(); } catch (Exception ignored) {}
                try { input.close(); } catch (Exception ignored) {}
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mySecondary.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (localError) {
                try {
                    restartCrtFile();
                }
                catch (Exception e){

                }
            } else {
                getNextFile();
            }
        }

        /**
         * AsyncTask skips onPostExecute after cancellation, so the running flag is cleared here in
         * that case.
         */
        @Override
        protected void onCancelled() {
            myIsRuning = false;
        }
    }
}
