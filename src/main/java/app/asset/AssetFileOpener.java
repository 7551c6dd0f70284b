package app.asset;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.google.common.collect.AppHelpers;

import java.io.IOException;
import java.util.HashMap;

/**
 * Process-wide instance whose AssetManager comes from the context in AppHelpers.appContext, read
 * when the class loads.
 */
public final class AssetFileOpener {

    public static final Context appContext = AppHelpers.appContext;
    /**
     * Created while the class initializes, so AppHelpers.appContext must already be non-null by
     * then; otherwise getAssets fails inside static initialization.
     */
    public static final AssetFileOpener instance = new AssetFileOpener();

    public final AssetManager assets;

    public AssetFileOpener() {
        assets = appContext.getAssets();
        new HashMap<>();
    }

    /**
     * 去掉 "file:///android_asset/" 前缀后打开 asset 文件描述符，打开失败（如压缩的资源文件）时返回 null.
     */
    public AssetFileDescriptor openAssetFd(String assetPath) {
        try {
            String prefix = "file:///android_asset/";
            if (assetPath.startsWith(prefix)) {
                assetPath = assetPath.substring(prefix.length());
            }
            return assets.openFd(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
