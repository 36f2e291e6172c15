/*
 * Runs the whole app under Robolectric with native graphics on a 360dp-wide xhdpi screen, waits
 * for the weather, then draws the decor view into a bitmap and saves it as a PNG.
 */
package com.lantarex.weather;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.WeatherServiceStandIn;

/**
 * The start command (README): Robolectric hosts the app. It starts the stand-in service, saves two
 * locations, launches MainActivity, waits for the weather and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        WeatherServiceStandIn service = TestSupport.startService();
        TestSupport.saveLocations(TestSupport.HANOI, TestSupport.LONDON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temperature = (TextView) activity.findViewById(R.id.tvTemperature);
        // Waits for up to 500 idle rounds; if the temperature is still empty, the screen is
        // captured anyway.
        for (int i = 0; i < 500 && temperature.getText().length() == 0; i++) {
            TestSupport.idle();
        }
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot open.
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Stopped only after the drawing, because the page no longer needs the network by then.
        service.stop();
        System.out.println("Weather shown: " + temperature.getText() + "; screen written to " + file.getAbsolutePath());
    }
}
