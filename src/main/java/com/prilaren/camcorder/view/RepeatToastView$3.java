/*
 * Observes a lifecycle until its first pause, then unregisters itself and hands that pause to the
 * held RepeatToastView's static onLifecyclePaused.
 */
package com.prilaren.camcorder.view;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class RepeatToastView$3 implements DefaultLifecycleObserver {
    public final RepeatToastView toastView;

    public RepeatToastView$3(RepeatToastView repeatToastView) {
        this.toastView = repeatToastView;
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onPause(lifecycleOwner);
        // Removing itself here limits this observer to one pause; later pauses of the same owner
        // never reach the view.
        lifecycleOwner.getLifecycle().removeObserver(this);
        RepeatToastView.onLifecyclePaused(this.toastView);
    }
}
