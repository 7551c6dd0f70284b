/*
 * Sets two device flags once, when the class first loads: one from total memory and the device
 * model, and one from the CPU performance level.
 */
package app.device;

import android.os.Build;

import com.prilaren.utils.AppUtils;

import app.cpu2.CpuLevelHelper;

import kotlin.text.StringsKt;

public abstract class DeviceCompat {
    public static final boolean isSupported;
    public static boolean isSpecialMode;

    static {
        final float memoryGb = AppUtils.getTotalMemoryGb(AppUtils.getApplication());
        final boolean isTecnoCi6 = StringsKt.equals("TECNO", Build.MANUFACTURER, true) && StringsKt.equals("TECNO CI6", Build.MODEL, true);
        // For example, 3.5 GB fails the 3.6 threshold, while 4 GB passes unless both manufacturer
        // and model match, ignoring case.
        isSupported = memoryGb >= 3.6f && !isTecnoCi6;
        isSpecialMode = CpuLevelHelper.getPerformanceLevel() == 3 || CpuLevelHelper.getPerformanceLevel() == 0;
    }
}
