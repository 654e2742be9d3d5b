package com.dalnetra.videocollage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Test photos on the device's external storage, what a view shows, and waits for the image
 * loaders, which deliver from their own threads.
 */
public class TestPhotos {

    public static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    public static String write(String path, int color) throws IOException {
        return write(path, color, color);
    }

    /**
     * Writes a 64 x 48 PNG under external storage, its left half of one colour and its right
     * half of another, and gives its absolute path.
     */
    public static String write(String path, int left, int right) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        for (int x = 32; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the view as the screen would and gives the colour in its middle.
     */
    public static int shownColor(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Whether two colours differ by at most 12 in each channel, as a JPEG round trip allows.
     */
    public static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 12
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12;
    }

    /**
     * Lets the loaders deliver and their fades end until the view shows the colour, for three
     * seconds at most.
     */
    public static void assertShows(int expected, View view) throws InterruptedException {
        for (int i = 0; i < 60 && !near(expected, shownColor(view)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        int shown = shownColor(view);
        assertTrue(String.format("shows %08x, not %08x", shown, expected), near(expected, shown));
    }
}
