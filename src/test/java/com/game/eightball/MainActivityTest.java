/*
 * Launches MainActivity from the package's launcher intent, with the overlay permission granted or
 * not. The tests check that the service is started only when the permission is held, that the
 * settings screen for it is requested otherwise, and what happens on the result. They also cover
 * the four toolbar menu entries and the toasts shown when no app can open a link.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import zerocode.eightballfree.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch(boolean canDrawOverlays) {
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the whole create, start and resume sequence, so any service start or
        // permission request has already happened.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void launchWithPermissionStartsTheServiceUnderTheToolbarMenu() {
        MainActivity activity = launch(true);
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(activity.getSupportActionBar());
        // The four entries are the ones clicked below: settings, privacy policy, rate and pro
        // version.
        assertEquals(4, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void launchWithoutPermissionAsksForItThenStartsOnlyWhenGranted() {
        ShadowActivity activity = shadowOf(launch(false));
        assertNull(shadowOf(app).getNextStartedService());
        ShadowActivity.IntentForResult asked = activity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The package: URI points the system screen at this app's own permission entry.
        assertEquals("package:zerocode.eightballfree", asked.intent.getDataString());

        // A cancel while the permission is still missing only toasts. The service starts only once
        // the permission is held and a result comes back.
        activity.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please allow this to draw over other apps to use.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        activity.receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void menuOpensSettingsPolicyAndStorePages() {
        ShadowActivity activity = shadowOf(launch(true));
        activity.clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
        activity.clickMenuItem(R.id.action_privacy_policy);
        assertEquals("https://policy.example/home", activity.getNextStartedActivity().getDataString());
        activity.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=zerocode.eightballfree", activity.getNextStartedActivity().getDataString());
        activity.clickMenuItem(R.id.action_pro_version);
        assertEquals("market://details?id=droidudes.eightball", activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void menuWithoutBrowserOrStoreShowsToasts() {
        ShadowActivity activity = shadowOf(launch(true));
        // With this set, startActivity throws ActivityNotFoundException when no activity matches,
        // so the activity's fallback toasts run.
        shadowOf(app).checkActivities(true);
        activity.clickMenuItem(R.id.action_privacy_policy);
        assertEquals("Couldn't launch the browser.", ShadowToast.getTextOfLatestToast());
        activity.clickMenuItem(R.id.action_pro_version);
        // Each toast string must match exactly, down to its final punctuation.
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
