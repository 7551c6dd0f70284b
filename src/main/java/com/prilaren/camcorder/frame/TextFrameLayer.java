/*
 * Renders styled text into a GL texture for subclasses that supply the text, font, colours, sizes
 * and shadow. getTexture draws once and caches the result until release(). It measures the widest
 * line, lays the text out with StaticLayout, and sizes a bitmap with padding plus room for the
 * shadow offset. It then draws a stroke pass with the shadow and a fill pass without it.
 * getVertices builds the texture first, then returns corner points that are computed lazily once
 * and kept for the object's lifetime, even after release.
 */
package com.prilaren.camcorder.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.manager.FontManager;

import app.gl.texture.GLTexture;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.Lazy;

public abstract class TextFrameLayer extends FrameLayer {

    public GLTexture texture;
    /**
     * Computed once on first getVertices. release() does not reset it.
     */
    public final Lazy vertexCache = kotlin.LazyKt.lazy(new FrameCornerPointsProvider(this));

    public abstract String getFontPath();

    public abstract String getText();

    public abstract String getFillColor();

    public abstract String getStrokeColor();

    public abstract float getTextSize();

    public abstract float getStrokeWidth();

    public abstract int getAlignment();

    public abstract float getAlpha();

    // spacing between characters
    public abstract float getLetterSpacing();

    public abstract float getLineSpacing();

    public abstract float[] getPadding();

    public abstract RectF getBounds();

    public abstract float[] getOrigin();

    public abstract float[] getSize();

    public abstract String getShadowColor();

    public abstract float getShadowAlpha();

    public abstract float getShadowRadius();

    public abstract int getShadowDx();

    public abstract int getShadowDy();

    @Override
    public GLTexture getTexture() {
        if (texture != null) {
            return texture;
        }

        TextPaint paint = new TextPaint();

        // Always requests the bold style. A null result leaves the paint's default typeface.
        Typeface typeface = FontManager.getTypeface(Typeface.BOLD, getFontPath());
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // Set paint properties
        paint.setTextSize(getTextSize());
        paint.setStrokeWidth(getStrokeWidth());
        // The stroke colour comes first because the stroke pass is drawn before the fill.
        paint.setColor(Color.parseColor(getStrokeColor()));
        // getAlpha in 0..1 is scaled to 0..255, so 0.5 becomes 128. This sets only the stroke
        // pass; the fill pass later forces 255.
        paint.setAlpha(kotlin.math.MathKt.roundToInt(getAlpha() * 255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setLetterSpacing(getLetterSpacing());
        // Only the red, green and blue of the shadow colour are kept. Its alpha comes from
        // getShadowAlpha, so an alpha in the colour string has no effect.
        paint.setShadowLayer(getShadowRadius(),
                getShadowDx(),
                getShadowDy(),
                Color.argb(kotlin.math.MathKt.roundToInt(getShadowAlpha() * 255),
                        Color.red(Color.parseColor(getShadowColor())),
                        Color.green(Color.parseColor(getShadowColor())),
                        Color.blue(Color.parseColor(getShadowColor()))));

        Layout.Alignment textAlign;
        // 0 gives normal alignment, 1 gives opposite alignment, and any other value centres the
        // text.
        switch (getAlignment()) {
            case 0:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                textAlign = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                textAlign = Layout.Alignment.ALIGN_CENTER;
        }

        // Calculate text bounds
        int desiredWidth = -1;
        // Splits on "\n" only. Widths are measured with the stroke paint, and each is rounded up,
        // so line widths of 120.3 and 98 give 121.
        List<String> lines = StringsKt.split(getText(), new String[]{"\n"}, false, 0);
        for (String line : lines) {
            float width = paint.measureText(line, 0, line.length());
            if (width > desiredWidth) {
                desiredWidth = (int) (float) Math.ceil(width);
            }
        }

        // Pixels added on each side so the stroke is not clipped at the bitmap edge.
        int padding = 10;

        // Create StaticLayout with calculated dimensions
        StaticLayout staticLayout = new StaticLayout(getText(), paint, desiredWidth, textAlign, 1.0f,3.0f, true);

        int width = staticLayout.getWidth() + padding * 2;
        // Widens the bitmap by the shadow's horizontal offset. A layout of 121x40 with dx 4 and dy
        // -6 gives a 145x66 bitmap.
        int lineEnd = width +  Math.abs(getShadowDx());
        int height = staticLayout.getHeight() + padding  * 2;

        Bitmap bitmap = Bitmap.createBitmap(lineEnd, height + Math.abs(getShadowDy()), Bitmap.Config.ARGB_8888);
        // A negative shadow offset shifts the text away from the left or top edge so the shadow
        // stays inside the bitmap. With dx 4 and dy -6, the offset is 10 across and 16 down.
        final int textGlXOffsetPx = padding + (-getShadowDx() < 0 ? 0 : -getShadowDx());
        final int textGlYOffsetPx = padding + (-getShadowDy() < 0 ? 0 : -getShadowDy());
        final float[] textGlOriginOffset = new float[]{
                (float) textGlXOffsetPx,
                (float) textGlYOffsetPx};
        Canvas canvas = new Canvas(bitmap);

        // Clear the bitmap
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Shift by the padding and shadow offset, then draw the stroke pass
        canvas.translate(textGlOriginOffset[0], textGlOriginOffset[1]);
        // Stroke pass: this is the only pass drawn with the shadow and with getAlpha applied.
        staticLayout.draw(canvas);

        // Fill pass without shadow
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(getFillColor()));
        paint.setAlpha(255);
        // Removed so the fill pass does not draw a second shadow over the first.
        paint.clearShadowLayer();

        staticLayout.draw(canvas);
        // Set the translation back
        canvas.translate(-textGlOriginOffset[0], -textGlOriginOffset[1]);
        // Detaches the bitmap from the canvas before it is turned into a texture and recycled.
        canvas.setBitmap(null);

        texture = new GLTexture(bitmap);
        bitmap.recycle();

        return texture;
    }

    @Override
    public float[] getVertices() {
        // Makes sure the texture exists before the cached vertices are first read.
        getTexture();
        return (float[]) vertexCache.getValue();
    }

    @Override
    public void update(long time) {

    }

    @Override
    public void release() {
        if (texture != null) {
            texture.release();
        }
        // Clearing the field makes the next getTexture render the text again.
        texture = null;
    }
}
