package com.prilaren.camcorder.helper;

import android.os.Build;

import codec.CodecLimits;

import com.google.common.collect.y9;
import com.prilaren.utils.DeviceUtils;

import kotlin.text.w_2;

public final class VideoBitrateHelper {
    public static int bitrate;

    static {
        y9.K(IntValueProvider.INSTANCE);
        y9.K(IntValueTrueProvider.INSTANCE);
    }

    public static final int computeBitrate(boolean hevc) {
        int codecLimit;
        try {
            // A failed lookup leaves codecLimit at 0, so only the memory-based limit applies.
            codecLimit = CodecLimits.getMaxBitrate(hevc);
        } catch (Throwable th) {
            th.printStackTrace();
            codecLimit = 0;
        }
        // Total memory in GB, cached after the first lookup
        float memoryGb;
        // screenScale caches the memory size in GB. A value near 0 means it has not been computed
        // yet.
        if (DeviceUtils.isNotApproxEqual(DeviceUtils.screenScale, 0.0f)) {
            memoryGb = DeviceUtils.screenScale;
        } else {
            // Example: 6 GB of total memory gives 5000. A codec limit of 4000 lowers that to 3400,
            // and on samsung the result becomes 2720.
            memoryGb = (((float) DeviceUtils.getTotalMemoryBytes()) * 1.0f) / 1073741824;
            DeviceUtils.screenScale = memoryGb;
        }
        int limit = memoryGb <= 1.0f ? 2000 : memoryGb <= 3.0f ? 2560 : memoryGb <= 4.0f ? 3000 : memoryGb <= 6.0f ? 5000 : memoryGb <= 8.0f ? 6000 : 8000;
        if (codecLimit > 0) {
            // Output is held to 85% of the codec's maximum.
            limit = (int) Math.min(limit, codecLimit * 0.85f);
        }
        return w_2.V("samsung", Build.MANUFACTURER) ? (int) (limit * 0.8f) : limit;
    }
}
