package com.prilaren.utils;

public final class SizeUtils {
    private SizeUtils() {
    }

    /**
     * The largest width and height of the given aspect (width / height) that fit inside width x
     * height. E.g. 1920 x 1080 with 4:3 gives 1440 x 1080.
     */
    public static float[] adjustToAspect(float width, float height, float aspect) {
        if (width / height > aspect) {
            return new float[]{height * aspect, height};
        }
        return new float[]{width, width / aspect};
    }
}
