/*
 * Starts the app's startup coroutine on the main thread. Each launch() call builds a fresh scope
 * over the immediate main dispatcher and runs CamAppLaunchCoroutineKt.launchCoroutine with the
 * stored app.
 */
package com.prilaren.camcorder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class AppScopeLauncher {
    public final CamApp app;

    public AppScopeLauncher(CamApp app) {
        this.app = app;
    }

    public final void launch() {
        // The immediate main dispatcher runs the body at once when launch() is already called on
        // the main thread, rather than posting it to run later.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> CamAppLaunchCoroutineKt.launchCoroutine(this.app, continuation));
    }
}
