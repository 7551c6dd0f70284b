/*
 * Static limits chosen from the CPU performance level: the longest side a video may have, the
 * preview size, the export size and a bitrate cap. The bitrate cap also depends on a memory value
 * stored in preferences.
 */
package com.prilaren.camcorder.helper;

import android.os.Build;
import android.util.Size;

import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.data.AppDataPrefs;

import app.cpu2.CpuLevelHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public abstract class ResolutionLimits {

    public static final Lazy resolutionLimit = LazyKt.lazy(IntValueFalseProvider.INSTANCE);

    /**
     * A non-positive width or height makes the size be read from the file at path. Level 2 allows
     * 3840, levels 0, 1, 3 and 4 allow 2560, and any other level 1920. For example, on level 0 a
     * 2560x1440 video passes but 3840x2160 does not.
     */
    public static boolean isWithinLimit(int width, int height, String path) {
        if (width <= 0 || height <= 0) {
            Size size = AppUtils.readVideoSize(0L, path);
            width = size.getWidth();
            height = size.getHeight();
        }
        byte level = CpuLevelHelper.getPerformanceLevel();
        return Math.max(width, height) <= (level == 2 ? 3840
                : level == 4 || level == 1 || level == 3 || level == 0 ? 2560 : 1920);
    }

    public static int getPreviewResolution() {
        // This one model is matched ignoring case and always gets 720.
        if (StringsKt.equals("Infinix X657", Build.MODEL, true)) {
            return 720;
        }
        // Levels 4 and 1 get 1920, and every level other than 2, 4 and 1 gets 1280.
        return CpuLevelHelper.getPerformanceLevel() == 2 ? 3840 : (CpuLevelHelper.getPerformanceLevel() == 4 || CpuLevelHelper.getPerformanceLevel() == 1) ? 1920 : 1280;
    }

    public static int getMaxBitrate() {
        int limit;
        // A missing "mem" entry reads as 0, which falls to the lowest tier, 1600.
        double mem = AppDataPrefs.INSTANCE.getPrefs().getFloat("mem", 0.0f);
        if (mem >= 11.17d && CpuLevelHelper.getPerformanceLevel() == 2) {
            limit = 8000;
        } else if (mem >= 11.17d) {
            limit = 6000;
        } else if (mem >= 7.2d) {
            limit = 5000;
        } else if (mem >= 5.5d) {
            limit = 4000;
        } else if (mem >= 3.7d) {
            limit = 3000;
        } else if (mem >= 2.79d) {
            limit = 2500;
        } else {
            limit = 1600;
        }
        // The memory tier is capped by the lazily computed resolutionLimit; for example, mem 6.0
        // gives tier 4000, and the smaller of that and the lazy value is returned.
        return Math.min(((Number) resolutionLimit.getValue()).intValue(), limit);
    }

    public static int getExportResolution() {
        // Level 2 gives 3840, levels 4 and 1 give 2560, level 3 gives 1920 and any other level
        // 1280.
        return CpuLevelHelper.getPerformanceLevel() == 2 ? 3840 : (CpuLevelHelper.getPerformanceLevel() == 4 || CpuLevelHelper.getPerformanceLevel() == 1) ? 2560 : CpuLevelHelper.getPerformanceLevel() == 3 ? 1920 : 1280;
    }
}
