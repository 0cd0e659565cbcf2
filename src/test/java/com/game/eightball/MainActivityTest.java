package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchWithPermissionStartsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.class.getName(), started.getComponent().getClassName());
        assertNotNull(activity.getSupportActionBar());
    }
}
