/*
 * Builds, once at class load, a table that turns a PermissionType ordinal into a fixed case
 * number, so branching on permission kind does not depend on ordinal order.
 */
package com.prilaren.camcorder.dialog;

import permission.PermissionType;

public abstract class PermissionTypeSwitchMap
{
    /**
     * By ordinal: READ_AND_WRITE_STORAGE gives 1, CAMERA 2, RECORD_AUDIO 3, and any other constant
     * 0.
     */
    public static final int[] $SwitchMap$permission$PermissionType;
    
    static {
        final int[] values = new int[PermissionType.values().length];
        // Constants missing at runtime are skipped.
        try {
            values[PermissionType.READ_AND_WRITE_STORAGE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[PermissionType.CAMERA.ordinal()] = 2;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[PermissionType.RECORD_AUDIO.ordinal()] = 3;
        }
        catch (final NoSuchFieldError e) {}
        $SwitchMap$permission$PermissionType = values;
    }
}
