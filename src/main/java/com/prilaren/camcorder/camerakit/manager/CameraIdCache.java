/*
 * Holds a singleton instance and one static mutable HashSet shared process-wide, with no
 * accessors.
 */
package com.prilaren.camcorder.camerakit.manager;

import java.util.HashSet;

public final class CameraIdCache {
    public static final CameraIdCache instance = new CameraIdCache();
    public static final HashSet cameraIds = new HashSet();
}
