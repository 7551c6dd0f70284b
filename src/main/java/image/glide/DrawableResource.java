/*
 * Wraps a required non-null Drawable. get returns a fresh drawable built from its constant state
 * when it has one, so callers don't share one instance's mutable state; otherwise it returns the
 * wrapped instance itself.
 */
package image.glide;

import android.graphics.drawable.Drawable;

import checks.AbstractOrigin;

import resource.CaptureRecordAdapter;
import resource.Initializable;

public abstract class DrawableResource implements CaptureRecordAdapter, Initializable {
    public final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        AbstractOrigin.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            return constantState.newDrawable();
        }
        return drawable;
    }
}
