/*
 * Builds an ordinal table like EditTabModeMap's but in a different order: VIDEO 1, LIVE_PHOTO 2,
 * IMAGE 3. A constant that is absent at run time leaves its slot at 0, because each assignment
 * catches NoSuchFieldError.
 */
package com.prilaren.camcorder.edit.fragment;

import com.prilaren.camcorder.edit.vm.EditMediaType;

public abstract class EditTabModeMapLive {

    public static final int[] $SwitchMap$com$prilaren$camcorder$edit$vm$EditMediaType;

    static {
        int[] map = new int[EditMediaType.values().length];
        try {
            map[EditMediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[EditMediaType.LIVE_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[EditMediaType.IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilaren$camcorder$edit$vm$EditMediaType = map;
    }
}
