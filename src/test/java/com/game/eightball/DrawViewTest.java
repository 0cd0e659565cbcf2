/*
 * Tests DrawView under Robolectric on a fixed table with start (100,100), end (500,901) and mid
 * (300,400). Drawing goes to a canvas that only records lines, so the tests compare the drawn
 * coordinates as strings. The line paint is checked after a draw, as it follows the stored colour,
 * alpha and width. The geometry helpers are called directly with small, hand-checked inputs.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {

    /** Keeps each line drawn on it as "x1,y1-x2,y2". */
    static class RecordingCanvas extends Canvas {
        final List<String> lines = new ArrayList<>();

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // The int casts truncate each coordinate, so the expected strings use whole pixels.
            lines.add((int) startX + "," + (int) startY + "-" + (int) stopX + "," + (int) stopY);
        }
    }

    /**
     * isPortrait is committed before the view is built and drawn, so each test picks its layout
     * through this argument.
     */
    private static DrawView table(boolean isPortrait) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isPortrait", isPortrait).commit();
        DrawView view = new DrawView(RuntimeEnvironment.getApplication());
        view.setStartX(100);
        view.setStartY(100);
        view.setEndX(500);
        // An end y of 901 gives an odd height. The side middles land at (100+901)/2 = 500 after
        // int division, which is what the "100,500-…" and "500,500-…" lines expect.
        view.setEndY(901);
        view.setMidX(300);
        view.setMidY(400);
        return view;
    }

    @Test
    public void drawsOutlineCornerAndSideLinesInTheSetPaint() {
        // These values apply to this test only. Robolectric resets preferences between tests, so
        // the landscape test sees the defaults.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lineColor", "#FF0000").putInt("lineAlpha", 100).putInt("lineSize", 9).commit();
        DrawView view = table(true);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(10, canvas.lines.size());
        assertTrue(canvas.lines.contains("500,901-300,400"));
        assertTrue(canvas.lines.contains("100,100-500,100"));
        assertTrue(canvas.lines.contains("100,500-300,400"));
        assertTrue(canvas.lines.contains("500,500-300,400"));
        // The red of lineColor is combined with the separate lineAlpha of 100 into one ARGB
        // colour.
        assertEquals(Color.argb(100, 255, 0, 0), view.paint.getColor());
        assertEquals(9f, view.paint.getStrokeWidth(), 0f);
    }

    @Test
    public void landscapeDrawsTheTopAndBottomMiddles() {
        RecordingCanvas canvas = new RecordingCanvas();
        DrawView view = table(false);
        view.draw(canvas);
        // In landscape the middles are taken on the top and bottom edges at x (100+500)/2 = 300,
        // instead of on the sides.
        assertTrue(canvas.lines.contains("300,100-300,400"));
        assertTrue(canvas.lines.contains("300,901-300,400"));
        assertEquals(Color.argb(200, 0, 0, 0), view.paint.getColor());
        assertEquals(4f, view.paint.getStrokeWidth(), 0f);
    }

    @Test
    public void geometryHelpers() {
        DrawView view = table(true);
        // Segments (0,0)-(10,0) and (0,0)-(0,10) are perpendicular, giving π/2. A zero-length
        // first segment gives NaN rather than an exception.
        assertEquals(Math.PI / 2, view.findAngle(0, 0, 10, 0, 0, 0, 0, 10), 1e-9);
        assertTrue(Double.isNaN(view.findAngle(0, 0, 0, 0, 0, 0, 0, 10)));

        double right = Math.atan2(0, 10) + Math.PI / 2;
        // The same direction at y 110 instead of 500 gives a result exactly π larger.
        assertEquals(right, view.angleBetween2Lines(10, 500, 0, 500, 0, 0, 0, 0), 1e-9);
        assertEquals(right + Math.PI, view.angleBetween2Lines(10, 110, 0, 110, 0, 0, 0, 0), 1e-9);

        // The diagonals of a 10×10 square cross at (5,5). The call returns 1 and keeps that point
        // for getAngleX and getAngleY.
        assertEquals(1, view.get_line_intersection(0, 0, 10, 10, 0, 10, 10, 0));
        assertEquals(5, view.getAngleX());
        assertEquals(5, view.getAngleY());
        assertEquals(0, view.get_line_intersection(0, 0, 10, 0, 0, 5, 10, 5));
        // The lines through these segments meet at (2.5,2.5), outside the first segment, so only a
        // crossing within both segments counts.
        assertEquals(0, view.get_line_intersection(0, 0, 1, 1, 5, 0, 0, 5));
    }
}
