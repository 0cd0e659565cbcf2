/*
 * Hands the messaging service a MESSAGING_EVENT intent whose extras become the message data. Each
 * message becomes a notification under the fixed MESSAGE_NOTIFICATION_ID, so a newer one replaces
 * the older. The "msg" extra is the text. An "app" link makes the tap open that link; without one,
 * the tap opens MainActivity.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final NotificationManager manager =
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    private void deliver(Intent message) {
        // create then startCommand is how the system delivers a message to a Firebase messaging
        // service.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messageWithLinkBecomesANotificationThatOpensIt() {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("msg", "New table out").putExtra("app", "https://apps.example/pool"));
        Notification notification = shadowOf(manager).getNotification(MyFirebaseMessagingService.MESSAGE_NOTIFICATION_ID);
        assertEquals("New table out", shadowOf(notification).getContentText());
        // The message goes on the same named channel that EasyTouchService uses.
        assertEquals("Eight Ball Guide", manager.getNotificationChannel(notification.getChannelId()).getName());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/pool", open.getDataString());
    }

    @Test
    public void messageWithoutLinkOpensTheApp() {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("msg", "No link"));
        Notification notification = shadowOf(manager).getNotification(MyFirebaseMessagingService.MESSAGE_NOTIFICATION_ID);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
