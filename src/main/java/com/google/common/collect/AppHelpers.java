package com.google.common.collect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.Group;
import androidx.exifinterface.media.ExifInterface;

import app.frame.Frame;

import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.utils.EncryptShaderUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's shared helpers: click throttling, bitmap decoding and transforms, locale and region
 * checks, and the process-wide context and WeChat API.
 */
public final class AppHelpers {

    /** Canonical name of the activity last resumed. */
    public static String lastResumedActivity;
    /** Application context, set at start-up. */
    public static Context appContext;
    /** Time of the last accepted click, in ms. */
    public static long lastClickTime;

    private static IWXAPI wxApi;

    private AppHelpers() {
    }

    // ---- clicks ----

    /** True when at least 300 ms passed since the last accepted click; the click is then taken. */
    public static boolean acceptClick() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) >= 300) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** Sets a click listener that drops clicks coming within 300 ms of the last one. */
    public static void setThrottledClickListener(View view, final Function1<? super View, Unit> block) {
        view.setOnClickListener(v -> {
            if (acceptClick()) {
                block.invoke(v);
            }
        });
    }

    /** Like setThrottledClickListener, for the buttons of the album picker. */
    public static void setAlbumThrottledClickListener(View view, final Function1<? super View, Unit> block) {
        setThrottledClickListener(view, block);
    }

    /** Sets the throttled click listener on every view of the group. */
    public static void setGroupThrottledClickListener(Group group, final Function1<? super View, Unit> block) {
        for (View view : groupViews(group)) {
            setThrottledClickListener(view, block);
        }
    }

    /** Sets the selected state of every view of the group. */
    public static void setGroupSelected(Group group, boolean selected) {
        for (View view : groupViews(group)) {
            view.setSelected(selected);
        }
    }

    private static java.util.List<View> groupViews(Group group) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        ViewParent parent = group.getParent();
        if (!(parent instanceof View)) return views;
        for (int id : group.getReferencedIds()) {
            View view = ((View) parent).findViewById(id);
            if (view != null) views.add(view);
        }
        return views;
    }

    // ---- bitmaps ----

    /** True when the bitmap can be used: not null and not recycled. */
    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Recycles the bitmap unless it is null or already recycled. */
    public static void recycleBitmap(Bitmap bitmap) {
        if (isBitmapUsable(bitmap)) bitmap.recycle();
    }

    /** Recycles the bitmap unless it is null or already recycled. */
    public static void releaseBitmap(Bitmap bitmap) {
        recycleBitmap(bitmap);
    }

    /**
     * Decodes the file, shrunk by scale when scale is above 1 (0 keeps the full size), and turned
     * upright by its EXIF rotation. Mirroring is left to flipHorizontal and flipVertical.
     */
    public static Bitmap decodeUpright(String path, float scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (scale > 1f) {
            int sample = 1;
            while (sample * 2 <= scale) sample *= 2;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        if (scale > 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * options.inSampleSize / scale));
            int hh = Math.max(1, Math.round(bitmap.getHeight() * options.inSampleSize / scale));
            if (w != bitmap.getWidth() || hh != bitmap.getHeight()) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, hh, true);
                if (scaled != bitmap) bitmap.recycle();
                bitmap = scaled;
            }
        }
        int degrees = 0;
        try {
            degrees = exifRotationDegrees(new ExifInterface(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) bitmap.recycle();
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) that the EXIF orientation asks for. For transpose and
     * transverse it is the turn that a vertical flip (flipVertical) completes.
     */
    public static int exifRotationDegrees(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 270;
            default:
                return 0;
        }
    }

    /** Stored size of the image file. */
    public static Size imageFileSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    /** Size of the image file as shown, with width and height swapped for a 90 or 270 rotation. */
    public static Size uprightImageSize(String path) {
        Size size = imageFileSize(path);
        int degrees = 0;
        try {
            degrees = exifRotationDegrees(new ExifInterface(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degrees == 90 || degrees == 270 ? new Size(size.getHeight(), size.getWidth()) : size;
    }

    /** Horizontal mirror image. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Vertical mirror image. */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled to width x height. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---- geometry ----

    /** The largest rect of the given width/height ratio centred in a width x height area. */
    public static void fitCenteredRect(Rect out, int width, int height, double ratio) {
        int w = width;
        int hh = (int) Math.round(width / ratio);
        if (hh > height) {
            hh = height;
            w = (int) Math.round(height * ratio);
        }
        int left = (width - w) / 2;
        int top = (height - hh) / 2;
        out.set(left, top, left + w, top + hh);
    }

    /** The largest rect of the given width/height ratio centred in a width x height area. */
    public static void fitCenteredRect(RectF out, float width, float height, float ratio) {
        float w = width;
        float hh = width / ratio;
        if (hh > height) {
            hh = height;
            w = height * ratio;
        }
        float left = (width - w) / 2f;
        float top = (height - hh) / 2f;
        out.set(left, top, left + w, top + hh);
    }

    // ---- render frames ----

    /** A copy of the frame's extras. */
    public static Map<String, Object> copyExtras(Frame frame) {
        return new HashMap<>(frame.getExtras());
    }

    /** One extra of the frame, or null. */
    public static Object getExtra(Frame frame, String key) {
        return frame.getExtras().get(key);
    }

    /** Shader source stored in the assets under the key. */
    public static String loadShader(String key) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset("tmp/" + key);
    }

    /** True when the device runs OpenGL ES 3.0 or later. */
    public static boolean supportsGles3(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x30000;
    }

    // ---- locale and region ----

    /** Chinese user interface. */
    public static boolean isChineseUi() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** Any other language, whose longer words get smaller text. */
    public static boolean isNotChineseUi() {
        return !isChineseUi();
    }

    /** Mainland China by the locale's country. */
    public static boolean isChinaLocale() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** Mainland China by the time zone. */
    public static boolean isChinaTimeZone() {
        String id = TimeZone.getDefault().getID();
        return "Asia/Shanghai".equals(id) || "Asia/Chongqing".equals(id) || "Asia/Harbin".equals(id)
                || "Asia/Urumqi".equals(id) || "PRC".equals(id);
    }

    /** Whether the user allows personalised ads; on by default. */
    public static boolean isAdPersonalized() {
        return AppDataPrefs.INSTANCE.getBoolean("key_app_ad_personalized", true);
    }

    // ---- device ----

    /** The WeChat API for the app, registered on first use. */
    public static synchronized IWXAPI getWxApi() {
        if (wxApi == null && appContext != null) {
            wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        return wxApi;
    }

    /** A system property, or def when it is unset or cannot be read. */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def);
            return value == null || value.isEmpty() ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    /** Screen size in pixels, as "widthxheight". */
    public static String screenSizeText(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
