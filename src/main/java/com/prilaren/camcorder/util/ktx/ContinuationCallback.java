package com.prilaren.camcorder.util.ktx;

import kotlin.coroutines.Continuation;

/**
 * Holds a suspended caller until a callback-style operation resumes it with its result.
 */
public class ContinuationCallback {
    public final Continuation continuation;

    public ContinuationCallback(Continuation continuation) {
        this.continuation = continuation;
    }
}
