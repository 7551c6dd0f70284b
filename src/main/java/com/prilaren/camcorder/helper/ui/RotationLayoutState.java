/*
 * Animates a view between three prebuilt overlay layouts, one each for rotation 0, 90 and 270. The
 * layouts come from providers passed this instance and are each computed once through Kotlin lazy.
 * applyRotation captures the view's current transform as the start layout and picks the end layout
 * from the rotation. ViewAnimationTarget.applyProgress then blends the two.
 */
package com.prilaren.camcorder.helper.ui;

import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function2;

public class RotationLayoutState extends ViewAnimationTarget {

    public boolean initialized;

    public final Lazy normalLayout;
    public final Lazy reverseLayout;
    public final Lazy landscapeLayout;
    public final Function2<View, Integer, OverlayLayoutParams> endInfoBuilder;

    public RotationLayoutState(View view, Function2<View, Integer, OverlayLayoutParams> endInfoBuilder) {
        super(view);

        this.endInfoBuilder = endInfoBuilder;

        // Builds nothing yet; each provider runs on the first getValue and its result is kept.
        normalLayout = LazyKt.lazy(new ZeroRotationProvider(this));
        reverseLayout = LazyKt.lazy(new Rotation270Provider(this));
        landscapeLayout = LazyKt.lazy(new Rotation90Provider(this));
    }

    @Override
    public void applyRotation(int rotation) {
        View view = target;
        int visibility = view.getVisibility();
        // The layouts are only resolved while the view is visible or invisible, and once set,
        // initialized stays true even if the view later becomes GONE.
        if (visibility != View.GONE) {
            // resolve the layouts while the view is not gone
            OverlayLayoutParams params = (OverlayLayoutParams) normalLayout.getValue();
            params = (OverlayLayoutParams) landscapeLayout.getValue();
            params = (OverlayLayoutParams) reverseLayout.getValue();
            initialized = true;
        }

        if (!initialized) {
            return;
        }

        // The start layout object is created once and refilled on each call.
        OverlayLayoutParams start = startLayout;
        if (start == null) {
            start = new OverlayLayoutParams();
            startLayout = start;
        }
        int rot = (int) view.getRotation();
        // Keeps the start angle within 180 degrees of the target, e.g. target 0 with the view at
        // 270 gives -90, so the view turns 90 degrees and not 270.
        int adjusted = RotationController.adjustAngle(rotation, rot);
        start.rotation = adjusted;
        start.translationX = view.getTranslationX();
        start.translationY = view.getTranslationY();
        start.alpha = view.getAlpha();

        // 90 selects the landscape layout and 270 the reverse one, while 0, 180 and any other
        // value fall back to the normal layout.
        switch (rotation) {
            case 90:
                endLayout = (OverlayLayoutParams) landscapeLayout.getValue();
                break;
            case 270:
                endLayout = (OverlayLayoutParams) reverseLayout.getValue();
                break;
            default:
                endLayout = (OverlayLayoutParams) normalLayout.getValue();
                break;
        }
    }
}
