/*
 * Builds a full-size translucent layer with a centered spinner, adds it hidden to the given root,
 * and shows or hides it on request; the three setters do the same thing.
 */
package com.prilaren.feedback.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The busy layer of the refund form, shown over its root view while pictures are read or the
 * request is sent; it takes every touch meanwhile.
 */
public final class UploadingView {

    public final ViewGroup root;
    public final View contentView;

    public UploadingView(Activity activity, ViewGroup root) {
        this.root = root;
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.parseColor("#66000000"));
        // Clickable so taps land on the layer and stop here instead of reaching the form beneath.
        layer.setClickable(true);
        layer.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layer.setVisibility(View.GONE);
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = layer;
    }

    public void setVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Views added to the root after the layer would draw over it, so it is moved to the top
        // each time it shows.
        if (visible) contentView.bringToFront();
    }

    public void setShowing(boolean showing) {
        setVisible(showing);
    }

    public void setLoading(boolean loading) {
        setVisible(loading);
    }
}
