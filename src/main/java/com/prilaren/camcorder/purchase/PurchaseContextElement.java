package com.prilaren.camcorder.purchase;

import android.content.Context;

import com.prilaren.camcorder.dialog.BaseDialog;
import com.prilaren.camcorder.dialog.NetFailedDialog;

import java.util.concurrent.CancellationException;

/**
 * Coroutine exception handler that shows a network-failure dialog for unexpected errors.
 */
public final class PurchaseContextElement extends kotlin.coroutines.a_2 implements kotlinx.coroutines.d0_2 {

    public final Context context;

    public final p7.l_2 beforeShow;

    public PurchaseContextElement(final Context context) {
        super(kotlinx.coroutines.c0_2.a);
        this.context = context;
        this.beforeShow = DefaultBeforeShow.INSTANCE;
    }

    @Override
    public final void handleException(final kotlin.coroutines.m_2 coroutineContext, Throwable t) {
        Exception e = (Exception) t;
        // Cancellation and IllegalStateException are silent; others print and show at most one
        // NetFailedDialog at a time.
        if (!(t instanceof CancellationException) && !(t instanceof IllegalStateException)) {
            t.printStackTrace();
            if (!NetFailedDialog.showing) {
                final BaseDialog dialog = new NetFailedDialog(this.context);
                // beforeShow runs on the dialog before it appears.
                this.beforeShow.invoke(dialog);
                dialog.show();
            }
        }
    }
}
