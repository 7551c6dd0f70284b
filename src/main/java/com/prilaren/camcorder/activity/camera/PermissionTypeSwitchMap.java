/*
 * Builds a table from each PermissionType ordinal to a small case number: CAMERA 1, RECORD_AUDIO
 * 2, READ_AND_WRITE_STORAGE 3. Other constants keep 0, and a constant missing at runtime is
 * skipped through the caught NoSuchFieldError.
 */
package com.prilaren.camcorder.activity.camera;

import permission.PermissionType;

/**
 * 按权限类型 switch 时使用的序号映射表
 */
public abstract class PermissionTypeSwitchMap {

    public static final int[] $SwitchMap$permission$PermissionType;

    static {
        int[] map = new int[PermissionType.values().length];
        try {
            map[PermissionType.CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PermissionType.RECORD_AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PermissionType.READ_AND_WRITE_STORAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$permission$PermissionType = map;
    }
}
