package com.prilaren.camcorder.reshape;

import java.util.Arrays;
import java.util.List;

/**
 * The face adjustments of portrait mode, by id: 1xx face shape, 2xx skin and intensity, 3xx eyes,
 * 4xx nose and brows, 5xx mouth and chin, 6xx makeup. A parameter array holds one value per
 * adjustment, at the adjustment's index in this list.
 */
public final class FaceReshapeConfig {

    public static final List<Integer> adjustments = Arrays.asList(
            100, 101, 102, 103, 104, 105, 106, 107, 108, 111,
            202, 206, 208,
            300, 301, 302, 303, 304, 305,
            400, 401, 402, 404, 405, 410, 411,
            500, 501, 502, 503, 504, 506,
            600, 601);

    private FaceReshapeConfig() {
    }

    /** The index of the adjustment in a parameter array, -1 for an unknown id. */
    public static int getIndexById(int id) {
        return adjustments.indexOf(id);
    }
}
