/*
 * Drives the app from its launcher intent against a freshly started StubServer, building each
 * activity the app starts, letting the main looper run, and saving a PNG of its window under
 * target/screens. The loop ends once no new activity has started for five seconds, and then the
 * server stops.
 */
package com.zalvotro.wenda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import wenda.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: the stand-in server, then the launcher intent in Robolectric, following
 * each screen the app opens. Run by `mvn test -Dtest=AppStart`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        // Set before the first activity is built, so the app uses this server address from the
        // start.
        System.setProperty("wenda.server", server.baseUrl());
        System.out.println("server: " + server.baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int n = 0;
        long quietUntil = System.currentTimeMillis() + 5000;
        // Keeps going while an intent waits to be shown or the five-second quiet window is still
        // open.
        while (intent != null || System.currentTimeMillis() < quietUntil) {
            if (intent != null) {
                Activity a = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Half a second of looper time lets delayed posts draw the screen before it is
                // captured.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                System.out.println("activity: " + a.getClass().getName());
                shot(a, ++n);
                quietUntil = System.currentTimeMillis() + 5000;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time lets background threads, such as network replies, deliver before the next
            // check.
            Thread.sleep(20);
            // Pops the next queued started intent, or null when none is pending.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    private static void shot(Activity a, int n) throws Exception {
        View root = a.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi, so the bitmap is at most 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are numbered in the order shown, e.g. "1-WelcomeActivity.png".
        File file = new File(dir, n + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
