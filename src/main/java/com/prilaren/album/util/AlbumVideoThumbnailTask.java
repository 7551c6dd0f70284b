/*
 * Holds the view weakly, so a pending task does not keep it alive. It fetches the mini thumbnail
 * by video id in doInBackground and sets it in onPostExecute on the main thread, optionally scaled
 * to keep the top part.
 */
package com.prilaren.album.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the MediaStore thumbnail of one video into an image view, off the main thread.
 */
public class AlbumVideoThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewRef;
    private final long videoId;
    private boolean topCrop;

    public AlbumVideoThumbnailTask(ImageView imageView, long videoId) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.videoId = videoId;
    }

    public void setTopCrop(boolean topCrop) {
        this.topCrop = topCrop;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        ImageView imageView = imageViewRef.get();
        // Stops early when the view is gone or the task was cancelled, so no thumbnail is read.
        if (imageView == null || isCancelled()) return null;
        return MediaStore.Video.Thumbnails.getThumbnail(imageView.getContext().getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (imageView == null || bitmap == null || isCancelled()) return;
        // Width 0 means the view is not laid out yet, so it falls back to CENTER_CROP. Example: a
        // 300x300 view and a 512x384 thumbnail give scale max(0.586, 0.781) = 0.781, a scaled
        // width of 400 and a shift of -50, centring horizontally while the top edge stays at 0.
        if (topCrop && imageView.getWidth() > 0) {
            float scale = Math.max(imageView.getWidth() / (float) bitmap.getWidth(),
                    imageView.getHeight() / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((imageView.getWidth() - bitmap.getWidth() * scale) / 2f, 0f);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(bitmap);
    }
}
