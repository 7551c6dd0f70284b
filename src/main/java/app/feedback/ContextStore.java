package app.feedback;

import android.content.Context;

/**
 * Holds the application context a helper reads its settings through.
 */
public final class ContextStore {
    public final Context context;

    public ContextStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
