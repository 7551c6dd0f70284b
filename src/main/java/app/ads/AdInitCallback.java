/*
 * Receives the ad SDK's init result. Only when built with enabled true does it log success, or the
 * failure code and message, at error level under the AdManager tag.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class AdInitCallback implements TTAdSdk.Callback {
    public final boolean enabled;

    public AdInitCallback(boolean n) {
        this.enabled = n;
    }

    @Override
    public final void fail(int n, String string) {
        if (this.enabled) {
            Log.e("AdManager", "init fail: " + n + " " + string);
        }
    }

    @Override
    public final void success() {
        if (this.enabled) {
            Log.e("AdManager", "init success: ");
        }
    }
}
