/*
 * A Glide transformation that scales the bitmap so it covers the target size, centres it
 * horizontally and pins its top edge; all instances are equal and share one cache key.
 */
package com.prilaren.album.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales a picture to fill the thumbnail and keeps its top part.
 */
public class TopCropTransformation extends BitmapTransformation {

    private static final byte[] ID = "com.prilaren.album.util.TopCropTransformation".getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // An exact size match is returned as is, with no pooled bitmap taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) return toTransform;
        // Example: 100x50 into 200x200 gives scale max(2, 4) = 4, a 400x200 image shifted by -100
        // so the middle 200 columns remain.
        float scale = Math.max(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f, 0f);
        // A source with a null config is drawn into ARGB_8888.
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return TopCropTransformation.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed ID bytes feed Glide's disk cache key, matching the class-wide equals and
        // hashCode.
        messageDigest.update(ID);
    }
}
