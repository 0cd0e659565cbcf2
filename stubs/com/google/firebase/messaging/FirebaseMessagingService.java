/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: Google's messaging server and
 * Play services can't be had here. Each intent delivered to the service is a message whose extras
 * are its data, handed to onMessageReceived; an intent with NEW_TOKEN hands its "token" extra to
 * onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            // Runs on the main thread here; the real service calls onMessageReceived on a
            // background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
