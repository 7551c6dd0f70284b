/*
 * Removes the view held by the MultiHolder from its parent and, if the wrapper's target is a
 * TargetTask aimed at a RefundUploadCallback, finishes that callback's activity.
 */
package com.prilaren.feedback.message;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.TargetTask;

import app.feedback.HolderWrapper;
import app.ui.MultiHolder;
import feedback.ui.RefundUploadCallback;

/**
 * The confirm button of a prompt (kind 3): closes the prompt; after a submitted refund it also
 * closes the refund form.
 */
public final class ActionClickHandler implements View.OnClickListener {
    public final int kind;
    public final MultiHolder holder;
    public final HolderWrapper wrapper;

    public ActionClickHandler(int kind, MultiHolder holder, HolderWrapper wrapper) {
        this.kind = kind;
        this.holder = holder;
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        // The holder's data must be a View; anything else fails the cast.
        View view = (View) holder.getData();
        ViewParent parent = view.getParent();
        // A view that is already detached has no ViewGroup parent and is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        // Each instanceof test also rejects null, so a missing wrapper target or task target
        // finishes nothing.
        if (wrapper != null && wrapper.target instanceof TargetTask && ((TargetTask) wrapper.target).target instanceof RefundUploadCallback) {
            ((RefundUploadCallback) ((TargetTask) wrapper.target).target).activity.finish();
        }
    }
}
