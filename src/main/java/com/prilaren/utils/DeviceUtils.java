package com.prilaren.utils;

import android.content.Context;

/**
 * Device facts and the shader config, as the startup tasks ask for them.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static float getTotalMemoryGb(Context context) {
        return AppUtils.getTotalMemoryGb(context);
    }

    public static void loadShaderConfig() {
        AppUtils.loadShaderConfig();
    }
}
