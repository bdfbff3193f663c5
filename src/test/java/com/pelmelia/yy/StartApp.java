/*
 * Starts the app under Robolectric with native graphics and waits for the config to be stored, but
 * carries on if it never is. It then draws the login screen's decor view into
 * target/start/login.png and prints the screen's class, title and visible texts.
 */
package com.pelmelia.yy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): Robolectric is the host. With the stand-in sites running as the
 * JVM's HTTP proxy, LoginActivity is launched as Android's launcher does; the screen is written
 * to target/start/login.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInRun {

    @Test
    public void start() throws Exception {
        LoginActivity login = launch().get();
        try {
            // The AssertionError from the timeout is caught and printed, so the screen is still
            // drawn and the test does not fail when the config is missing.
            waitUntil("the config", () -> appPrefs(login).contains("searchurl"));
            System.out.println("config stored: " + appPrefs(login).getAll());
        } catch (AssertionError e) {
            System.out.println("config not stored: " + e.getMessage());
        }
        View root = login.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup. NATIVE graphics mode lets draw put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/login.png");
        // mkdirs creates target/start when it does not exist yet. The quality value of 100 has no
        // effect on PNG, which is lossless.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + login.getClass().getName() + ", title: " + login.getTitle());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
