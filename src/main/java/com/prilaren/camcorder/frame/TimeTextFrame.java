/*
 * Shows elapsed playback time as a text layer. The time comes from the frame time passed to
 * update, not from the clock, and the text is built by replacing letter tokens in a custom format
 * string rather than with SimpleDateFormat. Each update recomputes the components and rebuilds the
 * string. It drops the inherited cached texture only when the text differs from the last one. The
 * overridden getters hand the text and its styling to the TextFrameLayer base.
 */
package com.prilaren.camcorder.frame;

import android.graphics.RectF;

import com.prilaren.camcorder.model.frame.ContentMode;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public final class TimeTextFrame extends TextFrameLayer {

    public final int order;
    public final float duration;
    public final float opacity;

    public final String fontPath;
    public final RectF bounds;
    public final float[] padding;
    
    public final float textSize;
    public final int textAlign;
    public final String textColor;

    public final float strokeWidth;
    public final String strokeColor;

    public final float shadowRadius;
    public final String shadowColor;
    public final int sampleCount;
    public final int quality;
    public final float shadowDy;

    public final float lineSpacing;
    public final float scale;

    public final float[] designCanvasSize;
    public final float[] actualCanvasSize;

    /**
     * Tokens: HH or H is total hours, mm or m is minutes 0 to 59, ss or s is seconds 0 to 59, MM
     * or M is total minutes, and SS or S is total seconds. Every other character passes through
     * unchanged.
     */
    public final String timeFormat;
    /**
     * Starts empty, so the first update always counts as a change.
     */
    public String currentText;

    public TimeTextFrame(String id, int order, float duration, ContentMode contentMode,
                         String fontPath, RectF bounds, float[] padding,
                         float textSize, int textAlign, String textColor,
                         float strokeWidth, String strokeColor,
                         float shadowRadius, float shadowDy, String shadowColor, float lineSpacing,
                         float opacity, int sampleCount, int quality,
                         float[] designCanvasSize, float[] actualCanvasSize, float scale,
                         String timeFormat) {
        super() ;

        this.order = order;
        this.duration = duration;
        this.opacity = opacity;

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
        this.sampleCount = sampleCount;
        this.quality = quality;

        this.lineSpacing = lineSpacing;
        this.scale = scale;

        this.designCanvasSize = designCanvasSize;
        this.actualCanvasSize = actualCanvasSize;

        this.timeFormat = timeFormat;
        this.currentText = "" ;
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
    public void update(long frameTimeUs) {
        // Hours do not wrap at 24, so 25 elapsed hours print as "25".
        long hour = TimeUnit.MICROSECONDS.toHours(frameTimeUs) ;
        long minute = TimeUnit.MICROSECONDS.toMinutes(frameTimeUs) % 60 ;
        long second = TimeUnit.MICROSECONDS.toSeconds(frameTimeUs) % 60 ;

        // Holds the total elapsed minutes, not a calendar month. At 1 h 2 min it is 62.
        long month = TimeUnit.MICROSECONDS.toMinutes(frameTimeUs) ;
        long totalSecond = TimeUnit.MICROSECONDS.toSeconds(frameTimeUs) ;

        // Substitute the elapsed-time tokens of the format, two-digit forms first
        String date = timeFormat;
        date = StringsKt.replace(date, "HH", String.format(Locale.US, "%02d", hour), false);
        // Case-sensitive matching keeps the "H" pass away from lowercase letters. Any literal H,
        // m, s, M or S in the format is still replaced, for example the "s" in a label word.
        date = StringsKt.replace(date, "H", String.valueOf(hour), false);

        date = StringsKt.replace(date, "mm", String.format(Locale.US, "%02d", minute), false);
        date = StringsKt.replace(date, "m", String.valueOf(minute), false);

        date = StringsKt.replace(date, "ss", String.format(Locale.US, "%02d", second), false);
        date = StringsKt.replace(date, "s", String.valueOf(second), false);

        date = StringsKt.replace(date, "MM", String.format(Locale.US, "%02d", month), false);
        date = StringsKt.replace(date, "M", String.valueOf(month), false);

        // %02d only pads to at least two digits, so a value of 100 or more prints in full, for
        // example "3723".
        date = StringsKt.replace(date, "SS", String.format(Locale.US, "%02d", totalSecond), false);
        date = StringsKt.replace(date, "S", String.valueOf(totalSecond), false);

        // The cached texture is kept while the string is unchanged. With a seconds token, the
        // texture changes at most once per second of playback.
        if (!Objects.equals(currentText, date)) {

            if (texture != null) {
                texture.release();
            }
            texture = null;
        }

        currentText = date;
    }

    @Override
    public float[] getOrigin() {
        return this.actualCanvasSize;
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
