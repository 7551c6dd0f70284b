/*
 * Value type holding a spec width, three RectF draw rectangles and an aspect ratio. Equality and
 * hashing cover all six fields.
 */
package app.render.spec;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class SpecItem2 {
    public final int specWidth;
    public final RectF drawRect0;
    public final RectF drawRect1;
    public final RectF drawRect2;
    public final int ratioW;
    public final int ratioH;

    /**
     * The rectangles are kept by reference. Changing a RectF after construction changes equals and
     * hashCode, which matters if the item is already a key in a map or set.
     */
    public SpecItem2(final int specWidth, final RectF drawRect0, final RectF drawRect1, final RectF drawRect2, final int ratioW, final int ratioH) {
        this.specWidth = specWidth;
        this.drawRect0 = drawRect0;
        this.drawRect1 = drawRect1;
        this.drawRect2 = drawRect2;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof SpecItem2)) return false;
        final SpecItem2 o = (SpecItem2) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls RectF.equals, which
        // compares the four coordinates.
        return specWidth == o.specWidth && Intrinsics.areEqual(this.drawRect0, o.drawRect0) && Intrinsics.areEqual(this.drawRect1, o.drawRect1) && Intrinsics.areEqual(this.drawRect2, o.drawRect2) && this.ratioW == o.ratioW && this.ratioH == o.ratioH;
    }

    @Override
    public final int hashCode() {
        // specWidth and the three rectangle hashes are combined by hand with multipliers of 31,
        // then ratioW is folded in through hashStep and ratioH is added.
        return Integer.hashCode(this.ratioH) + androidx.compose.animation.ValueHelpers.hashStep(this.ratioW, (this.drawRect2.hashCode() + ((this.drawRect1.hashCode() + ((this.drawRect0.hashCode() + (Integer.hashCode(this.specWidth) * 31)) * 31)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        // As in SpecItem, the printed prefix differs from the class name. Rectangles print through
        // RectF's own toString.
        return androidx.compose.animation.ValueHelpers.finishToString(new StringBuilder("Render8MMSpecItem2(specWidth=").append(this.specWidth).append(", drawRect0=").append(this.drawRect0).append(", drawRect1=").append(this.drawRect1).append(", drawRect2=").append(this.drawRect2).append(", ratioW=").append(this.ratioW).append(", ratioH="), this.ratioH, ')');
    }
}
