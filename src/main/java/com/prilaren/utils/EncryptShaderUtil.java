/*
 * Reads bytes from assets, raw resources, app-private files or absolute paths, can pass them
 * through the native decryptPictureData, and returns them as byte arrays, UTF-8 strings or
 * Bitmaps. The one shared instance holds the Context and the default encryption flag; init must
 * run before any loader, or context is null and every loader fails. Each public loader forwards to
 * a private overload with the stored flag, except getImageFromPath and getImageFromPathWithScale,
 * which always decrypt. Most failures come back as null or an empty string rather than an
 * exception.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.refund.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptShaderUtil {

    static {
        // Loaded when the class is first used; if the library cannot load, the process posts a log
        // and exits, so decryptPictureData is always available to the rest of the class.
        try{
            System.loadLibrary("ArmArchNewEncrypt");
        }catch (Throwable t){
            AppUtils.getContext();
            FileUtils.postLog("error");
            System.exit(0);
        }
    }

    /**
     * Static and synchronized, so calls from different threads run one at a time on the class
     * lock.
     */
    public static synchronized native byte[] decryptPictureData(byte[] data);

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    public static EncryptShaderUtil instance = new EncryptShaderUtil();

    private Context context;
    private boolean isEncrypt;

    private EncryptShaderUtil() {
    }

    public void init(Context context) {
        this.context = context;
        // This overload turns decryption on by default.
        this.isEncrypt = true;
    }

    public void init(Context context, boolean isEncrypt){
        this.context = context;
        this.isEncrypt = isEncrypt;
    }

    /**
     * Reads the whole asset into memory in 1000-byte chunks and decrypts it only when the flag is
     * set; any exception, including a null context, gives null.
     */
    private byte[] getBinFromAsset(String assetPath, boolean isEncrypt) {
        byte[] data = null;

        try {
            InputStream in = context.getAssets().open(assetPath);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every
            // byte written.
            data = out.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }

    public byte[] getBinFromAsset(String assetPath) {
        return getBinFromAsset(assetPath, isEncrypt);
    }

    public byte[] getBinFromFullPath(String pathName) {
        return getBinFromFullPath(pathName, isEncrypt);
    }

    /**
     * Same steps as the asset version but reads from a filesystem path; failures return null
     * without printing anything.
     */
    private byte[] getBinFromFullPath(String pathName, boolean isEncrypt) {
        byte[] data = null;

        try {
            InputStream in = new FileInputStream(pathName);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            data = out.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
        } catch (Exception e) {
            data = null;
        }

        return data;
    }

    /**
     * Decodes the image after optional decryption; returns null when the bytes are not a decodable
     * image or any step throws.
     */
    private Bitmap getImageFromAsset(String assetName, boolean isEncrypt) {
        Bitmap bitmap = null;

        try {
            InputStream in = context.getAssets().open(assetName);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            byte[] data = out.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // On API 26 and later, asks the decoder to produce sRGB pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                ColorSpace colorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                options.inPreferredColorSpace = colorSpace;
            }
            // If decryptPictureData returned null, data.length throws here, and the catch leaves
            // bitmap null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public Bitmap getImageFromAsset(String assetName) {
        return getImageFromAsset(assetName, isEncrypt);
    }

    @Nullable
    private Bitmap getImageFromFullPath(String path, boolean isEncrypt){
        // A null or empty path returns null without opening anything.
        if (TextUtils.isEmpty(path)) return null;

        Bitmap bitmap = null;

        try {
            InputStream in = new FileInputStream(path);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            byte[] data = out.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                ColorSpace colorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                options.inPreferredColorSpace = colorSpace;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }

    @Nullable
    public Bitmap getImageFromFullPath(String path) {
        return getImageFromFullPath(path, isEncrypt);
    }

    /**
     * Opens fileName from the app's private files directory and always decrypts, whatever
     * isEncrypt holds.
     */
    public Bitmap getImageFromPath(String fileName) {
        Bitmap bitmap = null;

        try {
            InputStream in = context.openFileInput(fileName);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            byte[] data = out.toByteArray();
            data = decryptPictureData(data);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                ColorSpace colorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                options.inPreferredColorSpace = colorSpace;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Log.e("getImageFromFullPath", e.getMessage());
        }

        return bitmap;
    }

    public Bitmap getImageFromPathWithScale(String fileName, int scale) {
        Bitmap bitmap = null;

        try {
            InputStream in = context.openFileInput(fileName);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            byte[] data = out.toByteArray();
            data = decryptPictureData(data);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize shrinks the decode; a scale of 4 gives a quarter of the width and
            // height, one sixteenth of the pixels. The decoder rounds other values down to a power
            // of two and treats values below 1 as 1. No sRGB preference is set here.
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Log.e("getImageFromFullPath", e.getMessage());
        }

        return bitmap;
    }

    /**
     * Returns "" when the bytes are null or empty, and decodes them as UTF-8 otherwise.
     */
    private String getShaderStringFromAsset(String assetName, boolean isEncrypt) {
        String result;
        try {
            byte[] data = getBinFromAsset(assetName, isEncrypt);
            if (data != null && data.length != 0) {
                result = new String(data, "utf-8");
            } else {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public String getShaderStringFromAsset(String assetName) {
        return getShaderStringFromAsset(assetName, isEncrypt);
    }

    /**
     * Only IOException is caught here, so a null context or a missing resource id throws to the
     * caller instead of returning "".
     */
    private String getShaderStringFromRaw(int resId, boolean isEncrypt) {
        String result = "";

        try {
            InputStream in = context.getResources().openRawResource(resId);
            final int length = 1000;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[length];
            int count = -1;

            while((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }

            in.close();
            out.close();
            byte[] data = out.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }

            result = new String(data, "utf-8");
        } catch (IOException e) {
            return "";
        }

        return result;
    }

    public String getShaderStringFromRaw(int resId) {
        return getShaderStringFromRaw(resId, isEncrypt);
    }

    /**
     * A missing file makes openFileInput throw, which returns false; a successful open returns
     * true.
     */
    public boolean isFileExist(String fileName) {
        try {
            FileInputStream in = context.openFileInput(fileName);
            in.close();
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}
