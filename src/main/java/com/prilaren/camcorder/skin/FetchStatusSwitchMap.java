/*
 * Builds a table from DownloadStatus ordinals to small case numbers: FAIL gives 1, SUCCESS gives
 * 2, and any other status stays 0.
 */
package com.prilaren.camcorder.skin;

import app.download.DownloadStatus;

public abstract class FetchStatusSwitchMap {
    public static final int[] $SwitchMap$app$download$DownloadStatus;

    static {
        int[] iArr = new int[DownloadStatus.values().length];
        // If a constant is missing at runtime, its NoSuchFieldError is swallowed and that slot
        // keeps 0.
        try {
            iArr[DownloadStatus.FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DownloadStatus.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$download$DownloadStatus = iArr;
    }
}
