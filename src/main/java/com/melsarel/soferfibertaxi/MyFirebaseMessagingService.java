package com.melsarel.soferfibertaxi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/**
 * Clasa Utilizata pentru a Prelua Comenzile Sofer, cand acesta este Offline
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static, so it holds only the token seen by this process; the persisted copy lives in the
     * "USER" preferences under "fbcmID".
     */
    static String refreshedToken; // retine tokenul curent

    /**
     * Apelata atunci cand se primeste un efresh token nou
     * @param token refresh token
     */

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferences sh = getSharedPreferences("USER", MODE_PRIVATE);
        refreshedToken = sh.getString("fbcmID", "0");
        // Stores the token and raises Map.tokenChanged only when it differs from the saved one,
        // ignoring case; "0" is the default when nothing is saved yet.
        if (!refreshedToken.equalsIgnoreCase(token)) {
            refreshedToken = token;
            SharedPreferences.Editor myEditor = getSharedPreferences("USER", MODE_PRIVATE).edit();
            myEditor.putString("fbcmID", refreshedToken);
            myEditor.apply();
            Map.tokenChanged = true;
        }
    }

    /**
     * Apelata atunci cand se primeste un notificare PUSH
     *
     * @param remoteMessage mesajul primit prin FIREBASE SEVER
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        try {
            JSONObject jObj = new JSONObject(remoteMessage.getData());
            String mesaj = jObj.getString("message");

            // These checks are independent ifs, not else-ifs; a "message" value matching none of
            // them sends nothing.
            if (mesaj.equalsIgnoreCase("new_command")) {
                //trimite noua comanda pe pagina Mape
                mySendBroadcast("com.melsarel.MAP", jObj);
            }
            if (mesaj.equalsIgnoreCase("new_stcommand")) {
                mySendBroadcast("com.melsarel.MAP", jObj);
            }
            if (mesaj.equalsIgnoreCase("new_SOScommand")) {
                mySendBroadcast("com.melsarel.MAP", jObj);
            }
            // A chat message goes to both the map and the command screens, so both receivers see
            // it.
            if (mesaj.equalsIgnoreCase("new_message")) {
                //trimite mesajul pe pagina Mape si pagina ShowCommand
                mySendBroadcast("com.melsarel.MAP", jObj);
                mySendBroadcast("com.melsarel.SHOWCOMMAND", jObj);
            }
            if (mesaj.equalsIgnoreCase("new_client_message")) {
                //trimite mesajul pe pagina ShowCommand
                mySendBroadcast("com.melsarel.SHOWCOMMAND", jObj);
            }
            if (mesaj.equalsIgnoreCase("check_request41")) {
                //verifica cererea in asteptare
                mySendBroadcast("com.melsarel.SHOWWAITING", jObj);
            }
            // Only "check_other" gets the extra "tot_cmd" in mySendBroadcast; "check_request4"
            // reaches the same screen with "mesaj" only.
            if (mesaj.equalsIgnoreCase("check_other") || mesaj.equalsIgnoreCase("check_request4")) {
                //trimite noua mesajul pe pagina de astptare showrequest
                mySendBroadcast("com.melsarel.SHOWREQUEST", jObj);
            }
        } catch (Exception e) {
            // A missing "message" key or unparsable data is only logged; the notification part
            // below is still checked.
            Log.d("melsarel", "eroare Firebase: " + e.getMessage());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("melsarel", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Lanseaza mesajul pe paginile AVL
     * @param myAction    com.melsarel.MAP
     * @param myJSONObj   Mesajul JSON
     */

    private void mySendBroadcast(String myAction, JSONObject myJSONObj) {
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(myAction);
            // Reads "message" again from the object so each broadcast carries it as the "mesaj"
            // extra.
            String mesaj = myJSONObj.getString("message");
            intent.putExtra("mesaj", mesaj);
            if (mesaj.equalsIgnoreCase("check_other")) {
                // Throws if "tot_cmd" is absent, and then this broadcast is not sent at all.
                intent.putExtra("tot_cmd", myJSONObj.getString("tot_cmd"));
            }
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.d("melsarel", "eroare Firebase: " + e.getMessage());
        }
    }

}
