/*
 * Carries the style settings and localizable text of one text layer for TextFrameLayer to draw.
 * Every value is fixed at construction except the text, which is localized again on each getText
 * call. The factory builds it from a multi-language text layer and passes the canvas sizes and
 * margins through in design units.
 */
package com.prilaren.camcorder.frame;

import android.graphics.RectF;

import com.prilaren.camcorder.model.Localizable;
import com.prilaren.camcorder.model.frame.ContentMode;

public final class TextFrameRes extends TextFrameLayer {

    public final int blendMode;
    public final float opacity;
    /**
     * The full font file path, which createRes builds as root, '/', then the layer's font name.
     */
    public final String fontPath;
    public final RectF margins;
    public final float[] scale;
    public final float angle;
    public final int alignment;
    /**
     * Colors are kept as the strings the layer description gives and are not parsed here.
     */
    public final String textColor;
    public final float fontSize;
    public final String strokeColor;
    public final float strokeWidth;
    public final float strokeOpacity;
    public final String shadowColor;
    public final float shadowBlur;
    public final float shadowOpacity;
    /**
     * Shadow offsets are whole numbers, unlike the float blur radius and opacity.
     */
    public final int shadowDx;
    public final int shadowDy;
    /**
     * The design-space canvas size and the real canvas size, both passed through by createRes
     * without scaling.
     */
    public final float[] designCanvasSize;
    public final float[] actualCanvasSize;
    public final float letterSpacing;
    /**
     * Holds the localizable text itself rather than a resolved string, so the language is chosen
     * at read time.
     */
    public final Localizable text;

    /**
     * id, contentMode, fontPath, the three color strings, both canvas sizes and text are checked
     * for null before anything is stored. Margins and scale are stored as given without a check.
     * Arrays and the RectF are kept by reference, so a caller that later changes them changes what
     * this layer reports.
     */
    public TextFrameRes(String id, int blendMode, float opacity, ContentMode contentMode,
                        String fontPath, RectF margins, float[] scale, float angle, int alignment,
                        String textColor, float fontSize, String strokeColor, float strokeWidth,
                        float strokeOpacity, String shadowColor, float shadowBlur, float shadowOpacity,
                        int shadowDx, int shadowDy, float[] designCanvasSize,
                        float[] actualCanvasSize, float letterSpacing, Localizable text) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentMode, "contentMode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fontPath, "fontPath");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textColor, "textColor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(strokeColor, "strokeColor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shadowColor, "shadowColor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(designCanvasSize, "designCanvasSize");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actualCanvasSize, "actualCanvasSize");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        this.blendMode = blendMode;
        this.opacity = opacity;
        this.fontPath = fontPath;
        this.margins = margins;
        this.scale = scale;
        this.angle = angle;
        this.alignment = alignment;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeOpacity = strokeOpacity;
        this.shadowColor = shadowColor;
        this.shadowBlur = shadowBlur;
        this.shadowOpacity = shadowOpacity;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.designCanvasSize = designCanvasSize;
        this.actualCanvasSize = actualCanvasSize;
        this.letterSpacing = letterSpacing;
        this.text = text;
    }

    @Override
    public int getOrder() {
        return blendMode;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public float[] getOrigin() {
        return actualCanvasSize;
    }

    @Override
    public float[] getSize() {
        return designCanvasSize;
    }

    @Override
    public float getAlpha() {
        return strokeOpacity;
    }

    @Override
    public String getText() {
        // Localized on every call rather than cached, so a language change shows on the next call.
        // checkNotNullExpressionValue makes a null result throw here instead of further down the
        // drawing path.
        String localize = text.localize();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(localize, "localize(...)");
        return localize;
    }

    @Override
    public String getFontPath() {
        return fontPath;
    }

    @Override
    public String getFillColor() {
        return textColor;
    }

    @Override
    public float getTextSize() {
        return fontSize;
    }

    @Override
    public int getAlignment() {
        return alignment;
    }

    @Override
    public String getStrokeColor() {
        return strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public float getLineSpacing() {
        return angle;
    }

    @Override
    public float[] getPadding() {
        return scale;
    }

    @Override
    public RectF getBounds() {
        return margins;
    }

    @Override
    public float getShadowRadius() {
        return shadowBlur;
    }

    @Override
    public float getShadowAlpha() {
        return shadowOpacity;
    }

    @Override
    public int getShadowDx() {
        return shadowDx;
    }

    @Override
    public int getShadowDy() {
        return shadowDy;
    }

    @Override
    public String getShadowColor() {
        return shadowColor;
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }
}
