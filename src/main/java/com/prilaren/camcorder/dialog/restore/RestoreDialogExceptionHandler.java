/*
 * Coroutine exception handler that, once placed in a coroutine context, answers any uncaught
 * failure by rewriting the dialog's views in place. It changes the message text, stops the spinner
 * and sets it upright, shows a wifi-failure icon and an underlined ok view, and hides the cancel
 * icon. Each step re-reads dialog.binding and throws if it is still unset, so the dialog must have
 * bound its layout before the coroutine fails.
 */
package com.prilaren.camcorder.dialog.restore;

import android.view.View;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.DialogRestoreBinding;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

// Switches the restore dialog to its network failure state when the restore coroutine fails.
public final class RestoreDialogExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final RestoreDialog dialog;

    public RestoreDialogExceptionHandler(RestoreDialog dialog) {
        // Registering under CoroutineExceptionHandler.Key is what lets the coroutine machinery
        // find this element for uncaught failures.
        super(CoroutineExceptionHandler.Key);
        this.dialog = dialog;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // The throwable is not inspected, so every failure produces the same network-failure view.
        RestoreDialog dialog = this.dialog;
        DialogRestoreBinding r = dialog.binding;
        if (r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        r.tvContent.setText(R.string.net_failed_dialog_content);
        // Cleared before updateCancelVisibility runs below, so that call sees the cancel icon as
        // not wanted.
        dialog.showCancelIcon = false;
        if (dialog.rotateAnimator != null) {
            dialog.rotateAnimator.cancel();
        }
        r = dialog.binding;
        if (r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        // Cancelling leaves the icon at whatever angle it had reached, so rotation is reset to 0
        // to show the failure icon upright.
        r.ivLoading.setRotation(0f);
        dialog.updateCancelVisibility();
        r = dialog.binding;
        if (r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        r.ivLoading.setImageResource(R.drawable.icon_wifi_fail_2);
        r = dialog.binding;
        if (r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        View ok = r.ok;
        Intrinsics.checkNotNullExpressionValue(ok, "ok");
        ok.setVisibility(View.VISIBLE);
        r = dialog.binding;
        if (r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        r.ok.getPaint().setUnderlineText(true);
        r = dialog.binding;
        if (r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        View iconCancel = r.iconCancel;
        Intrinsics.checkNotNullExpressionValue(iconCancel, "iconCancel");
        iconCancel.setVisibility(View.GONE);
    }
}
