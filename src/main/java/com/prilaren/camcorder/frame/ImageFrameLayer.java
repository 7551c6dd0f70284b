/*
 * Shows an image file as an overlay layer. The image at imagePath is decoded on the first
 * getTexture call and the texture is reused until release(), after which the next call decodes it
 * again. The quad vertices are fixed. angle, origin, size and imageSize are only stored and
 * exposed as fields.
 */
package com.prilaren.camcorder.frame;

import android.graphics.Bitmap;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.model.frame.ContentMode;

import app.gl.texture.GLTexture;

public final class ImageFrameLayer extends FrameLayer {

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
    public final float angle;
    public final float[] origin;
    public final float[] size;
    public final float[] imageSize;
    public final String imagePath;

    public GLTexture texture;

    public ImageFrameLayer(
            String id,
            int order,
            float opacity,
            ContentMode contentMode,
            float angle,
            float[] origin,
            float[] size,
            float[] imageSize,
            String imagePath
    ) {
        this.order = order;
        this.opacity = opacity;
        this.angle = angle;
        this.origin = origin;
        this.size = size;
        this.imageSize = imageSize;
        this.imagePath = imagePath;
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
        // Cached texture from an earlier call, so the file is decoded at most once between
        // releases.
        if (texture != null) {
            return texture;
        }
        // Decodes through AppHelpers.decodeUpright, and a failure there fails this call before the
        // texture field is set.
        Bitmap bitmap = AppHelpers.decodeUpright(imagePath, 0.0F);
        texture = new GLTexture(bitmap);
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
        // Clearing the field makes the next getTexture decode the file again.
        texture = null;
    }
}
