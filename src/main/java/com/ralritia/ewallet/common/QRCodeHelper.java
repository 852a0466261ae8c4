/*
 * Resizes a bitmap to a requested width and height by nearest-neighbour sampling, and returns null
 * for a null bitmap. scaleQRCode turns the target size into a scale factor for each axis, and
 * scaleNearestNeighbour builds the new ARGB_8888 bitmap pixel by pixel.
 */
package com.ralritia.ewallet.common;

import android.graphics.Bitmap;

public class QRCodeHelper {

    public static Bitmap scaleQRCode(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        } else {
            // Float division keeps fractional factors: for a code 25 pixels wide and a target
            // width of 250, the factor is 10.
            float widthScale = (float) width / (float) bitmap.getWidth();
            float heightScale = (float) height / (float) bitmap.getHeight();
            return scaleNearestNeighbour(bitmap, widthScale, heightScale);
        }
    }

    // nearest-neighbour scaling, keeps QR code modules sharp
    private static Bitmap scaleNearestNeighbour(Bitmap b, float sw, float sh) {
        if (b == null) {
            return null;
        } else if (sw > 0 && sh > 0) {
            int i;
            int j;
            // dw is the source step per output pixel: with sw 10, output column 37 reads source
            // column (int)(3.7) = 3.
            float dw = 1 / sw;
            float dh = 1 / sh;
            int height = b.getHeight();
            int width = b.getWidth();

            int[] oldPx = new int[width * height];
            b.getPixels(oldPx, 0, width, 0, 0, width, height);

            int newWidth = (int) (sw * width);
            int newHeight = (int) (sh * height);
            int[] pxs = new int[newWidth * newHeight];
            for (j = 0; j < newHeight; j++) {
                for (i = 0; i < newWidth; i++) {
                    pxs[j * newWidth + i] = oldPx[(int) (j * dh) * width + (int) (i * dw)];
                }
            }
            Bitmap bt = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            bt.setPixels(pxs, 0, newWidth, 0, 0, newWidth, newHeight);
            return bt;
        } else {
            // A zero or negative factor returns the input bitmap itself, unscaled.
            return b;
        }
    }
}
