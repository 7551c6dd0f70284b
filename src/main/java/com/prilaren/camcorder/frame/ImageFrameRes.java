/*
 * A FrameLayer for one still image: it keeps the vertex quad, blend mode and opacity that the
 * factory computed, and turns its file into a GL texture only when the texture is first requested.
 */
package com.prilaren.camcorder.frame;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.model.frame.ContentMode;

import app.gl.texture.GLTexture;

public final class ImageFrameRes extends FrameLayer {

    public final float[] vertices;
    public final int blendMode;
    public final float opacity;
    public final String imagePath;
    /**
     * Null until the first getTexture, and null again after release.
     */
    public GLTexture texture;

    public ImageFrameRes(String id, float[] vertices, int blendMode, float opacity,
                         ContentMode contentMode, String imagePath) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentMode, "contentMode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        this.vertices = vertices;
        this.blendMode = blendMode;
        this.opacity = opacity;
        this.imagePath = imagePath;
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
    public float[] getVertices() {
        return vertices;
    }

    @Override
    public GLTexture getTexture() {
        GLTexture t = texture;
        // The file at imagePath is decoded and uploaded on the first call only. Later calls return
        // the cached texture until release clears it, and the next call after that decodes the
        // file again.
        if (t == null) {
            t = new GLTexture(AppHelpers.decodeUpright(imagePath, 0f));
            texture = t;
        }
        return t;
    }

    @Override
    public void update(long time) {
        // do nothing
    }

    @Override
    public void release() {
        GLTexture t = texture;
        // A layer that was never drawn has no texture, so release is a no-op apart from clearing
        // the field.
        if (t != null) {
            t.release();
        }
        texture = null;
    }
}
