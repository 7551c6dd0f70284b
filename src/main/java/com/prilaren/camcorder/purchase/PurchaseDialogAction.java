/*
 * Runs one view step on a purchase dialog, picked by a mode fixed at construction. Each branch
 * first reads the dialog's binding and throws if it was never assigned, so the action must only
 * run after the dialog's view is bound. The slide-in step cancels the dialog's stored animator and
 * replaces it with its own, so only one enter animation drives the panel at a time.
 */
package com.prilaren.camcorder.purchase;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.prilaren.camcorder.databinding.DialogPurchaseBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of four UI steps on the dialog, chosen by mode: 0 restores a fully transparent root, 1
 * slides the panel in, 2 relays out the sheet, and any other value relays out the root.
 */
public final class PurchaseDialogAction implements Runnable {

    /**
     * Picks the branch in run(); it never changes after construction.
     */
    public final int mode;
    public final PurchaseDialog dialog;

    public PurchaseDialogAction(PurchaseDialog purchaseDialog, int mode) {
        this.mode = mode;
        this.dialog = purchaseDialog;
    }

    @Override
    public final void run() {
        // Only the mode-0 branch sets this, after checking the root's alpha.
        boolean transparent = false;
        switch (this.mode) {
            // The default branch is written first, but Java still sends modes 2, 1 and 0 to their
            // own cases, so only other values reach it.
            default: {
                DialogPurchaseBinding dialogPurchaseBinding = this.dialog.binding;
                if (dialogPurchaseBinding == null) {
                    // Kotlin's helper always throws here, so the following throw null is never
                    // reached; an unset binding fails with a named-property error instead of a
                    // plain NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                dialogPurchaseBinding.getRoot().requestLayout();
                break;
            }
            case 2: {
                PurchaseDialog purchaseDialog = this.dialog;
                DialogPurchaseBinding dialogPurchaseBinding = purchaseDialog.binding;
                if (dialogPurchaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                dialogPurchaseBinding.animLayer.requestLayout();
                break;
            }
            case 1: {
                PurchaseDialog purchaseDialog = this.dialog;
                boolean pending = PurchaseDialog.purchaseResultPending;
                // If the dialog reports that it is being removed, the panel is neither shown nor
                // animated.
                if (!purchaseDialog.isRemoving()) {
                    DialogPurchaseBinding dialogPurchaseBinding = purchaseDialog.binding;
                    if (dialogPurchaseBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // Start the panel below its final place and slide it up
                    float height = dialogPurchaseBinding.animLayer.getHeight();
                    // The height is read now, so a layer that has not been laid out yet has height
                    // 0 and shows at once without sliding; with a height of 800 it starts 800 px
                    // low and rises to 0 over 300 ms.
                    dialogPurchaseBinding.animLayer.setTranslationY(height);
                    View root = dialogPurchaseBinding.getRoot();
                    root.setVisibility(View.VISIBLE);
                    // The old animator is cancelled first so that two animators never write
                    // translationY at the same time.
                    Animator previous = purchaseDialog.getAnimator();
                    if (previous != null) {
                        previous.cancel();
                    }
                    purchaseDialog.setAnimator(null);
                    ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(dialogPurchaseBinding.animLayer, "translationY", height, 0.0f);
                    enterAnimator.setDuration(300L);
                    enterAnimator.start();
                    // It is stored on the dialog so that the next slide-in can cancel it.
                    purchaseDialog.setAnimator(enterAnimator);
                }
                break;
            }
            case 0: {
                PurchaseDialog purchaseDialog = this.dialog;
                boolean pending = PurchaseDialog.purchaseResultPending;
                Intrinsics.checkNotNullParameter(purchaseDialog, "this$0");
                DialogPurchaseBinding dialogPurchaseBinding = purchaseDialog.binding;
                if (dialogPurchaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                float alpha = dialogPurchaseBinding.getRoot().getAlpha();
                // This is an exact test, true only for an alpha of 0; a root at 0.01 returns early
                // and stays faded.
                if ((double)Math.abs(0.0f - alpha) == 0.0) {
                    transparent = true;
                }
                if (!transparent) {
                    return;
                }
                dialogPurchaseBinding = purchaseDialog.binding;
                if (dialogPurchaseBinding != null) {
                    // The root is made fully opaque again.
                    dialogPurchaseBinding.getRoot().setAlpha(1.0f);
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            }
        }
    }
}
