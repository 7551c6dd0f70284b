/*
 * A FrameLayer for an image whose file name depends on the current language. Its path is imageRoot
 * followed by the localized name, and the decoded texture is kept until release. Apart from how
 * the path is built, it behaves like the single-image layer.
 */
package com.prilaren.camcorder.frame;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.model.Localizable;
import com.prilaren.camcorder.model.frame.ContentMode;

import app.gl.texture.GLTexture;

public final class LocalizedImageFrameRes extends FrameLayer {

    public final float[] vertices;
    public final int blendMode;
    public final float opacity;
    /**
     * Joined directly to the localized name with no separator, so it must already end in a slash;
     * createRes passes root plus '/'.
     */
    public final String imageRoot;
    public final Localizable imageName;
    public GLTexture texture;

    public LocalizedImageFrameRes(String id, float[] vertices, int blendMode, float opacity,
                                  ContentMode contentMode, String imageRoot, Localizable imageName) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentMode, "contentMode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageRoot, "imageRoot");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageName, "imageName");
        this.vertices = vertices;
        this.blendMode = blendMode;
        this.opacity = opacity;
        this.imageRoot = imageRoot;
        this.imageName = imageName;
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
        if (t == null) {
            // The name is localized only here, when no texture exists yet. A language change
            // therefore shows only after release, on the next getTexture.
            t = new GLTexture(AppHelpers.decodeUpright(imageRoot + imageName.localize(), 0f));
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
        // Freeing the texture and clearing the field is what lets a later getTexture reload the
        // image under the current language.
        GLTexture t = texture;
        if (t != null) {
            t.release();
        }
        texture = null;
    }
}
