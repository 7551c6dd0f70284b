/*
 * Maps each PermissionType ordinal to a case number from 1 to 4 for a switch; any constant not
 * listed keeps 0.
 */
package com.prilaren.camcorder.view;

import permission.PermissionType;

/**
 * Ordinal lookup table for switching over {@link PermissionType}.
 */
public abstract class PermissionSwitchMap {
    public static final int[] $SwitchMap$permission$PermissionType;

    static {
        // Sized by the enum's value count, so every ordinal is a valid index.
        int[] is = new int[PermissionType.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, leaving its slot at 0 while the
        // other entries are still filled.
        try {
            is[PermissionType.READ_AND_WRITE_STORAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PermissionType.WRITE_STORAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PermissionType.CAMERA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PermissionType.RECORD_AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$permission$PermissionType = is;
    }
}
