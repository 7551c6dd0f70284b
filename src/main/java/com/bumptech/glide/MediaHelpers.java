package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import app.effect2.KeyedEffect;
import app.load.TypeReader;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.helper.MediaFileUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

/**
 * The app's helpers for saving to the gallery, Glide asset loads, the shared video cache and a
 * few device checks.
 */
public final class MediaHelpers {

    private static SimpleCache videoCache;
    private static Handler mainHandler;

    private MediaHelpers() {
    }

    // ---- device checks ----

    /** Live photos are not offered below Android 10. */
    public static boolean isLivePhotoUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** Honor devices, whose gallery takes a plain copy of the image first. */
    public static boolean isHonor() {
        return "honor".equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
    }

    /** dp to whole pixels. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // ---- effects ----

    /** The effect itself when its key is the one looked for, else null. */
    @SuppressWarnings("unchecked")
    public static <T> T findByKey(Object effect, Object key) {
        if (effect instanceof KeyedEffect && key != null && key.equals(((KeyedEffect) effect).getKey())) {
            return (T) effect;
        }
        return null;
    }

    // ---- numbers and durations ----

    /** A duration value (as kotlin.time stores it) of the given milliseconds: low bit 1. */
    public static long durationOfMillis(long millis) {
        return (millis << 1) + 1;
    }

    /** A duration value (as kotlin.time stores it) of the given nanoseconds: low bit 0. */
    public static long durationOfNanos(long nanos) {
        return nanos << 1;
    }

    /**
     * The zoom wheel's easing term: ((x - 1) / 2)^2, 1 at x = 3 and 0 at x = 1, so
     * 1 - zoomEasing(3 - 2v) decelerates from 0 to 1.
     */
    public static float zoomEasing(float x) {
        float t = (x - 1.0f) / 2.0f;
        return t * t;
    }

    // ---- image types (Glide ImageHeaderParserUtils) ----

    /** The type the first parser recognises, or UNKNOWN. */
    public static ImageHeaderParser.ImageType getImageType(List parsers, TypeReader reader) throws IOException {
        if (parsers == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (Object parser : parsers) {
            ImageHeaderParser.ImageType type = reader.decodeImageType((ImageHeaderParser) parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getImageType(ArrayPool pool, InputStream stream, List parsers) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, stream, pool);
    }

    // ---- threads and streams ----

    /** Posts the task to the handler, or to the main thread when it is null. */
    public static void post(Handler handler, Runnable task) {
        if (handler == null) {
            synchronized (MediaHelpers.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
                handler = mainHandler;
            }
        }
        handler.post(task);
    }

    /** Copies the stream into the file, replacing it. */
    public static void copyToFile(File file, InputStream stream) throws java.io.IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Sum of the values, failing on int overflow. */
    public static int sumExact(int... values) {
        int sum = 0;
        for (int v : values) sum = Math.addExact(sum, v);
        return sum;
    }

    // ---- text ----

    /** Lets each text view shrink its text to fit its width. */
    public static void shrinkTextToFit(TextView... views) {
        for (TextView view : views) {
            if (view == null) continue;
            view.setMaxLines(1);
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(view,
                    androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    // ---- Glide ----

    /** Loads a picture from the assets through the app's asset decoder. */
    public static RequestBuilder loadAssetImage(RequestManager requestManager, String assetPath) {
        return requestManager.load(EncryptShaderUtil.instance.getImageFromAsset(assetPath));
    }

    /** Loads a plain picture from the assets by its asset URI. */
    public static RequestBuilder loadAssetUri(RequestManager requestManager, String assetPath) {
        return requestManager.load(Uri.parse("file:///android_asset/" + assetPath));
    }

    /** Loads a picture from a file path, or from the assets for a relative path. */
    public static RequestBuilder loadImageFromPath(RequestManager requestManager, String path) {
        Bitmap bitmap = path != null && path.startsWith("/")
                ? EncryptShaderUtil.instance.getImageFromFullPath(path)
                : EncryptShaderUtil.instance.getImageFromAsset(path);
        return requestManager.load(bitmap);
    }

    /** The app's shared cache for online preview videos. */
    public static synchronized SimpleCache getVideoCache(Context context) {
        if (videoCache == null) {
            Context app = context.getApplicationContext();
            videoCache = new SimpleCache(new File(app.getCacheDir(), "video_cache"),
                    new LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024), new StandaloneDatabaseProvider(app));
        }
        return videoCache;
    }

    // ---- gallery ----

    /** Copies the image into the gallery folder; gives the saved path and whether it worked. */
    public static Pair<String, Boolean> saveImageToGallery(String imagePath) {
        return saveToGallery(imagePath, false);
    }

    /** Copies the video into the gallery folder; gives the saved path and whether it worked. */
    public static Pair<String, Boolean> saveVideoToGallery(String videoPath) {
        return saveToGallery(videoPath, true);
    }

    /** Saves the project's output to the gallery in the background and reports to the listener. */
    public static void saveProjectToGallery(Object project, Object listener) {
        new Thread(new androidx.constraintlayout.motion.widget.SaveAndUiTask(27, project, listener)).start();
    }

    private static Pair<String, Boolean> saveToGallery(String sourcePath, boolean video) {
        File source = new File(sourcePath);
        if (!source.exists()) return new Pair<>("", false);
        Context context = CamApp.appContext;
        if (Build.VERSION.SDK_INT >= 30) {
            Uri uri = null;
            try {
                if (video) {
                    uri = MediaFileUtil.insertVideoUri(context, 0L);
                } else {
                    uri = MediaFileUtil.insertImageUri(context);
                }
                if (uri != null) {
                    ContentResolver resolver = context.getContentResolver();
                    try (InputStream in = new FileInputStream(source);
                         OutputStream out = resolver.openOutputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    }
                    String[] projection = {MediaStore.MediaColumns.DATA};
                    String saved = "";
                    try (android.database.Cursor cursor = resolver.query(uri, projection, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) saved = cursor.getString(0);
                    }
                    return new Pair<>(saved == null ? "" : saved, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (uri != null) {
                    try {
                        context.getContentResolver().delete(uri, null, null);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        String target = video ? MediaFileUtil.newVideoFilePath() : MediaFileUtil.newImageFilePath();
        try (InputStream in = new FileInputStream(source)) {
            copyToFile(new File(target), in);
            return new Pair<>(target, true);
        } catch (Exception e) {
            e.printStackTrace();
            new File(target).delete();
            return new Pair<>("", false);
        }
    }
}
