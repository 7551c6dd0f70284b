/*
 * Coroutine exception handler that, for failures other than cancellation or IllegalStateException,
 * prints the stack trace and shows a NetFailedDialog on the given context unless one is already
 * showing.
 */
package com.prilaren.camcorder.purchase;

import android.content.Context;

import com.prilaren.camcorder.dialog.BaseDialog;
import com.prilaren.camcorder.dialog.NetFailedDialog;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PurchaseContextElement extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final Context context;

    public final Function1 beforeShow;

    public PurchaseContextElement(final Context context) {
        // Registering under the handler key is what lets a coroutine context find this element as
        // its exception handler.
        super(CoroutineExceptionHandler.Key);
        this.context = context;
        this.beforeShow = NetFailedDialogIgnorer.INSTANCE;
    }

    @Override
    public final void handleException(final CoroutineContext coroutineContext, Throwable t) {
        Exception e = (Exception) t;
        if (!(t instanceof CancellationException) && !(t instanceof IllegalStateException)) {
            t.printStackTrace();
            // Checked before building a dialog so repeated failures do not stack several dialogs.
            if (!NetFailedDialog.showing) {
                final BaseDialog dialog = new NetFailedDialog(this.context);
                // The hook receives the dialog before show is called.
                this.beforeShow.invoke(dialog);
                dialog.show();
            }
        }
    }
}
