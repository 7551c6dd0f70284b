/*
 * Registered by ShowToastRunnable on the toast's AppCompatActivity; at the first pause it
 * unregisters itself and dismisses the toast, so the toast window does not outlive the visible
 * page.
 */
package com.prilaren.camcorder.view.toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 所在页面暂停时注销自身并移除 toast。
 */
class RepeatToastView$3 implements DefaultLifecycleObserver {
    public final RepeatToastView toastView;

    public RepeatToastView$3(RepeatToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        // Removing itself means the observer runs at most once, and the lifecycle keeps no
        // reference to the toast after this.
        owner.getLifecycle().removeObserver(this);
        RepeatToastView.dismiss(toastView);
    }
}
