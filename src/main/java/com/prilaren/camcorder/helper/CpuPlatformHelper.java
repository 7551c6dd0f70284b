package com.prilaren.camcorder.helper;

import com.prilaren.utils.AppUtils;

public final class CpuPlatformHelper {

    private CpuPlatformHelper() {
    }

    /**
     * Chip vendor id of this device, as AppUtils.getCpuPlatformId gives it.
     */
    public static int getCpuPlatformId() {
        return AppUtils.getCpuPlatformId();
    }
}
