/*
 * Plays an effect from a numbered series of image files on disk, producing one GL texture per
 * requested frame. The constructor checks up front that every frame file exists; if any is missing
 * or the name format fails, hasFrames stays false and the effect yields only empty textures.
 * Callers use seekTo to pick a frame file and queue its decode on the shared BitmapCache, then
 * getTexture to fetch the decoded bitmap and wrap it. Release frees the last texture kept.
 */
package com.prilaren.camcorder.specialeffect;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import com.prilaren.camcorder.model.specialeffect.ContentMode;

import app.frame2.BitmapCache;
import app.frame2.FrameDirResource;
import app.gl.texture.GLTexture;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public final class ImageSequenceEffect extends SpecialEffectSource {

    public final String sourcePath;
    public final float[] vertices;
    public final int order;
    public final float duration;
    /**
     * Format string with a single integer placeholder, filled with a frame index to build each
     * frame's file path.
     */
    public final String nameFormat;
    public final int frameCount;
    public final BitmapCache frameDecoder;
    public final boolean hasFrames;
    /**
     * Path chosen by the latest seekTo, empty until the first seek.
     */
    public String currentFile;
    /**
     * Texture returned by the latest successful getTexture, owned here and released when replaced
     * or on release.
     */
    public GLTexture texture;

    public ImageSequenceEffect(String sourcePath, float[] vertices, int order, float duration, ContentMode contentMode, String nameFormat, int frameCount, BitmapCache frameDecoder) {
        super();
        Intrinsics.checkNotNullParameter(contentMode, "contentMode");
        Intrinsics.checkNotNullParameter(nameFormat, "nameFormat");
        Intrinsics.checkNotNullParameter(frameDecoder, "frameDecoder");

        this.sourcePath = sourcePath;
        this.vertices = vertices;
        this.order = order;
        this.duration = duration;
        this.nameFormat = nameFormat;
        this.frameCount = frameCount;
        this.frameDecoder = frameDecoder;
        this.currentFile = "";
        // true only when every frame file exists
        boolean allFramesAvailable = false;
        // Probes indices 0 to frameCount - 1 in order and stops at the first gap; with frameCount
        // zero the loop ends at once and hasFrames becomes true.
        int i = 0;
        while (true) {
            if (i >= frameCount) {
                allFramesAvailable = true;
                break;
            }
            try {
                String filePath = String.format(Locale.US, this.nameFormat, Arrays.copyOf(new Object[]{i}, 1));
                Intrinsics.checkNotNullExpressionValue(filePath, "format(...)");
                if (new File(filePath).exists()) {
                    i++;
                    continue;
                }
            } catch (Exception e) {
                // an unusable name format counts as a missing frame
            }
            break;
        }

        this.hasFrames = allFramesAvailable;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public float getDuration() {
        return this.duration;
    }

    @Override
    public GLTexture getTexture() {

        if (!this.hasFrames) {
            return GLTexture.create2D(-1, 0, 0);
        }
        // The bitmap is looked up by source path and absolute frame path, so it is found only if
        // seekTo has queued that same file.
        String absolutePath = new File(this.currentFile).getAbsolutePath();
        Bitmap bitmap = this.frameDecoder.getBitmap(this.sourcePath, absolutePath);
        // A bitmap not yet decoded gives the same empty texture as a missing sequence, and the
        // previous texture is kept.
        if (bitmap == null) {
            return GLTexture.create2D(-1, 0, 0);
        }

        // The new texture is built before the old one is released, and the caller gets the same
        // object this effect will later release.
        GLTexture t = new GLTexture(bitmap);
        GLTexture ptr = this.texture;
        if (ptr != null) {
            ptr.release();
        }

        this.texture = t;
        return t;
    }

    @Override
    public float[] getVertices() {
        return this.vertices;
    }

    @Override
    public void release() {
        GLTexture ptr = this.texture;
        if (ptr != null) {
            ptr.release();
        }

        this.texture = null;
    }

    @Override
    public void seekTo(long timeUs) {

        if (!this.hasFrames) {
            return;
        }
        // Frame index is the quotient timeUs / frameDurationNs wrapped by frameCount, so playback
        // loops; e.g. quotient 7 with 5 frames selects index 2.
        int totalFrames = !this.hasFrames ? -1 : (int) (timeUs / FrameDirResource.frameDurationNs) % this.frameCount;

        String formattedFilePath = String.format(Locale.US, this.nameFormat, Arrays.copyOf(new Object[]{totalFrames}, 1));
        Intrinsics.checkNotNullExpressionValue(formattedFilePath, "format(...)");

        this.currentFile = formattedFilePath;
        // Decoding is only requested here; the bitmap is fetched later by getTexture.
        this.frameDecoder.requestDecode(sourcePath, currentFile);

    }
}
