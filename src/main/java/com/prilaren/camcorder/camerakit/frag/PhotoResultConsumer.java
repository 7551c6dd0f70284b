package com.prilaren.camcorder.camerakit.frag;

import androidx.core.util.Consumer;

import com.prilaren.camcorder.model.camera.PhotoResult;

/**
 * Bridges a callback-style photo result into a suspended coroutine.
 */
public final class PhotoResultConsumer implements Consumer {
    public final kotlinx.coroutines.i_2 continuation;

    public PhotoResultConsumer(kotlinx.coroutines.j_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void accept(Object o) {
        PhotoResult photoResult = (PhotoResult) o;
        // A null result resumes the coroutine with a null bitmap rather than an exception.
        Object result = g7.o_2.constructor_impl(photoResult != null ? photoResult.getBitmap() : null);
        ((kotlinx.coroutines.j_2) this.continuation).resumeWith(result);
    }
}
