package app.device;

import android.content.Context;

/** Holds the application context for the crash reporting set up by FileUtils.initApp. */
public final class DeviceCache {
    public static DeviceCache instance;

    public final Context context;

    public DeviceCache(Context context) {
        this.context = context;
    }
}
