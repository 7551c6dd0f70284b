/*
 * Holds the state of a suspended image pick. invokeSuspend stores the resumed value in result,
 * sets the highest bit of label, and calls helper.pickImage again with a null first argument and
 * this object as the continuation.
 */
package com.prilaren.camcorder.filechooser;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FileChooserContinuation extends ContinuationImpl {

    Object savedState;
    final FileChooserHelper helper;
    int label;
    Object result;

    public FileChooserContinuation(FileChooserHelper fileChooserHelper, Continuation<? super FileChooserContinuation> continuation) {
        super((Continuation) continuation);
        this.helper = fileChooserHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.helper.pickImage(null, this);
    }
}
