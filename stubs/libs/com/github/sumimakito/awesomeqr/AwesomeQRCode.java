package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Replacement of AwesomeQRCode for this build: draws the zxing QR matrix of the text in whole
 * pixel cells centred inside the margin (white if whiteMargin), each data module a dot of
 * dataDotScale of its cell, over the background (whose average colour becomes the dark colour if
 * autoColor) or colorLight.
 */
public class AwesomeQRCode {

    public static Bitmap create(String contents, int size, int margin, float dataDotScale, int colorDark,
                                int colorLight, Bitmap background, boolean whiteMargin, boolean autoColor) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
            int[] pixels = new int[size * size];
            if (background != null) {
                Bitmap.createScaledBitmap(background, size, size, true).getPixels(pixels, 0, size, 0, 0, size, size);
                if (autoColor) {
                    colorDark = Bitmap.createScaledBitmap(background, 1, 1, true).getPixel(0, 0) | 0xFF000000;
                }
            }
            int n = matrix.getWidth();
            int cell = Math.max(1, (size - 2 * margin) / n);
            int start = (size - cell * n) / 2;
            float lo = (1 - Math.min(1f, dataDotScale)) * cell / 2, hi = cell - lo;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int i = y * size + x;
                    int cx = x - start, cy = y - start;
                    if (whiteMargin && (x < margin || y < margin || x >= size - margin || y >= size - margin)) {
                        pixels[i] = Color.WHITE;
                    } else if (cx >= 0 && cy >= 0 && cx < cell * n && cy < cell * n && matrix.get(cx / cell, cy / cell)
                            && (isFinder(cx / cell, cy / cell, n)
                            || cx % cell >= lo && cx % cell < hi && cy % cell >= lo && cy % cell < hi)) {
                        pixels[i] = colorDark;
                    } else if (background == null) {
                        pixels[i] = colorLight;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /** The three 7 x 7 position patterns stay solid whatever the dot scale. */
    private static boolean isFinder(int x, int y, int n) {
        // Only the three finder patterns stay solid here; AwesomeQRCode also draws its alignment
        // and timing patterns at full cell size and shrinks just the data modules by dataDotScale.
        return (x < 7 || x >= n - 7) && (y < 7 || x < 7 && y >= n - 7);
    }
}
