// Stand-in for Firebase Cloud Messaging's service (not served by the registries here): a plain
// Service. Push delivery is the device's part; the start runner and tests call
// onMessageReceived / onNewToken on it as the device would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
