package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener of the slide camera's switch between the import page and the camera page. Kind 2 shows
 * the import page when the switch starts, kind 1 hides it at the end when the camera page was
 * chosen, kind 0 flips isMenuMode once the switch is over.
 */
public final class ModeSwitchAnimListener extends AnimatorListenerAdapter {
    public final ImportPhotoCameraFragment fragment;
    public final int kind;

    public ModeSwitchAnimListener(ImportPhotoCameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.kind == 2 && !this.fragment.isActivityGone()) {
            this.fragment.binding.clImportContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.fragment.isActivityGone()) {
            return;
        }
        if (this.kind == 1 && !this.fragment.isMenuMode()) {
            this.fragment.binding.clImportContent.setVisibility(View.INVISIBLE);
        } else if (this.kind == 0) {
            this.fragment.setMenuMode(!this.fragment.isMenuMode());
        }
    }
}
