package com.example.xxviedo.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Images: the library's BitMapUtils (getDrawable, readBitMap) plus scaling to a given size.
 */
public class BitMapUtils extends com.pridero.library2019.utils.BitMapUtils {

    /** A copy of bitmap scaled to newWidth x newHeight pixels. */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0 || newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
