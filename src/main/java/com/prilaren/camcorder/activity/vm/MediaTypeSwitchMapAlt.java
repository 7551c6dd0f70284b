/*
 * Holds the same MediaType ordinal-to-case table as MediaTypeSwitchMap: ALL maps to 1, VIDEO 2,
 * IMAGE 3, LIVE_PHOTO 4. Any other constant reads 0, and a constant missing when the class loads
 * is left at 0 because NoSuchFieldError is caught.
 */
package com.prilaren.camcorder.activity.vm;

import com.prilaren.album.bean.MediaType;

/**
 * 按媒体文件类型 switch 时使用的序号映射表
 *
 * @see MediaType
 */
public abstract class MediaTypeSwitchMapAlt {

    public static final int[] $SwitchMap$com$prilaren$album$bean$MediaType;

    static {
        int[] map = new int[MediaType.values().length];
        try {
            map[MediaType.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[MediaType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[MediaType.IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[MediaType.LIVE_PHOTO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$prilaren$album$bean$MediaType = map;
    }
}
