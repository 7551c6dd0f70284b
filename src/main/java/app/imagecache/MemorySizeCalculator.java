/*
 * Gathers inputs for memory-cache sizing: the activity manager, a display-metrics wrapper, and a
 * screens multiplier that depends on API level and low-RAM status.
 */
package app.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {
    public static final int BITMAP_POOL_SCREENS;

    static {
        // Below API 26 four screens' worth are used; from API 26 on, one.
        BITMAP_POOL_SCREENS = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    }
    public final Context context;
    public final ActivityManager activityManager;
    public final com.bumptech.glide.TargetCallback screenDimensions;
    public float memoryCacheScreens = (float)BITMAP_POOL_SCREENS;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.screenDimensions = new com.bumptech.glide.TargetCallback(context.getResources().getDisplayMetrics(), 2);
        // isLowRamDevice is only consulted on API 26 and up, where low-RAM devices get a
        // multiplier of zero.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.memoryCacheScreens = 0;
        }
    }
}
