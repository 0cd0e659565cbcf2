/*
 * Launches MainActivity with the overlay permission granted. It takes the service start that the
 * activity recorded, runs that service, and lets the main looper settle. It then draws the
 * activity's decor view, and each visible overlay window at its own screen position on a plain
 * background, into two PNG files. Native graphics mode makes Robolectric draw real pixels, and the
 * mdpi, 720×1280 dp qualifier makes each dp one pixel.
 */
package com.game.eightball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start, not a test: does what Android does on launch, with the overlay permission granted,
 * and draws the main screen and the overlay to target/start/main.png and target/start/overlay.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        // MainActivity only asks for the start; Robolectric records it without running it, so the
        // service is built from that recorded intent here.
        Robolectric.buildService(EasyTouchService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // visible() has already laid out the decor view, so its width and height are the full
        // screen size.
        Bitmap main = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(main));
        write(main, "main.png");

        // Each overlay window drawn at the place that its gravity, x and y give it on the screen.
        Rect display = new Rect(0, 0, main.getWidth(), main.getHeight());
        Bitmap overlay = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // A solid backdrop keeps the lines and handles visible in the image.
        canvas.drawColor(Color.rgb(20, 110, 60));
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            // The activity's own window is already in main.png, and hidden overlay windows are
            // left out.
            if (view == screen || view.getVisibility() != View.VISIBLE) continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            Rect place = new Rect();
            // Gravity.apply places a box of the window's size inside the display by its gravity,
            // then shifts it by params.x and params.y.
            Gravity.apply(params.gravity, view.getWidth(), view.getHeight(), display, params.x, params.y, place);
            // save and restore undo each translate, so every window starts from the origin.
            canvas.save();
            canvas.translate(place.left, place.top);
            view.draw(canvas);
            canvas.restore();
        }
        write(overlay, "overlay.png");
    }

    private static void write(Bitmap bitmap, String name) throws Exception {
        // A relative path resolves against the working directory, which under Maven is the project
        // root.
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name).getAbsolutePath());
    }
}
