/*
 * Holds the suspended state of LivePhotoExporter.runExport: a label, one saved slot and the
 * resumed result. invokeSuspend stores the result, sets the top bit of the label and calls
 * runExport again with this object.
 */
package com.prilaren.camcorder.util.live;

import kotlin.coroutines.Continuation;

public final class RunExportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final LivePhotoExporter this$0;

    public RunExportContinuation(LivePhotoExporter livePhotoExporter, Continuation<? super RunExportContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = livePhotoExporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runExport(this);
    }
}
