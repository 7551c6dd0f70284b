package com.prilaren.camcorder.helper;

import android.graphics.Bitmap;

public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * Recycles the bitmap unless it is null or already recycled.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
