package app.device;

import android.os.Build;

import com.prilaren.utils.AppUtils;

import app.cpu2.CpuLevelHelper;

import kotlin.text.w_2;

public abstract class DeviceCompat {
    public static final boolean isSupported;
    public static boolean isSpecialMode;

    static {
        final float memoryGb = AppUtils.getTotalMemoryGb(AppUtils.getApplication());
        final boolean isTecnoCi6 = w_2.V("TECNO", Build.MANUFACTURER) && w_2.V("TECNO CI6", Build.MODEL);
        // Support needs at least 3.6 reported GB of memory and excludes the one manufacturer and
        // model pair checked above.
        isSupported = memoryGb >= 3.6f && !isTecnoCi6;
        // Non-final, so this value computed at class load can be reassigned later.
        isSpecialMode = CpuLevelHelper.getPerformanceLevel() == 3 || CpuLevelHelper.getPerformanceLevel() == 0;
    }
}
