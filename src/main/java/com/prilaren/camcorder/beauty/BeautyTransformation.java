/*
 * Beautifies detected faces in a camera frame with a chain of GL passes. apply reads the faces
 * from the frame's "face_data" extra and handles at most faceLimit of them. For each face it turns
 * 106 landmarks, extra curve points and four padded corners into a triangle mesh held in the
 * shared QuadRenderer. It then runs each pass whose level is above zero, each pass taking the
 * previous output. A changed result is drawn into a pooled texture, which the next face starts
 * from and the returned frame carries. Helpers are built lazily on first use.
 */
package com.prilaren.camcorder.beauty;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.effect.BigEyeProcessor;
import app.effect.CurveEffect;
import app.effect.DualTextureEffect;
import app.effect.EyeBrightenProcessor;
import app.effect.GlowEffect;
import app.effect.QuadRenderer;
import app.frame.Frame;
import binding.TextureBinder;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.cache.CacheKey;
import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.refund.FileUtils;

import com.alibaba.android.mnnkit.entity.detect.PTFaceArr;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;

import kotlin.Lazy;

import app.render.CurveUtils;
import geometry.GeometryUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public final class BeautyTransformation implements KeyedEffect {
    public final FboManager renderContext;
    /**
     * Upper bound on the faces handled per frame; faces past it in the detector's order are left
     * untouched, and at 0 the loop never runs.
     */
    public final int faceLimit;
    /**
     * When false, apply returns the input frame without touching its texture.
     */
    public boolean enabled;
    /**
     * Each level gates one pass, which is skipped at 0 or below. smoothLevel feeds the
     * DualTextureEffect at 0.8x, whitenLevel the BigEyeProcessor, blushLevel the
     * EyeBrightenProcessor, slimLevel the CurveEffect and makeupLevel the GlowEffect.
     */
    public float smoothLevel = 0.4f;
    public float whitenLevel = 0.3f;
    public float blushLevel = 0.2f;
    public float slimLevel = 0.15f;
    public float makeupLevel = 0.25f;

    /** Smoothing, whitening and slimming under the names the video capture's pipeline sets them by. */
    public float getBeautifyLevel() {
        return smoothLevel;
    }

    public void setBeautifyLevel(float level) {
        smoothLevel = level;
    }

    public float getWhiteLevel() {
        return whitenLevel;
    }

    public void setWhiteLevel(float level) {
        whitenLevel = level;
    }

    public float getThinLevel() {
        return slimLevel;
    }

    public void setThinLevel(float level) {
        slimLevel = level;
    }

    /**
     * Kotlin lazy delegates build each helper on the first getValue() and return that same
     * instance afterwards, so the repeated getValue() calls in apply all configure one object. The
     * mesh from buffers$delegate is shared by several passes.
     */
    public final Lazy buffers$delegate;
    public final Lazy reshapeFilter$delegate;
    public final Lazy enlargeFilter$delegate;
    public final Lazy blushFilter$delegate;
    public final Lazy slimFilter$delegate;
    public final Lazy makeupFilter$delegate;
    public final Lazy renderFilter$delegate;
    public final Lazy copyFilter$delegate;

    public final BigEyeProcessor getEnlargeFilter() {
        return (BigEyeProcessor) enlargeFilter$delegate.getValue();
    }

    public final QuadRenderer getBuffers() {
        return (QuadRenderer) buffers$delegate.getValue();
    }

    public final GlowEffect getMakeupFilter() {
        return (GlowEffect) makeupFilter$delegate.getValue();
    }

    public BeautyTransformation(FboManager renderContext, int faceLimit) {
        this.renderContext = renderContext;
        this.faceLimit = faceLimit;
        this.enabled = true;
        buffers$delegate = kotlin.LazyKt.lazy(new BeautyParamsFactoryD(this));
        reshapeFilter$delegate = kotlin.LazyKt.lazy(new BeautyParamsFactoryH(this));
        enlargeFilter$delegate = kotlin.LazyKt.lazy(new BeautyParamsFactoryB(this));
        blushFilter$delegate = kotlin.LazyKt.lazy(new BeautyParamsFactoryC(this));
        slimFilter$delegate = kotlin.LazyKt.lazy(new BeautyParamsFactoryE(this));
        makeupFilter$delegate = kotlin.LazyKt.lazy(new BeautyParamsFactoryG(this));
        renderFilter$delegate = kotlin.LazyKt.lazy(BeautyFilterFactoryF.INSTANCE);
        copyFilter$delegate = kotlin.LazyKt.lazy(BeautyFilterFactoryA.INSTANCE);
    }

    @Override
    public final Frame apply(Frame frame) {
        PTFaceArr ptFaceArr;
        Frame result;

        if (!enabled) return frame;

        // Anything other than a PTFaceArr under this key, including no value, counts as no faces,
        // and the frame passes through.
        Object faceDataObj = AppHelpers.getExtra(frame, "face_data");
        if (faceDataObj instanceof PTFaceArr) {
            ptFaceArr = (PTFaceArr) faceDataObj;
        } else {
            ptFaceArr = null;
        }

        PTFaceArr faces = ptFaceArr;
        if (faces == null) return frame;
        if (faces.faceCount == 0) return frame;

        // Takes an extra reference on the frame's texture. It is dropped at the end if no pass
        // replaced the texture, so an unchanged frame goes back with the count it came in with.
        GLTexture texture = frame.getTexture().retain();

        // 212 floats hold 106 landmarks as x,y pairs, and faceRect holds left, top, right, bottom;
        // both arrays are overwritten for every face.
        float[] landmarks = new float[212];
        float[] faceRect = new float[4];

        int faceCount = faces.faceCount;
        if (faceCount > faceLimit) {
            faceCount = faceLimit;
        }

        for (int index = 0; index < faceCount; index++) {
            faces.extractSingleFacePoints(index, landmarks, faceRect);
            // Maps 0..1 values with y down to -1..1 with y up. The BigEyeProcessor and
            // EyeBrightenProcessor passes receive the landmarks in this form.
            toClipSpace(landmarks);
            toClipSpace(faceRect);

            RectF centerRect = new RectF(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
            float height = Math.abs(centerRect.height());
            float width = Math.abs(centerRect.width());

            // Moves the top edge by 12% of the rect's height, capped at 1. centerRect keeps this
            // change, so the texelScale given to BigEyeProcessor later uses the shifted height.
            centerRect.top = Math.min(centerRect.top + 0.12f * height, 1.0f);

            PointF topLeft = new PointF(
                    Math.max(-1.0f, centerRect.left - width * 0.32f),
                    Math.max(-1.0f, centerRect.top + height * 0.4f)
            );
            PointF bottomRight = new PointF(
                    Math.min(1.0f, centerRect.right + width * 0.32f),
                    Math.min(1.0f, centerRect.bottom - height * 0.2f)
            );

            // Snaps each value toward zero onto a step of 2/size. With width 720, x = 0.501 gives
            // 0.501/2*720 = 180.36, truncated to 180, which maps back to 180*2/720 = 0.5.
            topLeft.x = (int) (topLeft.x / 2f * (float) frame.getWidth()) * 2f / (float) frame.getWidth();
            topLeft.y = (int) (topLeft.y / 2f * (float) frame.getHeight()) * 2f / (float) frame.getHeight();
            bottomRight.x = (int) (bottomRight.x / 2f * (float) frame.getWidth()) * 2f / (float) frame.getWidth();
            bottomRight.y = (int) (bottomRight.y / 2f * (float) frame.getHeight()) * 2f / (float) frame.getHeight();

            // Full-frame quad in triangle-strip order, with texCoords mapping each -1..1 vertex to
            // 0..1, e.g. (1, -1) to (1, 0). Every pass gets this pair through setBuffers; it is
            // separate from the face mesh.
            float[] quad = {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
            float[] texCoords = new float[8];
            for (int i = 0; i < 8; i++) {
                texCoords[i] = (quad[i] + 1.0f) / 2.0f;
            }

            float texWidth = (float) texture.width;
            float texHeight = (float) texture.height;

            // Landmarks from clip space to normalized texture space (y flipped)
            float[] landmarksPx = new float[212];
            // Undoes toClipSpace and recovers the detector's values: y = 0.25 became 0.5 in clip
            // space, and (1 - 0.5) / 2 gives 0.25 again.
            for (int i = 0; i < 106; i++) {
                landmarksPx[i * 2] = (landmarks[i * 2] + 1.0f) / 2.0f;
                landmarksPx[i * 2 + 1] = (1.0f - landmarks[i * 2 + 1]) / 2.0f;
            }

            PointF[] points = new PointF[106];
            for (int i = 0; i < 106; i++) {
                points[i] = new PointF(landmarksPx[i * 2], landmarksPx[i * 2 + 1]);
            }

            // Starts from an inverted pixel box, with left at the texture width and right at 0, so
            // the first point sets every edge.
            float left = texWidth;
            float right = 0f;
            float top = texHeight;
            float bottom = 0f;

            for (int i = 0; i < 106; i++) {
                left = Math.min(left, points[i].x * texWidth);
                right = Math.max(right, points[i].x * texWidth);
                top = Math.min(top, points[i].y * texHeight);
                bottom = Math.max(bottom, points[i].y * texHeight);
            }

            // buildCurve returns x,y pairs in pixels. They widen the landmark box and are then
            // divided in place by the texture size, so later code sees 0..1 values.
            float[] extra = CurveUtils.buildCurve((int) texWidth, (int) texHeight, landmarksPx);
            int extraCount = (int) ((float) extra.length / 2f);

            for (int i = 0; i < extraCount; i++) {
                left = Math.min(left, extra[i * 2]);
                right = Math.max(right, extra[i * 2]);
                top = Math.min(top, extra[i * 2 + 1]);
                bottom = Math.max(bottom, extra[i * 2 + 1]);
                extra[i * 2] /= texWidth;
                extra[i * 2 + 1] /= texHeight;
            }

            // Pad the landmark bounds and rotate the corners with the face
            float padX = Math.abs(right - left) * 0.22f;
            // Pads each side by 22% of the box size, then clamps to the texture: a box from 100 to
            // 300 gets 44 more each side, giving 56 to 344.
            float padY = Math.abs(bottom - top) * 0.22f;

            left = Math.max(left - padX, 0.0f);
            top = Math.max(top - padY, 0.0f);
            right = Math.min(right + padX, texWidth);
            bottom = Math.min(bottom + padY, texHeight);

            PointF center = new PointF((left + right) / 2.0f, (top + bottom) / 2.0f);
            // Tilt is the angle of the line from landmark 0 to landmark 32, measured in pixels so
            // a non-square texture does not skew it. The four padded corners are rotated by this
            // angle about the box centre, so the box follows the tilt.
            float angle = (float) Math.atan2((points[32].y - points[0].y) * texHeight, (points[32].x - points[0].x) * texWidth);

            PointF topLeftPx = new PointF(left, top);
            PointF topRightPx = new PointF(right, top);
            PointF bottomLeftPx = new PointF(left, bottom);
            PointF bottomRightPx = new PointF(right, bottom);

            PointF rotTL = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(topLeftPx, center, angle);
            PointF rotTR = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(topRightPx, center, angle);
            PointF rotBL = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(bottomLeftPx, center, angle);
            PointF rotBR = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(bottomRightPx, center, angle);

            // Corners return to 0..1 in the order top-left, top-right, bottom-left, bottom-right.
            List<PointF> corners = new ArrayList<>();
            corners.add(new PointF(rotTL.x / texWidth, rotTL.y / texHeight));
            corners.add(new PointF(rotTR.x / texWidth, rotTR.y / texHeight));
            corners.add(new PointF(rotBL.x / texWidth, rotBL.y / texHeight));
            corners.add(new PointF(rotBR.x / texWidth, rotBR.y / texHeight));

            // Mesh points go landmarks first, then curve points, then the 4 corners. The size is
            // 110 plus the curve count, so it can change between frames.
            List<PointF> allPoints = new ArrayList<>(106 + extraCount + corners.size());

            for (PointF p : points) {
                allPoints.add(new PointF(p.x, p.y));
            }
            for (int i = 0; i < extra.length / 2; i++) {
                allPoints.add(new PointF(extra[i * 2], extra[i * 2 + 1]));
            }
            for (PointF p : corners) {
                allPoints.add(new PointF(p.x, p.y));
            }

            // Maps 0..1 to -1..1 without flipping y, unlike toClipSpace, so (0.25, 0.25) becomes
            // (-0.5, -0.5).
            float[] normalized = new float[allPoints.size() * 2];
            int idx = 0;
            for (PointF p : allPoints) {
                normalized[idx++] = 2.0f * p.x - 1.0f;
                normalized[idx++] = 2.0f * p.y - 1.0f;
            }

            float faceLeft = androidx.compose.animation.ValueHelpers.normalizedToPixels(faceRect[0], 0.5f, 0.5f, texWidth);
            float faceTop = androidx.compose.animation.ValueHelpers.normalizedToPixels(faceRect[1], 0.5f, 0.5f, texHeight);
            float faceRight = androidx.compose.animation.ValueHelpers.normalizedToPixels(faceRect[2], 0.5f, 0.5f, texWidth);
            float faceBottom = androidx.compose.animation.ValueHelpers.normalizedToPixels(faceRect[3], 0.5f, 0.5f, texHeight);

            // Puts the smaller y on top, so faceBounds, which the GlowEffect receives, never has a
            // negative height.
            if (faceTop > faceBottom) {
                float tmp = faceTop;
                faceTop = faceBottom;
                faceBottom = tmp;
            }

            RectF faceBounds = new RectF(faceLeft, faceTop, faceRight, faceBottom);
            float faceWidth = faceBounds.width();
            float faceHeight = faceBounds.height();

            float[] vertexCoords = normalized;
            // The mesh samples each point where it is; the passes move the vertices.
            float[] textureCoords = new float[normalized.length];
            for (int i = 0; i < allPoints.size(); i++) {
                textureCoords[i * 2] = allPoints.get(i).x;
                textureCoords[i * 2 + 1] = allPoints.get(i).y;
            }
            // Triangulates the 0..1 points into short indices that follow the mesh point order
            // above.
            short[] indices = GeometryUtils.triangulate(textureCoords);

            // Reallocate the direct buffers only when the array sizes change
            QuadRenderer renderer = getBuffers();
            // Direct buffers use native order, 4 bytes per float and 2 per short. They are
            // replaced only when a length changes, while the arrays are replaced for every face.
            if (renderer.vertexCoords.length != vertexCoords.length) {
                FloatBuffer buffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                renderer.vertexBuffer = buffer;
            }
            renderer.vertexCoords = vertexCoords;
            if (renderer.textureCoords.length != textureCoords.length) {
                FloatBuffer buffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                renderer.textureBuffer = buffer;
            }
            renderer.textureCoords = textureCoords;
            if (renderer.indices.length != indices.length) {
                renderer.indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            }
            renderer.indices = indices;

            GLTexture currentTexture;

            // The DualTextureEffect pass also needs the distance between landmarks 98 and 102
            // (floats 196/197 and 204/205) to exceed 1.5% of the distance between faceRect's
            // (left, top) and (right, bottom). With 1.0 between those corners, a landmark distance
            // of 0.01 skips the pass and keeps the input texture.
            if (smoothLevel > 0.0f) {
                float faceDistance = com.prilaren.utils.AppUtils.INSTANCE.distance(
                        faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
                float eyeDistance = com.prilaren.utils.AppUtils.INSTANCE.distance(
                        landmarks[196], landmarks[197], landmarks[204], landmarks[205]);

                if (eyeDistance / faceDistance > 0.015f) {
                    DualTextureEffect reshape = (DualTextureEffect) reshapeFilter$delegate.getValue();
                    reshape.filter = getBuffers();

                    DualTextureEffect reshapeOp = (DualTextureEffect) reshapeFilter$delegate.getValue();
                    ((GlFilter) reshapeOp.exposureFilter.getValue()).setBuffers(quad, texCoords);

                    ((DualTextureEffect) reshapeFilter$delegate.getValue()).strength = smoothLevel * 0.8f;

                    // Strength is smoothLevel times 0.8, which is 0.32 at the default 0.4; the
                    // output is sized like the input texture.
                    DualTextureEffect reshapeOp2 = (DualTextureEffect) reshapeFilter$delegate.getValue();
                    currentTexture = reshapeOp2.process(texture.width, texture.height, texture);
                } else {
                    currentTexture = texture;
                }
            } else {
                currentTexture = texture;
            }

            // Gated by whitenLevel. The pass gets the clip-space landmarks and, as texelScale,
            // half the width and height of the shifted centerRect, e.g. 0.3 for a rect 0.6 wide.
            if (whitenLevel > 0.0f) {
                BigEyeProcessor enlarge = getEnlargeFilter();
                enlarge.quadRenderer = getBuffers();

                BigEyeProcessor enlarge2 = getEnlargeFilter();
                ((GlFilter) enlarge2.blurFilter.getValue()).setBuffers(quad, texCoords);
                ((GlFilter) enlarge2.smoothFilter.getValue()).setBuffers(quad, texCoords);
                ((GlFilter) enlarge2.warpFilter.getValue()).setBuffers(quad, texCoords);

                BigEyeProcessor enlarge3 = getEnlargeFilter();
                enlarge3.strength = whitenLevel;

                BigEyeProcessor enlarge4 = getEnlargeFilter();
                enlarge4.landmarks = landmarks;

                BigEyeProcessor enlarge5 = getEnlargeFilter();
                float[] scale = new float[]{
                        Math.abs(centerRect.width() * 0.5f),
                        Math.abs(centerRect.height() * 0.5f)
                };
                enlarge5.texelScale = scale;

                BigEyeProcessor enlarge6 = getEnlargeFilter();
                currentTexture = enlarge6.process(currentTexture.width, currentTexture.height, currentTexture);
            }

            if (blushLevel > 0.0f) {
                EyeBrightenProcessor blush = (EyeBrightenProcessor) blushFilter$delegate.getValue();
                ((GlFilter) blush.brightenFilter.getValue()).setBuffers(quad, texCoords);
                ((GlFilter) blush.eyeMaskFilter.getValue()).setBuffers(quad, texCoords);

                EyeBrightenProcessor blushOp = (EyeBrightenProcessor) blushFilter$delegate.getValue();
                blushOp.brightness = blushLevel;

                EyeBrightenProcessor blushOp2 = (EyeBrightenProcessor) blushFilter$delegate.getValue();
                // Landmarks 74 and 77 go into the processor's own eyeCenters array. Each radius is
                // 0.9 times the distance to landmark 73 or 76, all in clip space.
                PointF leftAnchor = EyeBrightenProcessor.pointAt(landmarks, 74);
                PointF rightAnchor = EyeBrightenProcessor.pointAt(landmarks, 77);

                float[] eyeAnchors = blushOp2.eyeCenters;
                eyeAnchors[0] = leftAnchor.x;
                eyeAnchors[1] = leftAnchor.y;
                eyeAnchors[2] = rightAnchor.x;
                eyeAnchors[3] = rightAnchor.y;

                PointF leftMin = EyeBrightenProcessor.pointAt(landmarks, 74);
                PointF leftMax = EyeBrightenProcessor.pointAt(landmarks, 73);
                float leftEyeWidth = com.prilaren.utils.AppUtils.INSTANCE.pointDistance(leftMin, leftMax);

                PointF rightMin = EyeBrightenProcessor.pointAt(landmarks, 77);
                PointF rightMax = EyeBrightenProcessor.pointAt(landmarks, 76);
                float rightEyeWidth = com.prilaren.utils.AppUtils.INSTANCE.pointDistance(rightMin, rightMax);

                float[] eyeParams = blushOp2.eyeRadii;
                eyeParams[0] = leftEyeWidth * 0.9f;
                eyeParams[1] = rightEyeWidth * 0.9f;

                EyeBrightenProcessor blushOp3 = (EyeBrightenProcessor) blushFilter$delegate.getValue();
                currentTexture = blushOp3.process(currentTexture.width, currentTexture.height, currentTexture);
            }

            // The CurveEffect and GlowEffect passes draw with the shared face mesh.
            if (slimLevel > 0.0f) {
                CurveEffect slim = (CurveEffect) slimFilter$delegate.getValue();
                slim.blurFilter.getValue().setBuffers(quad, texCoords);

                CurveEffect slimOp = (CurveEffect) slimFilter$delegate.getValue();
                slimOp.strength = slimLevel;

                CurveEffect slimOp2 = (CurveEffect) slimFilter$delegate.getValue();
                slimOp2.renderer = getBuffers();

                CurveEffect slimOp3 = (CurveEffect) slimFilter$delegate.getValue();
                currentTexture = slimOp3.process(currentTexture.width, currentTexture.height, currentTexture);
            }

            if (makeupLevel > 0.0f) {
                GlowEffect makeup = getMakeupFilter();
                makeup.blurVerticalFilter.getValue().setBuffers(quad, texCoords);
                makeup.blurHorizontalFilter.getValue().setBuffers(quad, texCoords);
                makeup.boxBlurFilter.getValue().setBuffers(quad, texCoords);
                makeup.gaussianFilter.getValue().setBuffers(quad, texCoords);
                makeup.sharpenFilter.getValue().setBuffers(quad, texCoords);

                GlowEffect makeupOp = getMakeupFilter();
                makeupOp.strength = makeupLevel;

                GlowEffect makeupOp2 = getMakeupFilter();
                makeupOp2.renderer = getBuffers();

                // GlowEffect also gets the pixel face box built from faceRect.
                GlowEffect makeupOp3 = getMakeupFilter();
                makeupOp3.bounds = faceBounds;

                GlowEffect makeupOp4 = getMakeupFilter();
                currentTexture = makeupOp4.process(currentTexture.width, currentTexture.height, currentTexture);
            }

            // A pass produced a new texture. The frame's own texture (unit 0) and the pass output
            // (unit 1) are drawn as a full-frame 4-vertex strip into a new pooled texture sized
            // like the output. That pooled texture is what the next face and the result use.
            if (currentTexture != texture) {
                // Draw the original and the processed texture into a new pooled texture
                FboManager context = renderContext;
                PooledTexture pooled = context.obtainLike(currentTexture);
                texture = pooled;
                context.attachTexture(pooled);

                GlFilter render = (GlFilter) renderFilter$delegate.getValue();
                com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(render, "1");
                FilterDrawer drawer = render.drawer;
                drawer.program.use();
                GLTexture original = frame.getTexture();
                TextureBinder binder = drawer.textures;
                binder.bindTexture(0, original);
                binder.bindTexture(1, currentTexture);
                com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(drawer.attributes,
                        "flip", 0.0f, "2", render), "position", render.vertexBuffer, "3", render).setAttribute("inputTextureCoordinate", render.textureBuffer);
                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                render.getProgram().unbind();

                context.bindFramebuffer();
                // The pass output is no longer needed once it has been drawn into the pooled
                // texture.
                currentTexture.release();
            } else {
                // No pass replaced the texture, so this face leaves it as it was.
                texture = currentTexture;
            }
        }

        // If the texture is unchanged, drop the reference taken at the start and return the same
        // frame; otherwise wrap the composed texture in a new frame.
        if (texture == frame.getTexture()) {
            texture.release();
            result = frame;
        } else {
            result = frame.withTexture(texture);
        }

        return result;
    }

    /**
     * Converts x,y pairs in place, x to 2x - 1 and y to (1 - y) * 2 - 1, so (0.25, 0.25) becomes
     * (-0.5, 0.5). A trailing odd element is left alone.
     */
    public final void toClipSpace(float[] coords) {
        int count = coords.length / 2;
        int i = 0;
        while (i < count) {
            coords[i * 2] = coords[i * 2] * 2.0f - 1.0f;
            coords[i * 2 + 1] = (1.0f - coords[i * 2 + 1]) * 2.0f - 1.0f;
            i++;
        }
    }

    /**
     * All instances share the static KEY, so a lookup by key matches any BeautyTransformation.
     */
    @Override
    public final CacheKey getKey() {
        return KEY;
    }

    /**
     * Calls getValue() on every delegate, which builds any helper not yet used before releasing
     * it.
     */
    @Override
    public final void release() {
        getBuffers().release();
        ((DualTextureEffect) reshapeFilter$delegate.getValue()).releaseFilters();
        getEnlargeFilter().releaseFilters();
        ((EyeBrightenProcessor) blushFilter$delegate.getValue()).releaseFilters();
        ((CurveEffect) slimFilter$delegate.getValue()).releaseFilters();
        getMakeupFilter().releaseFilters();
        ((GlFilter) renderFilter$delegate.getValue()).release();
        ((GlFilter) copyFilter$delegate.getValue()).release();
    }

    @Override
    public final Effect2 find(CacheKey key) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, key);
    }

    public static final CacheKey KEY = new CacheKey();
}
