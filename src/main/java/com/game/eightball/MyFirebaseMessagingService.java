/*
 * Turns each incoming Firebase data message into a notification that opens a link from the payload
 * or, without one, the main activity. Only the data map is read, using the keys "msg" and "app".
 * Failures while building are printed rather than thrown.
 */
package com.game.eightball;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import zerocode.eightballfree.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Fixed id, so a new message replaces the previous notification instead of adding another.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 43531;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            // A missing key gives null, so a message without "msg" shows no content text, and one
            // without "app" falls back to the main activity.
            String msg = remoteMessage.getData().get("msg");
            String url = remoteMessage.getData().get("app");

            createNotification(msg,url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void createNotification(String msg, String urlVal) {

        Context context = getBaseContext();

        // Tapping the notification opens the URL with whatever app handles it, or this app when
        // the message carries no URL.
        Intent open = (urlVal == null) ? new Intent(this, MainActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(urlVal));
        // The fixed request code 11 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and each
        // message overwrites its intent.
        PendingIntent intent = PendingIntent.getActivity(
                this,11,open,PendingIntent.FLAG_UPDATE_CURRENT);

        // The same channel as the service's notification: the package name, on API 26 and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder (context, getPackageName())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .setDefaults(Notification.DEFAULT_ALL);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; creating a channel whose id already exists does not add a
            // second one.
            mNotificationManager.createNotificationChannel(new NotificationChannel(getPackageName(),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());

        Log.i("Message",""+msg);

    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Only defers to the base class, and the new token is not stored here.
        super.onNewToken(token);
    }
}
