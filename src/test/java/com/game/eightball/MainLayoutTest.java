/*
 * Checks the overlay handles through real windows of a started service. A single move event is
 * sent to a handle window, then the line view and the "myPref" file are read back. Start and end
 * must stay more than 100 pixels apart on each axis, and an axis that breaks this keeps its old
 * value and is not saved. Lock, hide and rotate are toggles, and saved points are read back when
 * the service next starts.
 */
package com.game.eightball;

import static com.game.eightball.EasyTouchServiceTest.startOverlay;
import static com.game.eightball.EasyTouchServiceTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

    private static void drag(int id, int x, int y) {
        // One ACTION_MOVE with no preceding down is enough to move a handle to (x, y).
        window(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    private static SharedPreferences myPref() {
        // Line points live in this private file, apart from the default preferences that hold the
        // look and isPortrait.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPref", 0);
    }

    @Test
    public void draggingHandlesMovesAndSavesTheLinePoints() {
        DrawView lines = startOverlay().get().mainLayout.lineView;
        drag(MainLayout.START_BUTTON_ID, 150, 160);
        drag(MainLayout.END_BUTTON_ID, 600, 700);
        drag(MainLayout.MID_BUTTON, 320, 330);
        assertEquals(150, myPref().getInt("startX", 0));
        assertEquals(160, myPref().getInt("startY", 0));
        assertEquals(600, lines.getEndX());
        assertEquals(700, myPref().getInt("endY", 0));
        assertEquals(330, lines.getMidY());
        assertEquals(320, myPref().getInt("midX", 0));
    }

    @Test
    public void startAndEndStayMoreThan100PxApart() {
        DrawView lines = startOverlay().get().mainLayout.lineView;
        // The start begins at (100,100) and the end's y at 400. Start at (300,299) has its x
        // refused but takes y 299, which is 101 above 400. End at (401,399) takes x 401, which is
        // 301 past 100, but keeps y 400, since 399 is only 100 below 299.
        drag(MainLayout.START_BUTTON_ID, 300, 299);
        assertEquals(100, lines.getStartX());
        assertEquals(299, lines.getStartY());
        drag(MainLayout.END_BUTTON_ID, 401, 399);
        assertEquals(401, lines.getEndX());
        assertEquals(400, lines.getEndY());
        // A refused axis is not written, so "endY" never appears in the file.
        assertFalse(myPref().contains("endY"));
    }

    @Test
    public void lockFreezesAndHidesTheEndsAndTogglesBack() {
        MainLayout layout = startOverlay().get().mainLayout;
        // Locking hides both ends and ignores drags on them; the second click restores both.
        layout.lockButton.performClick();
        assertEquals(View.GONE, window(MainLayout.START_BUTTON_ID).getVisibility());
        assertEquals(View.GONE, window(MainLayout.END_BUTTON_ID).getVisibility());
        drag(MainLayout.START_BUTTON_ID, 150, 150);
        drag(MainLayout.END_BUTTON_ID, 500, 500);
        assertEquals(100, layout.lineView.getStartX());
        assertEquals(400, layout.lineView.getEndY());

        layout.lockButton.performClick();
        assertEquals(View.VISIBLE, window(MainLayout.START_BUTTON_ID).getVisibility());
        drag(MainLayout.START_BUTTON_ID, 150, 150);
        assertEquals(150, layout.lineView.getStartX());
    }

    @Test
    public void hideButtonHidesAndShowsHandlesAndLines() {
        MainLayout layout = startOverlay().get().mainLayout;
        // Hiding takes away the lines and every handle but leaves the lock button visible.
        layout.hideShowButton.performClick();
        assertEquals(View.GONE, layout.lineView.getVisibility());
        assertEquals(View.GONE, window(MainLayout.MID_BUTTON).getVisibility());
        assertEquals(View.VISIBLE, layout.lockButton.getVisibility());
        layout.hideShowButton.performClick();
        assertEquals(View.VISIBLE, layout.lineView.getVisibility());
        assertEquals(View.VISIBLE, window(MainLayout.END_BUTTON_ID).getVisibility());
    }

    @Test
    public void rotateButtonFlipsIsPortrait() {
        MainLayout layout = startOverlay().get().mainLayout;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Starting from portrait, the first click stores false and the second stores true.
        layout.rotateButton.performClick();
        assertFalse(prefs.getBoolean("isPortrait", true));
        layout.rotateButton.performClick();
        assertTrue(prefs.getBoolean("isPortrait", false));
    }

    @Test
    public void savedPointsAreReadBackOnTheNextStart() {
        // Only some points are stored; startY, which is not stored, falls back to its default of
        // 100.
        myPref().edit().putInt("startX", 50).putInt("endY", 800).putInt("midX", 250).commit();
        DrawView lines = startOverlay().get().mainLayout.lineView;
        assertEquals(50, lines.getStartX());
        assertEquals(800, lines.getEndY());
        assertEquals(250, lines.getMidX());
        assertEquals(100, lines.getStartY());
    }
}
