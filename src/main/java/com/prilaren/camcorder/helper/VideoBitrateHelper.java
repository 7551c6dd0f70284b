/*
 * Computes a video bitrate cap from total memory, the codec's reported maximum and the device
 * manufacturer.
 */
package com.prilaren.camcorder.helper;

import android.os.Build;

import codec.CodecLimits;

import com.prilaren.utils.AppUtils;

import kotlin.text.StringsKt;

public final class VideoBitrateHelper {
    public static int bitrate;

    public static final int computeBitrate(boolean hevc) {
        int codecLimit;
        try {
            codecLimit = CodecLimits.getMaxBitrate(hevc);
        } catch (Throwable th) {
            th.printStackTrace();
            codecLimit = 0;
        }
        // Total memory in GB, cached after the first lookup
        float memoryGb;
        // A non-zero AppUtils.screenScale is taken as the cached memory size in GB. Otherwise
        // total bytes are divided by 2^30 and stored there for later calls.
        if (AppUtils.isNotApproxEqual(AppUtils.screenScale, 0.0f)) {
            memoryGb = AppUtils.screenScale;
        } else {
            memoryGb = (((float) AppUtils.getTotalMemoryBytes()) * 1.0f) / 1073741824;
            AppUtils.screenScale = memoryGb;
        }
        int limit = memoryGb <= 1.0f ? 2000 : memoryGb <= 3.0f ? 2560 : memoryGb <= 4.0f ? 3000 : memoryGb <= 6.0f ? 5000 : memoryGb <= 8.0f ? 6000 : 8000;
        if (codecLimit > 0) {
            // A positive codec limit is cut to 85% before taking the minimum. For example, 5 GB of
            // memory gives 5000, and a codec limit of 4000 gives min(5000, 3400) = 3400; on a
            // Samsung device that then becomes 2720.
            limit = (int) Math.min(limit, codecLimit * 0.85f);
        }
        return StringsKt.equals("samsung", Build.MANUFACTURER, true) ? (int) (limit * 0.8f) : limit;
    }
}
