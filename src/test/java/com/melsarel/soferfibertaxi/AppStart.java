package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIn;

/**
 * The README's start: runs the app as the device does, from the manifest's launcher, against the
 * stand-in server on this machine; prints each screen reached with its texts and saves a
 * screenshot of each in target/screens/. Not part of the test run (no Test in its name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The same port AppTest starts the server on.
        StandIn.start(18080);
        File screens = new File("target/screens");
        screens.mkdirs();
        device.gps(LAT, LON);
        device.start();
        int shown = 0;
        // Runs until 8 s pass with no new screen. Each new screen restarts that wait, as the reset
        // below does.
        long quiet = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < quiet) {
            device.step();
            if (device.reached.size() > shown) {
                Activity a = device.reached.get(shown++);
                // 1.5 s for the screen to load its data before it is printed and drawn.
                device.run(1500);
                View root = a.getWindow().getDecorView();
                System.out.println("== " + a.getClass().getSimpleName() + ": " + Device.texts(root));
                // Bitmap.createBitmap refuses a 0 width or height, so a view not yet laid out
                // still gets a 1×1 image.
                Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                        Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                try (FileOutputStream out = new FileOutputStream(new File(screens,
                        shown + "_" + a.getClass().getSimpleName() + ".png"))) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                quiet = System.currentTimeMillis() + 8000;
            }
        }
    }
}
