/*
 * Holds five optional no-argument callbacks for start, cancel, resume, pause and finish; each may
 * be null.
 */
package com.prilaren.camcorder.view;

import kotlin.jvm.functions.Function0;

/**
 * Callbacks of {@link SlideExportProgressView}.
 */
public final class SlideCallbacks {

    public Function0 startCallback;
    public Function0 cancelCallback;
    public Function0 resumeCallback;
    public Function0 pauseCallback;
    public Function0 finishCallback;
}
