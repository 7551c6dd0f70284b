/*
 * Shows the device's current wall-clock date and time as a text layer, formatted with a
 * SimpleDateFormat pattern given at construction. The constructor stores the text styling and
 * builds the formatter once. Each update call formats the present moment and compares the result
 * with the last text. When the text changes, it releases and drops the inherited cached texture.
 * The overridden getters then hand the text and its styling to the TextFrameLayer base.
 */
package com.prilaren.camcorder.frame;

import android.graphics.RectF;

import com.prilaren.camcorder.model.frame.ContentMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class DateTextFrame extends TextFrameLayer {

    public final RectF bounds;
    public final int order;
    public final float duration;

    public final int textAlign;
    public final String textColor;
    public final String fontPath;
    public final String shadowColor;
    public final float[] padding;
    public final float textSize;
    public final float lineSpacing;
    public final float strokeWidth;
    public final float shadowRadius;
    public final int sampleCount;
    public final int quality;
    public final float shadowDy;
    public final float opacity;
    public final float scale;
    public final String strokeColor;
    public final float[] designCanvasSize;
    public final float[] actualCanvasSize;

    /**
     * Built once in the constructor and reused on every update, so the pattern is parsed only
     * once.
     */
    public final SimpleDateFormat dateFormat;
    /**
     * Holds the last formatted string. It starts empty, so the first update always counts as a
     * change.
     */
    public String currentText;

    public DateTextFrame(String id, int order, float duration, ContentMode contentMode,
                         String fontPath, RectF bounds, float[] padding,
                         float textSize, int textAlign, String textColor,
                         float strokeWidth, String strokeColor,
                         float shadowRadius, float shadowDy, String shadowColor, float lineSpacing,
                         float opacity, int sampleCount, int quality,
                         float[] designCanvasSize, float[] actualCanvasSize,
                         float scale, String format) {
        super();

        this.order = order;
        this.duration = duration;

        this.fontPath = fontPath;
        this.bounds = bounds;
        this.padding = padding;

        this.textSize = textSize;
        this.textAlign = textAlign;
        this.textColor = textColor;

        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;

        this.shadowRadius = shadowRadius;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
        this.lineSpacing = lineSpacing;
        this.opacity = opacity;
        this.sampleCount = sampleCount;
        this.quality = quality;

        this.scale = scale;

        this.designCanvasSize = designCanvasSize;
        this.actualCanvasSize = actualCanvasSize;

        currentText = "" ;
        // Locale.US fixes month and day names and digit shapes whatever the device language is. An
        // invalid pattern makes this constructor throw IllegalArgumentException, so the frame is
        // never built.
        dateFormat = new SimpleDateFormat(format, Locale.US);
        // The default zone is read once here, so later changes to the device zone do not reach
        // this formatter.
        dateFormat.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public float getOpacity() {
        return duration;
    }

    @Override
    public void update(long currentTimeUs) {
        // Formats the real current time and ignores currentTimeUs, so the text follows the wall
        // clock even while playback is paused or seeking. For example, a pattern of "HH:mm"
        // produces a new string once a minute, so the texture is dropped at most once a minute.
        String date = dateFormat.format(new Date());
        // The cached texture is kept while the string is unchanged, so drawing the same text again
        // costs nothing.
        if (!Objects.equals(currentText, date)) {

            // Releases the GL resource before the reference is dropped. The null check covers the
            // case where no texture has been made yet.
            if (texture != null) {
                texture.release();
            }
            texture = null;
        }

        currentText = date;
    }

    @Override
    public float[] getOrigin() {
        return actualCanvasSize;
    }

    @Override
    public int getAlignment() {
        return textAlign;
    }

    @Override
    public float getLineSpacing() {
        return textSize;
    }

    @Override
    public String getText() {
        return currentText;
    }

    @Override
    public float[] getSize() {
        return designCanvasSize;
    }

    @Override
    public String getFontPath() {
        return fontPath;
    }

    @Override
    public float getLetterSpacing() {
        return scale;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public float[] getPadding() {
        return padding;
    }

    @Override
    public float getShadowRadius() {
        return lineSpacing;
    }

    @Override
    public String getShadowColor() {
        return shadowColor;
    }

    @Override
    public int getShadowDx() {
        return sampleCount;
    }

    @Override
    public int getShadowDy() {
        return quality;
    }

    @Override
    public float getShadowAlpha() {
        return opacity;
    }

    @Override
    public String getStrokeColor() {
        return strokeColor;
    }

    @Override
    public float getAlpha() {
        return shadowDy;
    }

    @Override
    public float getStrokeWidth() {
        return shadowRadius;
    }

    @Override
    public String getFillColor() {
        return textColor;
    }

    @Override
    public float getTextSize() {
        return strokeWidth;
    }

}
