// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, not served): init keeps the config, start reports that no ad service is reachable, so no ad is ever loaded.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            return false;
        }
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        ready = false;
        if (callback == null) {
            return;
        }
        if (config == null) {
            callback.fail(4000, "TTAdSdk.init was not called");
        } else {
            callback.fail(4001, "no ad service in this build");
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }
}
