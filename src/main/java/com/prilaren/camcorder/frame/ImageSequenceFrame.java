/*
 * Plays a numbered series of image files as a looping layer texture. The constructor checks once
 * that every frame file exists, and the result gates all later work. update maps the frame time to
 * an index, stores that file's path and asks the shared BitmapCache to decode it. getTexture then
 * fetches that path's bitmap from the cache and wraps it in a new GLTexture, releasing the
 * previous one. update must run before getTexture, because currentPath starts empty.
 */
package com.prilaren.camcorder.frame;

import android.graphics.Bitmap;

import app.frame2.BitmapCache;
import app.frame2.FrameDirResource;
import app.gl.texture.GLTexture;

import com.prilaren.camcorder.model.frame.ContentMode;

import java.io.File;
import java.util.Locale;

public final class ImageSequenceFrame extends FrameLayer {

    public final String frameId;

    public final float[] texCoords;
    public final int order;
    public final float duration;

    public final BitmapCache decoder;
    /**
     * A String.format pattern that takes the frame index. For example, "/dir/f_%03d.png" yields
     * "/dir/f_007.png" for index 7.
     */
    public final String nameFormat;
    public final int frameCount;

    public final boolean hasFrames;

    public String currentPath;
    public GLTexture currentTexture;

    public ImageSequenceFrame(String id,
                              float[] texCoords, int order, float duration,
                              ContentMode contentMode,
                              String nameFormat, int frameCount, BitmapCache frameDecoder) {
        super();

        this.frameId = id;
        this.texCoords = texCoords;
        this.order = order;
        this.duration = duration;

        this.nameFormat = nameFormat;
        this.frameCount = frameCount;

        decoder = frameDecoder;
        currentPath = "";

        // The sequence is only usable when every frame file exists
        var frameExists = true;
        for (int i = 0; i < frameCount; i++) {
            try {
                // A malformed pattern throws an IllegalFormatException here, which is caught below
                // and treated like a missing file.
                String path = String.format(Locale.US, nameFormat, i);
                if (!new File(path).exists()) {
                    frameExists = false;
                    break;
                }
            } catch (Exception e1) {
                frameExists = false;
                break;
            }
        }

        hasFrames = frameExists;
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
    public GLTexture getTexture() {

        if (!hasFrames) {
            // A placeholder texture with id -1 and zero size stands in for a sequence that cannot
            // be played.
            return GLTexture.create2D(-1, 0, 0);
        }

        var imageFile = new File(currentPath);
        String path = imageFile.getAbsolutePath();
        Bitmap bmp = decoder.getBitmap(frameId, path);
        // When the cache has no bitmap for this path yet, the placeholder is returned and the
        // previous currentTexture is left in place.
        if (bmp == null) {
            return GLTexture.create2D(-1, 0, 0);
        }

        // A fresh texture is made on every call, and the old one is released only after the new
        // one exists.
        GLTexture texture = new GLTexture(bmp);

        if (currentTexture != null) {
            currentTexture.release();
        }
        currentTexture = texture;

        return currentTexture;
    }

    @Override
    public float[] getVertices() {
        return texCoords;
    }

    @Override
    public void release() {
        if (currentTexture != null) {
            currentTexture.release();
        }
        // Setting this to null makes a second release do nothing.
        currentTexture = null;
    }

    @Override
    public void update(long frameTimeUs) {
        if (!hasFrames) {
            return;
        }
        // The index is the whole number of frame durations elapsed, wrapped by frameCount so the
        // sequence loops. For example, with a divisor of 40000, a time of 100000 gives 2, and with
        // 10 frames the index is 2.
        int index = (int) (frameTimeUs / FrameDirResource.frameDurationNs) % frameCount;
        String path = String.format(Locale.US, nameFormat, index);
        this.currentPath = path;

        // Asks the cache to prepare the bitmap that getTexture looks up later under the same
        // frameId.
        decoder.requestDecode(frameId, path);
    }
}
