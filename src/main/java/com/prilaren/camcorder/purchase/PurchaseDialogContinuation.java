/*
 * Holds the suspended state of the dialog's pro-expiry fetch; on resume it stores the incoming
 * result and calls the fetch again with itself as the frame.
 */
package com.prilaren.camcorder.purchase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurchaseDialogContinuation extends ContinuationImpl {

    Object result;
    int label;
    final PurchaseDialog dialog;

    public PurchaseDialogContinuation(PurchaseDialog purchaseDialog, Continuation<? super PurchaseDialogContinuation> continuation) {
        super((Continuation) continuation);
        this.dialog = purchaseDialog;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit of the label so the fetch can tell this call is a resume that uses
        // this frame.
        this.label |= Integer.MIN_VALUE;
        return PurchaseDialog.access$fetchProExpiredTime(this.dialog, this);
    }
}
