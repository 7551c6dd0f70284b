/*
 * Runnable that defers live plugin initialization: when run, it registers the caller's init
 * callback with LivePluginHelper, adds a background-stop extra to the builder if that setting is
 * on, then starts initialization through LiveReflectFacade with the captured context, app id,
 * builder and process flag.
 */
package com.bytedance.android.openliveplugin;

import android.app.Application;

import androidx.compose.ui.node.SharedHelpers;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.HashMap;

class LivePluginHelper$1 implements Runnable {
    /**
     * Captured when the Runnable is created and only read in run.
     */
    final /* synthetic */ ILiveInitCallback val$liveInitCallback;
    final /* synthetic */ ILiveHostContextParam.Builder val$paramsBuilder;
    final /* synthetic */ Application val$context;
    final /* synthetic */ String val$appId;
    final /* synthetic */ boolean val$runInLiveProcess;

    public LivePluginHelper$1(final ILiveInitCallback val$liveInitCallback, final ILiveHostContextParam.Builder val$paramsBuilder, final Application val$context, final String val$appId, final boolean val$runInLiveProcess) {
        this.val$liveInitCallback = val$liveInitCallback;
        this.val$paramsBuilder = val$paramsBuilder;
        this.val$context = val$context;
        this.val$appId = val$appId;
        this.val$runInLiveProcess = val$runInLiveProcess;
    }

    @Override
    public void run() {
        // Registered before the init call, so the callback is already listed when initialization
        // begins.
        LivePluginHelper.addInitListener(this.val$liveInitCallback);
        // The extra must be added before the builder is passed on below, or the init call would
        // not receive it.
        if (LivePluginHelper.getStopAppLogOnEnterBackground()) {
            final HashMap singletonMap = SharedHelpers.singletonHashMap("stop_applog_on_background", "1");
            this.val$paramsBuilder.addHostInitExtra(singletonMap);
        }
        // The shared LiveInitCallback instance is passed here instead of the caller's callback;
        // the caller's callback was registered through the listener above.
        LiveReflectFacade.initLiveInPlugin(this.val$context, this.val$appId, this.val$paramsBuilder, this.val$runInLiveProcess, LivePluginHelper.LiveInitCallback.INSTANCE);
    }
}
