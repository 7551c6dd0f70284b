/*
 * Builds a table from EditMediaType ordinal to a case number: VIDEO 1, IMAGE 2, LIVE_PHOTO 3. Each
 * assignment catches NoSuchFieldError, so a constant that is absent at run time leaves its slot at
 * 0.
 */
package com.prilaren.camcorder.edit.fragment;

import com.prilaren.camcorder.edit.vm.EditMediaType;

public abstract class EditTabModeMap {

    public static final int[] $SwitchMap$com$prilaren$camcorder$edit$vm$EditMediaType;

    static {
        int[] map = new int[EditMediaType.values().length];
        try {
            map[EditMediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[EditMediaType.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[EditMediaType.LIVE_PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilaren$camcorder$edit$vm$EditMediaType = map;
    }
}
