/*
 * Base for views that animate between a start and an end overlay layout. Subclasses fill
 * startLayout and endLayout in applyRotation, then applyProgress blends translation, alpha and
 * rotation through the interpolator and writes them to the view.
 */
package com.prilaren.camcorder.helper.ui;

import android.view.View;

public abstract class ViewAnimationTarget {

    public final View target;

    public OverlayLayoutParams startLayout;

    public OverlayLayoutParams endLayout;

    public ProgressInterpolator interpolator;

    /**
     * Reused on every frame so that no object is allocated per update.
     */
    public final OverlayLayoutParams result;

    public ViewAnimationTarget(View target) {
        this.target = target;

        // Linear until a caller sets another curve.
        interpolator = progress -> progress;
        result = new OverlayLayoutParams();
    }

    public abstract void applyRotation(int rotation);

    public final void applyProgress(float progress) {
        OverlayLayoutParams start = startLayout;
        // Does nothing until applyRotation has set both layouts, e.g. before the first rotation.
        if (start == null) {
            return;
        }
        OverlayLayoutParams end = endLayout;
        if (end == null) {
            return;
        }
        // With the default linear curve, progress 0.25 from alpha 0 to alpha 1 gives 0.25; a curve
        // that returns a value outside 0 to 1 pushes past the end layout.
        float interpolator = this.interpolator.interpolate(progress);
        OverlayLayoutParams res = result;
        float startX = start.translationX;
        res.translationX = startX + interpolator * (end.translationX - startX);
        float startY = start.translationY;
        res.translationY = startY + interpolator * (end.translationY - startY);
        float startAlpha = start.alpha;
        res.alpha = startAlpha + interpolator * (end.alpha - startAlpha);
        float startRotation = start.rotation;
        res.rotation = startRotation + interpolator * (end.rotation - startRotation);

        View view = target;
        view.setTranslationX(res.translationX);
        view.setTranslationY(res.translationY);
        view.setAlpha(res.alpha);
        view.setRotation(res.rotation);
    }
}
