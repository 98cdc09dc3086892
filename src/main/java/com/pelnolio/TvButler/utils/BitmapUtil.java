/*
 * Two independent static helpers: one fetches an image over HttpURLConnection and decodes it, the
 * other draws one bitmap onto a copy of another.
 */
package com.pelnolio.TvButler.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap download and composition. Both block: call them off the main thread.
 */
public class BitmapUtil {

    /** Downloads and decodes the image; null on any failure. */
    public static Bitmap getURLimage(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getInputStream throws for error statuses such as 404, which reaches the catch and
            // returns null.
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null itself when the bytes are not an image; the finally
                // still closes the stream and the connection.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy of background with foreground drawn at x,y. */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground, int x, int y) {
        // Copying to a mutable ARGB_8888 bitmap lets Canvas draw on it and leaves background
        // untouched.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(foreground, x, y, null);
        return result;
    }
}
