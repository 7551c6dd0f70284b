/*
 * Immutable value of eight ints: a spec width, draw size and offsets, and an aspect ratio given as
 * ratioW and ratioH. Equality, hashing and the text form all cover every field, so two items built
 * from the same numbers are interchangeable as map keys or in sets.
 */
package app.render.spec;

public final class SpecItem {
    public final int specWidth;
    public final int drawWidth;
    public final int drawHeight;
    public final int drawY;
    public final int start1;
    public final int start2;
    public final int ratioW;
    public final int ratioH;

    /**
     * Values are stored as given, with no range or sign checks, so callers must supply consistent
     * numbers.
     */
    public SpecItem(final int specWidth, final int drawWidth, final int drawHeight, final int drawY, final int start1, final int start2, final int ratioW, final int ratioH) {
        this.specWidth = specWidth;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        this.drawY = drawY;
        this.start1 = start1;
        this.start2 = start2;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof SpecItem)) return false;
        final SpecItem o = (SpecItem) other;
        // Compares all eight ints exactly, so any single differing field makes two items unequal.
        return specWidth == o.specWidth && drawWidth == o.drawWidth && drawHeight == o.drawHeight && drawY == o.drawY && start1 == o.start1 && start2 == o.start2 && ratioW == o.ratioW && ratioH == o.ratioH;
    }

    @Override
    public final int hashCode() {
        // Feeds each field through ValueHelpers.hashStep with 31, from specWidth up to ratioW,
        // then adds ratioH. Because every field that equals compares is included, equal items get
        // equal hashes.
        return Integer.hashCode(this.ratioH) + androidx.compose.animation.ValueHelpers.hashStep(this.ratioW, androidx.compose.animation.ValueHelpers.hashStep(this.start2, androidx.compose.animation.ValueHelpers.hashStep(this.start1, androidx.compose.animation.ValueHelpers.hashStep(this.drawY, androidx.compose.animation.ValueHelpers.hashStep(this.drawHeight, androidx.compose.animation.ValueHelpers.hashStep(this.drawWidth, Integer.hashCode(this.specWidth) * 31, 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The text starts with Render8MMSpecItem rather than the class name. finishToString
        // receives ratioH and the closing parenthesis to complete it.
        return androidx.compose.animation.ValueHelpers.finishToString(new StringBuilder("Render8MMSpecItem(specWidth=").append(this.specWidth).append(", drawWidth=").append(this.drawWidth).append(", drawHeight=").append(this.drawHeight).append(", drawY=").append(this.drawY).append(", start1=").append(this.start1).append(", start2=").append(this.start2).append(", ratioW=").append(this.ratioW).append(", ratioH="), this.ratioH, ')');
    }
}
