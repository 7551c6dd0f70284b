/*
 * Maps animation progress to an eased value used for interpolation.
 */
package com.prilaren.camcorder.helper.ui;

public interface ProgressInterpolator {

    float interpolate(float progress);
}
