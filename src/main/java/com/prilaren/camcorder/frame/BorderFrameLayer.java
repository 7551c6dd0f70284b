/*
 * Draws a border overlay as a GL texture. The whole actual canvas is filled with borderColor, then
 * an inner rectangle is cleared to transparent, leaving only the margin ring. The margins are
 * given in design-canvas units and scaled to the actual canvas before drawing. Unlike the image
 * and text layers, getTexture builds a new texture on every call and frees the previous one
 * through release(), so callers should keep the returned texture rather than call getTexture
 * repeatedly.
 */
package com.prilaren.camcorder.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.prilaren.camcorder.model.frame.ContentMode;

import app.gl.texture.GLTexture;

public final class BorderFrameLayer extends FrameLayer {

    /**
     * Full-quad corners in clip space: bottom-left, bottom-right, top-left, top-right.
     */
    public final float[] vertices = new float[]{
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    public final int order;
    public final float opacity;
    public final String borderColor;
    /**
     * Read as {left, top, right, bottom}, in the same units as designCanvasSize.
     */
    public final float[] borderMargin;
    /**
     * Read as {width, height}. A zero entry makes the margin scaling divide by zero.
     */
    public final float[] designCanvasSize;
    public final float[] actualCanvasSize;
    
    public GLTexture texture;

    public BorderFrameLayer(
            String id,
            int order,
            float opacity,
            ContentMode contentMode,
            String borderColor,
            float[] borderMargin,
            float[] designCanvasSize,
            float[] actualCanvasSize
    ) {
        this.order = order;
        this.opacity = opacity;
        this.borderColor = borderColor;
        this.borderMargin = borderMargin;
        this.designCanvasSize = designCanvasSize;
        this.actualCanvasSize = actualCanvasSize;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public GLTexture getTexture() {
        // No cached texture is reused here: each call renders a fresh bitmap.
        float[] borderMargin = this.borderMargin;
        float[] canvasSize = this.actualCanvasSize;

        // Create bitmap with canvas size
        Bitmap bitmap = Bitmap.createBitmap(
                (int) canvasSize[0],
                (int) canvasSize[1],
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // borderColor fails the whole call.
        paint.setColor(Color.parseColor(borderColor));

        canvas.drawRect(
                0f, 0f,
                bitmap.getWidth(),
                bitmap.getHeight(),
                paint
        );
        float left = borderMargin[0];
        float top = borderMargin[1];
        // Each margin is scaled by actual/design on its own axis. For example, design width 1000,
        // actual width 2000 and left margin 50 give 100 px.
        float layerBorderMarginLeft = left / designCanvasSize[0] * canvasSize[0];
        float layerBorderMarginTop = top / designCanvasSize[1] * canvasSize[1];
        float right = borderMargin[2];
        float bottom = borderMargin[3];
        float layerBorderMarginRight = right / designCanvasSize[0] * canvasSize[0];
        float layerBorderMarginBottom = bottom / designCanvasSize[1] * canvasSize[1];

        // Create clear effect by drawing in inner rect
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(
                layerBorderMarginLeft,
                layerBorderMarginTop,
                canvasSize[0] - layerBorderMarginRight,
                canvasSize[1] - layerBorderMarginBottom,
                paint
        );

        // Create texture from bitmap
        release();
        texture = new GLTexture(bitmap);
        // The bitmap is recycled right after the GLTexture is made from it and cannot be used
        // again.
        bitmap.recycle();

        return texture;
    }

    @Override
    public float[] getVertices() {
        return vertices;
    }

    @Override
    public void update(long time) {

    }

    @Override
    public void release() {
        if (texture != null) {
            texture.release();
        }
        // Nulled even when already null, so a repeated release() does nothing further.
        texture = null;
    }
}
