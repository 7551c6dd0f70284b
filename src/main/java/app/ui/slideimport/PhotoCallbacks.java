package app.ui.slideimport;

import app.func.Function0;
import app.func.Function1;
import app.func.Function2;

/**
 * Click callbacks read by the photo adapter; unset fields stay null.
 */
public final class PhotoCallbacks {
    public Function0 onCameraClick;
    public Function0 onImportClick;
    public Function1 primaryCallback;
    public Function0 onRetry;
    public Function2 secondaryCallback;
}
