/*
 * Maps each MediaType ordinal to a fixed case number (LIVE_PHOTO 1, VIDEO 2, IMAGE 3, ALL 4) so
 * that a switch can branch on an int; any constant not listed stays 0.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.album.bean.MediaType;

public abstract class MediaTypeSwitchMap {
    public static final int[] $SwitchMap$com$prilaren$album$bean$MediaType;

    static {
        int[] iArr = new int[MediaType.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one constant skips only that
        // entry.
        try {
            iArr[MediaType.LIVE_PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[MediaType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[MediaType.IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[MediaType.ALL.ordinal()] = 4;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$com$prilaren$album$bean$MediaType = iArr;
    }
}
