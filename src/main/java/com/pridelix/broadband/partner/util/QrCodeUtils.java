/*
 * Renders text as a QR code bitmap of the requested pixel size, using ZXing's QRCodeWriter.
 */
package com.pridelix.broadband.partner.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public final class QrCodeUtils {

    /** A black-on-white QR code of the content, or null on failure. */
    public static Bitmap createQrCodeBitmap(String content, int width, int height) {
        try {
            // The UTF-8 hint lets non-ASCII content encode correctly.
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major: with width 200, point (3, 2) lands at index 2 × 200 +
                    // 3 = 403.
                    pixels[y * width + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any encoding error or invalid size returns null, so callers must check for null.
            return null;
        }
    }
}
