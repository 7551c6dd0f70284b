/*
 * Bridges a callback-style photo result into a coroutine by resuming the stored continuation with
 * the result's bitmap, or with null when the result itself is null.
 */
package com.prilaren.camcorder.camerakit.frag;

import androidx.core.util.Consumer;

import com.prilaren.camcorder.model.camera.PhotoResult;

public final class PhotoResultConsumer implements Consumer<PhotoResult> {
    public final kotlinx.coroutines.CancellableContinuation continuation;

    public PhotoResultConsumer(kotlinx.coroutines.CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void accept(PhotoResult o) {
        PhotoResult photoResult = o;
        Object result = photoResult != null ? photoResult.getBitmap() : null;
        // A CancellableContinuation may be resumed only once, so each instance must get a single
        // accept call.
        this.continuation.resumeWith(result);
    }
}
