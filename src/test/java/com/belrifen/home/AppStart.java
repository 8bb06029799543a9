package com.belrifen.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's start of the app (mvn -B test -Dtest=AppStart): starts the cloud and device stand-ins on loopback,
 * launches the manifest's launcher activity, lets the app's own start flow run, prints the activity shown and its
 * visible texts and saves a picture of the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host host = Host.start(true);
        try {
            host.launch();
            // Whatever activity is on top after 3 s of the app's own start flow is the one
            // reported.
            Activity a = host.run(3000);
            View root = a.getWindow().getDecorView();
            System.out.println("Shown: " + a.getClass().getName() + Host.texts(root));
            // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
            // produce real pixels.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("target/start.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        } finally {
            // Stopped even when the launch fails, so the loopback ports are freed.
            host.stop();
        }
    }
}
