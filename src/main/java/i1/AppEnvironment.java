package i1;

import android.content.Context;

import com.prilaren.camcorder.CamApp;

/**
 * Gives the application context set by CamApp.onCreate; reading it earlier throws.
 */
public final class AppEnvironment {

    public final Context context() {
        return CamApp.appContext;
    }

    public final Context getContext() {
        return context();
    }

    public final Context appContext() {
        return context();
    }

    public final Context getAppContext() {
        return context();
    }
}
