package app.feedback2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.utils.AppUtils;

import app.refund.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class FeedbackHelper {

    public static volatile FeedbackHelper instance;

    public String deviceUuid;
    public String cachedPath;
    /** The app's id on the support server: its package name. */
    public String appId = AppUtils.getApplication().getPackageName();

    public static String compressImage(RefundFormActivity refundFormActivity, String imgPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the dimensions, without allocating pixels.
        opt.inJustDecodeBounds = true;
        // If the size can't be read, both dimensions stay -1 and the original path is returned.
        BitmapFactory.decodeFile(imgPath, opt);
        Bitmap compressedBitmap;
        //如果宽高任何一边像素数不大于720px，那么不进行压缩
        if (Math.min(opt.outWidth, opt.outHeight) > 720) {
            // The output is named after the source's file name, so two sources with the same name
            // overwrite each other's compressed copy.
            String[] split = imgPath.split("/");
            String compressedPath = refundFormActivity.getFilesDir().getAbsolutePath() + "/feedback/compress/"
                    + split[split.length - 1];
            File destFile = new File(compressedPath);
            FileUtils.ensureParentDirs(destFile);
            compressedBitmap = FileUtils.decodeSampledBitmap(imgPath);

            if (compressedBitmap != null) {
                if (destFile.exists()) {
                    destFile.delete();
                }
                try (FileOutputStream out = new FileOutputStream(destFile)) {
                    // PNG is lossless, so the quality value 90 is ignored.
                    compressedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return imgPath;
                } catch (IOException e) {
                    e.printStackTrace();
                    return imgPath;
                }
            } else {
                return imgPath;
            }
            // If decoding or writing failed, the original path is returned instead.
            return destFile.getAbsolutePath();
        }
        return imgPath;
    }

    public static FeedbackHelper getInstance() {
        if (instance == null) {
            // volatile lets the unlocked first check see only a fully built instance.
            synchronized (FeedbackHelper.class) {
                if (instance == null) {
                    instance = new FeedbackHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls cannot create two different IDs.
     */
    public final synchronized String getDeviceUuid() {
        if (TextUtils.isEmpty(deviceUuid)) {
            SharedPreferences prefs = AppUtils.getApplication().getSharedPreferences("feedback_config", Context.MODE_PRIVATE);
            String uuid = prefs.getString("device_uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                // Generated once and persisted; later calls and launches reuse it from memory or
                // preferences.
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("device_uuid", uuid).apply();
            }
            deviceUuid = uuid;
        }
        return deviceUuid;
    }

    /**
     * The guest token the support server knows this device by.
     */
    public final String getToken() {
        return getDeviceUuid();
    }

}
