package com.prilaren.camcorder;

import kotlinx.coroutines.internal.n_2;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.scheduling.f_2;
import kotlinx.coroutines.t0;

public final class AppScopeLauncher {
    public final CamApp app;

    public AppScopeLauncher(CamApp app) {
        this.app = app;
    }

    /**
     * Each call builds a new CamAppLaunchCoroutine for the stored app, so repeated calls do not
     * share one.
     */
    public final void launch() {
        f_2 dispatcher = t0.a;
        k0_2.t(k0_2.a(((kotlinx.coroutines.android.e_2) n_2.a).d), null, null, new CamAppLaunchCoroutine(this.app, null), 3);
    }
}
