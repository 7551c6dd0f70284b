package com.prilaren.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device memory facts used to size the album's thumbnails.
 */
public final class DeviceUtil {

    /** Total memory in GB once measured; 0 before. */
    public static float totalMemoryGb;

    private DeviceUtil() {
    }

    public static boolean greaterThan(float a, float b) {
        return a - b > 1e-6f;
    }

    /** Total memory in bytes, or 0 when it cannot be read. */
    public static long getTotalMemory() {
        try {
            ActivityManager manager = (ActivityManager) AppUtils.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            return 0L;
        }
    }
}
