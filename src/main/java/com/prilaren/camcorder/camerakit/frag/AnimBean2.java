/*
 * Pairs a view with an integer distance for a slide animation, and lazily captures a starting
 * position the first time it is read, so later reads return that same value. Equality and hashing
 * use only the view and the distance, never the captured position.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.view.View;

import com.google.common.collect.AppHelpers;
import com.prilaren.utils.AppUtils;

public final class AnimBean2 {
    public final View view;
    public final int distance;
    public final kotlin.Lazy sizeLazy;

    /**
     * The one-argument form passes AppUtils.toRoundedInt of 13 as the distance.
     */
    public AnimBean2(View view) {
        this(view, AppUtils.toRoundedInt(Integer.valueOf(13)));
    }

    public AnimBean2(View view, int n) {
        this.view = view;
        this.distance = n;
        // The lazy is built here, but its getter runs only on the first getPy call, so the
        // captured value reflects the view at that moment, not at construction.
        this.sizeLazy = kotlin.LazyKt.lazy(new ViewYGetter(this));
    }

    /** The view's y when first read, where the slide starts from. */
    public final float getPy() {
        return ((Number) this.sizeLazy.getValue()).floatValue();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnimBean2)) {
            return false;
        }
        AnimBean2 other = (AnimBean2) o;
        if (!this.view.equals(other.view)) {
            return false;
        }
        return this.distance == other.distance;
    }

    @Override
    public final int hashCode() {
        // Combines the two fields with the usual 31 multiplier; it uses the same fields as equals,
        // so equal beans hash alike.
        return this.view.hashCode() * 31 + Integer.hashCode(this.distance);
    }

    @Override
    public final String toString() {
        return androidx.compose.animation.ValueHelpers.finishToString(new StringBuilder("AnimBean(view=").append(this.view).append(", distance="),
                this.distance, ')');
    }
}
