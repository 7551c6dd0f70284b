package com.bytedance.adsdk.lottie.model.layer;

import android.os.Build;
import android.view.WindowManager;

/**
 * The app's own window helper, kept in the package its callers name.
 */
public final class DisplayCutouts {

    private DisplayCutouts() {
    }

    /** Lets the window draw into the display cutout on the short edges (API 28 and higher). */
    public static void useShortEdges(WindowManager.LayoutParams attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
