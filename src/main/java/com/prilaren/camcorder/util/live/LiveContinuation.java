/*
 * Holds the suspended state of LivePhotoExporter.writeMicroVideoFile: the exporter, five saved
 * objects, a saved long, a state label and the last result, which the method reads back when it is
 * resumed.
 */
package com.prilaren.camcorder.util.live;

import coroutines.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * 用于挂起/恢复 writeMicroVideoFile 协程的续体类。
 */
public final class LiveContinuation extends ContinuationImpl {

    public LiveContinuation(LivePhotoExporter outer, Continuation<? super LiveContinuation> cont) {
        super((Continuation) cont);
        this.exporter = outer;
    }

    final LivePhotoExporter exporter;

    Object savedObject0;
    Object savedObject1;
    Object savedObject2;
    Object savedObject3;
    Object savedObject4;
    int label;
    long savedLong;
    Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        int mask = Integer.MIN_VALUE;
        // Setting the sign bit of label marks this object as being resumed when
        // writeMicroVideoFile re-enters with it.
        label |= mask;
        // Re-enters the exporter's method with this same object, so it continues from label and
        // the saved fields.
        return LivePhotoExporter.writeMicroVideoFile(exporter, this);
    }
}
