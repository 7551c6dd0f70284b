package app.ui.slideimport;

import app.func.Function1;
import app.func.Function2;

/**
 * Holder for two callbacks; both fields stay null until they are assigned.
 */
public final class SlideImportCallbacks {
    public Function1 primaryCallback;
    public Function2 secondaryCallback;
}
