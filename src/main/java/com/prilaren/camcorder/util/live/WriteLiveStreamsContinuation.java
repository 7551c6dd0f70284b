/*
 * Holds the suspended state of LivePhotoExporter.writeLiveStreams: three saved slots, a label and
 * the resumed result. invokeSuspend records the result, sets the top bit of the label and calls
 * writeLiveStreams with this exporter and object.
 */
package com.prilaren.camcorder.util.live;

import kotlin.coroutines.Continuation;

public final class WriteLiveStreamsContinuation extends j7.c_2 {
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;
    final LivePhotoExporter this$0;

    public WriteLiveStreamsContinuation(LivePhotoExporter livePhotoExporter, Continuation<? super WriteLiveStreamsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = livePhotoExporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LivePhotoExporter.writeLiveStreams(this.this$0, this);
    }
}
