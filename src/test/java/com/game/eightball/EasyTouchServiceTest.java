/*
 * Drives EasyTouchService through Robolectric the way the system would. It is started with the
 * overlay permission granted, and notification actions are fired by sending their PendingIntents
 * and feeding the resulting start intent back in. Overlay windows are found by view id among the
 * WindowManagerGlobal roots. The tests cover the foreground notification, stopping versus being
 * killed and restarted through a broadcast, orientation changes, and an hourly gate that hides the
 * overlay until a reward arrives. startOverlay and window are shared with MainLayoutTest and
 * SettingActivityTest.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import zerocode.eightballfree.R;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the overlay service from the intent that MainActivity starts it with. */
    static ServiceController<EasyTouchService> startOverlay() {
        // MainActivity starts the service only when this permission is held, as MainActivityTest
        // shows.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyTouchService.class);
        ServiceController<EasyTouchService> controller = Robolectric.buildService(EasyTouchService.class, intent);
        controller.create().startCommand(0, 1);
        // Runs work the service posted to the main looper, so the overlay windows exist before the
        // controller is returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The overlay window whose view has this id, or null. */
    static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each handle and the line view are separate windows, so lookup goes by root view id
        // rather than through one view tree.
        for (String name : windows.getViewRootNames()) {
            if (windows.getRootView(name).getId() == id) {
                return windows.getRootView(name);
            }
        }
        return null;
    }

    /**
     * Taps a notification control: the PendingIntent starts the service with its intent. The filled-in
     * package stands in for the system's match of the action against the manifest's filter.
     */
    private static void send(ServiceController<EasyTouchService> controller, PendingIntent tap) throws Exception {
        tap.send(RuntimeEnvironment.getApplication(), 0, new Intent().setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // A new start id marks this as a second start of the same running service, the way a
        // notification tap arrives.
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
    }

    private static PendingIntent actionIntent(EasyTouchService service, int action) {
        // Index 0 is the stop action and index 1 is show/hide, matching the titles checked in the
        // first test.
        return shadowOf(service).getLastForegroundNotification().actions[action].actionIntent;
    }

    @Test
    public void startPutsUpTheOverlayAndTheForegroundNotification() {
        EasyTouchService service = startOverlay().get();
        // Eight windows is the number the service adds on start.
        assertEquals(8, WindowManagerGlobal.getInstance().getViewRootNames().length);
        assertTrue(service.mainLayout.lineView.isAttachedToWindow());

        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals("Eight Ball Guide", manager.getNotificationChannel(app.getPackageName()).getName());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Open Settings", shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Stop Service", notification.actions[0].title);
        assertEquals("Show/Hide", notification.actions[1].title);
        // The content tap carries ACTION_SETTINGS rather than an activity intent; the service
        // itself opens SettingActivity when it receives it.
        assertEquals(EasyTouchService.ACTION_SETTINGS, shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void stopActionRemovesTheOverlayAndStopsWithoutRestart() throws Exception {
        ServiceController<EasyTouchService> controller = startOverlay();
        EasyTouchService service = controller.get();
        send(controller, actionIntent(service, 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, WindowManagerGlobal.getInstance().getViewRootNames().length);
        // After a stop through the action, destroy sends no broadcast, unlike the plain destroy in
        // the restart test.
        controller.destroy();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void contentTapOpensSettingsAndNullIntentReturnsToForeground() throws Exception {
        ServiceController<EasyTouchService> controller = startOverlay();
        EasyTouchService service = controller.get();
        send(controller, shadowOf(service).getLastForegroundNotification().contentIntent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A null intent is what the system delivers when it restarts a sticky service; the service
        // must go back to the foreground with the same notification object.
        service.stopForeground(true);
        service.onStartCommand(null, 0, 3);
        ShadowService shadow = shadowOf(service);
        assertFalse(shadow.isForegroundStopped());
        assertSame(service.mNotification, shadow.getLastForegroundNotification());
    }

    @Test
    public void destroyedWithoutStopRestartsThroughReceiverWhilePermissionHeld() {
        // Destroy without a stop broadcasts the restart action. The receiver runs on the next
        // looper pass, toasts "start" and starts the service again.
        startOverlay().destroy();
        assertEquals("com.zerocode.eightballline", shadowOf(app).getBroadcastIntents().get(0).getAction());
        ShadowLooper.idleMainLooper();
        assertEquals("start", ShadowToast.getTextOfLatestToast());
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        // With the permission revoked, a boot broadcast still shows a second toast, but no service
        // is started.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void orientationChangeSavesItAndRestylesTheMiddleHandle() {
        EasyTouchService service = startOverlay().get();
        // The size is stored before the change, so the restyle reads the new value: size 2 gives a
        // 60-pixel-wide background.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("midButtonSize", 2).commit();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(landscape);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPortrait", true));
        Drawable mid = window(MainLayout.MID_BUTTON).getBackground();
        assertEquals(60, mid.getIntrinsicWidth());
    }

    @Test
    public void hourlyCycleHidesOverlayUntilRewardOpensTheShowHideGate() throws Exception {
        ServiceController<EasyTouchService> controller = startOverlay();
        EasyTouchService service = controller.get();
        View handle = window(MainLayout.START_BUTTON_ID);
        PendingIntent showHide = actionIntent(service, 1);

        // Advancing the main looper one hour runs the scheduled cycle, which hides the handle and
        // shows the ad window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(View.GONE, handle.getVisibility());
        assertEquals(View.VISIBLE, window(R.id.adView).getVisibility());
        assertFalse(service.adViewed);

        // While adViewed is false, show/hide and a tap on the ad both leave the handle hidden.
        send(controller, showHide);
        assertEquals(View.GONE, handle.getVisibility());
        window(R.id.adView).performClick();
        assertFalse(service.adViewed);

        // Only the reward opens the gate. After it, show/hide toggles normally, starting from
        // visible.
        service.onRewarded(null);
        assertEquals(View.VISIBLE, handle.getVisibility());
        assertEquals(View.GONE, window(R.id.adView).getVisibility());
        send(controller, showHide);
        assertEquals(View.GONE, handle.getVisibility());
        send(controller, showHide);
        assertEquals(View.VISIBLE, handle.getVisibility());
    }
}
