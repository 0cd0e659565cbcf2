/*
 * Opens SettingActivity while a started overlay is running and binds it to that service's real
 * binder. The tests check the form's defaults, that every edit is stored after save, and that the
 * running overlay picks up the new look. A colour that doesn't parse is stored as typed, and the
 * lines are still drawn.
 */
package com.game.eightball;

import static com.game.eightball.EasyTouchServiceTest.startOverlay;
import static com.game.eightball.EasyTouchServiceTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import zerocode.eightballfree.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings screen bound to a running overlay. */
    private SettingActivity openOverRunningOverlay(EasyTouchService service) {
        Intent intent = new Intent(app, EasyTouchService.class);
        // Robolectric answers bindService for this intent with the service's own LocalBinder, so
        // the activity reaches the same running instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, EasyTouchService.class), service.onBind(intent));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The connection callback is posted, so the looper must run before service is set in the
        // activity.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsDefaultsAndStoresEditsThatReachTheOverlay() {
        EasyTouchService service = startOverlay().get();
        SettingActivity activity = openOverRunningOverlay(service);
        // Nothing is stored yet, so the form shows the same defaults that the overlay uses.
        assertEquals("#000000", activity.lineColor.getText().toString());
        assertEquals(200, activity.lineAlpha.getProgress());
        assertEquals(5, activity.midButtonSize.getProgress());

        activity.lineColor.setText("#FF0000");
        activity.lineSize.setProgress(9);
        activity.lineAlpha.setProgress(100);
        activity.midButtonColor.setText("#0000FF");
        activity.midButtonSize.setProgress(2);
        activity.midButtonIsCircle.setChecked(false);
        // The save tap stores the values and calls updateLines on the bound overlay within the
        // same click.
        activity.findViewById(R.id.save).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("#FF0000", prefs.getString("lineColor", null));
        assertEquals(9, prefs.getInt("lineSize", 0));
        assertEquals(100, prefs.getInt("lineAlpha", 0));
        assertEquals("#0000FF", prefs.getString("midButtonColor", null));
        assertFalse(prefs.getBoolean("midButtonIsCircle", true));

        GradientDrawable mid = (GradientDrawable) window(MainLayout.MID_BUTTON).getBackground();
        // Size 2 gives a 60-pixel-wide handle, and unchecking the circle box gives a rectangle.
        assertEquals(60, mid.getIntrinsicWidth());
        assertEquals(GradientDrawable.RECTANGLE, mid.getShape());
        DrawView lines = service.mainLayout.lineView;
        // The paint is read after a draw, as in DrawViewTest.
        lines.draw(new DrawViewTest.RecordingCanvas());
        assertEquals(Color.argb(100, 255, 0, 0), lines.paint.getColor());
        assertEquals(9f, lines.paint.getStrokeWidth(), 0f);
    }

    @Test
    public void colourThatDoesNotParseIsStoredAndTheOverlayKeepsDrawing() {
        EasyTouchService service = startOverlay().get();
        SettingActivity activity = openOverRunningOverlay(service);
        activity.lineColor.setText("green-ish");
        activity.findViewById(R.id.save).performClick();
        assertEquals("green-ish", PreferenceManager.getDefaultSharedPreferences(app).getString("lineColor", null));
        DrawViewTest.RecordingCanvas canvas = new DrawViewTest.RecordingCanvas();
        service.mainLayout.lineView.draw(canvas);
        // All 10 lines are still drawn, so the bad colour stops nothing.
        assertEquals(10, canvas.lines.size());
    }
}
