/*
 * Renders the "8mm" film-frame look. When the tagged CameraFrameRenderLayer has type "8mm", the
 * input is first flipped into a pooled texture. That texture is drawn three times into one fresh
 * RGBA target, once at each region of the spec closest to the frame's aspect ratio. The composed
 * target is then flipped again and returned. The regions shift by 0, 1 or 2 parts in specWidth
 * depending on the "env_time" option, so the shift repeats over a five-step cycle. Every path
 * returns either a retained input or a new texture, so the caller releases the result in each
 * case.
 */
package com.prilaren.camcorder.frame.processor;

import android.graphics.RectF;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.frame.CameraFrameRenderLayer;

import java.util.List;
import java.util.Objects;

import app.rotation.BufferUtil;
import java.util.Arrays;
import kotlin.Lazy;
import render.FilterRenderHelper;
import app.render.spec.RenderSpecs;
import app.render.spec.SpecItem2;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.frame2.FrameDirResource;

public final class FilmFrameProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    /**
     * Draws the flipped track into each region: setRegion rewrites its vertex buffer for every
     * region, and its texture buffer is set to BufferUtil.coords before each draw.
     */
    public final Lazy filter = createSource("e76b0837c263cd9b5ab63ec72261b305");
    /**
     * Used only by renderFlipped, which sets its texture buffer to BufferUtil.coords2 on every
     * call.
     */
    public final Lazy flipFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");

    /**
     * Scratch rectangle reused across regions and calls; setRegion copies its values into a new
     * buffer, so overwriting it for the next region leaves the earlier vertex buffer as it was.
     */
    public final RectF cropRect = new RectF();

    public FilmFrameProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        // The tag set on this processor selects the look; with no tag the input passes through
        // with an added reference, so the caller can release it like any other result.
        CameraFrameRenderLayer cfrl = (CameraFrameRenderLayer) this.tag;
        if (cfrl == null) {
            return input.retain();
        }

        GLTexture retVal;

        if (Objects.equals(cfrl.getType(), "8mm"))
        {
            List specItems = RenderSpecs.itemSpecs; // init

            // Retained before flipping and released right after, so the input's reference count
            // ends where it started.
            GLTexture frame8mm = input.retain();

            PooledTexture rotatedTrack = renderFlipped(frame8mm);
            frame8mm.release();

            PooledTexture newMask = null;

            int specYOffset = 0;

            // Landscape looks the spec up by height/width and swaps the rectangle's axes, while
            // portrait looks it up by width/height and only mirrors it vertically; e.g. 1920x1080
            // and 1080x1920 both look up 0.5625.
            if (width >= height) {
                SpecItem2 newSpec = RenderSpecs.findClosestSpec((float) height / width);

                // Only a Long value counts; a missing value or any other type gives time 0 and so
                // no shift.
                Object val = options.get("env_time");
                Long time = val instanceof Long ? (Long) val : null;
                long l = time != null ? (long) time : 0;
                // Elapsed frame durations modulo 5 pick the shift: remainders 1 and 3 give 1,
                // remainder 2 gives 2, and 0 or 4 give 0. E.g. an env_time of 7 durations gives 7
                // % 5 = 2 and a shift of 2. Negative times leave a remainder of 0 or below and so
                // no shift.
                int floor = (int) ((l / FrameDirResource.frameDurationNs) % 5);

                if (floor != 1) {
                    if (floor == 2) {
                        specYOffset += 2;
                    } else if (floor == 3) {
                        specYOffset += 1;
                    }
                } else {
                    specYOffset += 1;
                }

                List<RectF> rectFS = Arrays.asList(
                        new RectF[]{
                                newSpec.drawRect0,
                                newSpec.drawRect1,
                                newSpec.drawRect2
                        }
                );

                // One target receives all three regions; it is cleared only on the first pass, so
                // later regions draw over earlier ones instead of erasing them.
                newMask = fboAdapter.createRgbaTexture(width, height);

                boolean isFirstPass = true;

                for (RectF rectF : rectFS) {
                    {
                        GlFilter f = getFilter();
                        // Landscape transposes the region and mirrors it vertically. E.g. left
                        // 0.1, top 0.2, right 0.3, bottom 0.4 with shift 0 gives left 0.2, top
                        // 0.7, right 0.4, bottom 0.9. A shift of 1 adds 1/specWidth to top and
                        // bottom.
                        this.cropRect.left = rectF.top;
                        this.cropRect.top = 1.0f - rectF.right + specYOffset * 1.0f / newSpec.specWidth;
                        this.cropRect.right = rectF.bottom;
                        this.cropRect.bottom = 1.0f - rectF.left + specYOffset * 1.0f / newSpec.specWidth;

                        setRegion(f, this.cropRect);
                    }
                    {
                        GlFilter f = getFilter();
                        // Full-texture coordinates, so the whole flipped track is stretched to
                        // fill the region's quad.
                        f.textureBuffer = BufferUtil.coords;
                    }

                    fboAdapter.attachTexture(newMask);
                    {

                        GlFilter f = getFilter();
                        {
                            GlDrawSteps.useProgram(f, "1");
                            FilterDrawer drawer = f.drawer;

                            if (isFirstPass)
                            {
                                drawer.clearTarget();
                                isFirstPass = false;
                            }

                            drawer.textures.bindTexture(0, rotatedTrack);
                            GlFilter.checkGlError("2");
                            GlDrawSteps.setAttribute(f.getProgram(), "position", f.vertexBuffer, "3", f)
                                    .setAttribute("inputTextureCoordinate", f.textureBuffer);
                            FilterRenderHelper.draw("4", 5, 0, 4, "5", f, fboAdapter);
                        }

                    }
                }
            } else {
                // Portrait uses width/height, so the ratio passed to findClosestSpec is again at
                // most 1.
                SpecItem2 newSpec = RenderSpecs.findClosestSpec((float) width / height);

                Object val = options.get("env_time");
                Long time = val instanceof Long ? (Long) val : null;
                long l = time != null ? (long) time : 0;
                int floor = (int) ((l / FrameDirResource.frameDurationNs) % 5);

                if (floor != 1) {
                    if (floor == 2) {
                        specYOffset += 2;
                    } else if (floor == 3) {
                        specYOffset += 1;
                    }
                } else {
                    specYOffset += 1;
                }

                List<RectF> rectFS = Arrays.asList(
                        new RectF[]{
                                newSpec.drawRect0,
                                newSpec.drawRect1,
                                newSpec.drawRect2
                        }
                );

                newMask = fboAdapter.createRgbaTexture(width, height);

                boolean isFirstPass = true;
                for (RectF rectF : rectFS) {
                    {
                        GlFilter f = getFilter();
                        // Portrait keeps the axes, mirrors vertically and moves the region
                        // sideways by specYOffset/specWidth. E.g. top 0.2, bottom 0.4 become top
                        // 0.6, bottom 0.8, while left and right both gain the shift.
                        this.cropRect.left = rectF.left + specYOffset * 1.0f / newSpec.specWidth;
                        this.cropRect.top = 1.0f - rectF.bottom;
                        this.cropRect.right = rectF.right + specYOffset * 1.0f / newSpec.specWidth;
                        this.cropRect.bottom = 1.0f - rectF.top;

                        setRegion(f, this.cropRect);
                    }
                    {
                        GlFilter f = getFilter();
                        f.textureBuffer = BufferUtil.coords;
                    }

                    fboAdapter.attachTexture(newMask);
                    {

                        GlFilter f = getFilter();
                        {
                            GlDrawSteps.useProgram(f, "1");
                            FilterDrawer drawer = f.drawer;

                            if (isFirstPass)
                            {
                                drawer.clearTarget();
                                isFirstPass = false;
                            }

                            drawer.textures.bindTexture(0, rotatedTrack);
                            GlFilter.checkGlError("2");
                            GlDrawSteps.setAttribute(f.getProgram(), "position", f.vertexBuffer, "3", f)
                                    .setAttribute("inputTextureCoordinate", f.textureBuffer);
                            FilterRenderHelper.draw("4", 5, 0, 4, "5", f, fboAdapter);
                        }

                    }
                }
            }


            // The flipped input is no longer needed once all three regions are drawn.
            rotatedTrack.release();

            // The composed target goes through the same coords2 flip as the input did; the new
            // texture becomes the result, and the composed one is released.
            PooledTexture retMask = renderFlipped(newMask);

            newMask.release();
            retVal = retMask;
        } else {
            // use exist texture.
            retVal = input.retain();
        }

        return retVal;
    }

    /**
     * Draws the given texture into a new pooled target of the same width and height using the
     * texture coordinates in BufferUtil.coords2. The caller owns the returned target and must
     * release it; this method neither retains nor releases the argument.
     */
    public final PooledTexture renderFlipped(GLTexture frame8mm) {
        {
            // flipped texture coordinates
            GlFilter filter0 = (GlFilter) flipFilter.getValue();
            filter0.textureBuffer = BufferUtil.coords2;
        }
        GlFilter f = (GlFilter) flipFilter.getValue();
        PooledTexture pt = FilterRenderHelper.obtainTarget(
                fboAdapter,
                frame8mm.width,
                frame8mm.height,
                f
        );
        GlDrawSteps.useProgram(f, "1");
        {
            f.drawer.textures.bindTexture(0, frame8mm);
            GlFilter.checkGlError("2");
            GlDrawSteps.setAttribute(f.getProgram(), "position", f.vertexBuffer, "3", f)
                    .setAttribute("inputTextureCoordinate", f.textureBuffer);
        }
        FilterRenderHelper.draw("4", 5, 0, 4, "5", f, fboAdapter);
        return pt;
    }

    public final GlFilter getFilter() {
        return (GlFilter) filter.getValue();
    }

    /**
     * Places the filter's quad on the region, given in 0..1 target coordinates, corner for corner
     * with the full texture.
     */
    private static void setRegion(GlFilter filter, RectF region) {
        // Maps 0..1 to clip space with v * 2 - 1, e.g. a region spanning 0.25..0.75 becomes
        // -0.5..0.5. Vertices go (left, top), (right, top), (left, bottom), (right, bottom), the
        // order one triangle-strip quad of four vertices needs.
        filter.vertexBuffer = BufferUtil.createFloatBuffer(new float[]{
                region.left * 2 - 1, region.top * 2 - 1,
                region.right * 2 - 1, region.top * 2 - 1,
                region.left * 2 - 1, region.bottom * 2 - 1,
                region.right * 2 - 1, region.bottom * 2 - 1
        });
    }
}
