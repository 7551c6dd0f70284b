/*
 * Chooses h_2 for the field a on API 26 and above and g_2 below, passing the same context,
 * component and callback to either. b records whether DEBUG logging is enabled for tag
 * MediaBrowserCompat.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class n_2 {
    public static final boolean b = Log.isLoggable("MediaBrowserCompat", 3);

    public final g_2 a;

    public n_2(Context context, ComponentName serviceComponent, d callback) {
        if (Build.VERSION.SDK_INT >= 26) {
            this.a = new h_2(context, serviceComponent, callback);
        } else {
            this.a = new g_2(context, serviceComponent, callback);
        }
    }
}
