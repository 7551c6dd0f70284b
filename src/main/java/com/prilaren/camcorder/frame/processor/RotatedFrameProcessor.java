/*
 * Places the input, center-cropped to a layer's aspect ratio, into that layer's rectangle and
 * blends it with the layer's image. The tag's layer name must resolve to an ImageFrameLayer. A
 * layer image at 90 or 270 degrees is first redrawn with rotated texture coordinates into a
 * texture with width and height swapped. The input crop is then drawn at the rectangle given by
 * the layer's origin and size in image pixels. The blend program for the layer's order combines
 * that track with the image into an output with one side enlarged to the image's aspect ratio.
 */
package com.prilaren.camcorder.frame.processor;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.frame.FrameResManager;
import com.prilaren.camcorder.frame.FrameLayer;
import com.prilaren.camcorder.frame.ImageFrameLayer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.frame.CameraFrameRenderLayer;

import java.nio.FloatBuffer;

import app.gl.filter.BlendFilter;
import app.rotation.BufferUtil;
import kotlin.Lazy;
import kotlin.Pair;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class RotatedFrameProcessor extends BaseEffectProcessor {

    public final FrameResManager resources;
    public final FboManager fboAdapter;
    /**
     * Draws the input crop into the layer rectangle; its vertex and texture buffers are replaced
     * on every call.
     */
    public final Lazy filter = createSource("e76b0837c263cd9b5ab63ec72261b305");
    /**
     * Redraws a turned layer image only; its texture buffer is set back to BufferUtil.coords after
     * each use.
     */
    public final Lazy rotateFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");

    public RotatedFrameProcessor(FboManager fboAdapter, FrameResManager resources) {
        super();
        this.fboAdapter = fboAdapter;
        this.resources = resources;
    }

    @Override
    public GLTexture process(int width, int height, GLTexture input) {
        CameraFrameRenderLayer cfrl = (CameraFrameRenderLayer) this.tag;
        final FrameLayer layer = cfrl == null ? null : (FrameLayer) resources.resCache.get(cfrl.layerName());
        // A null tag, an uncached name and a layer of another FrameLayer type all fail this check
        // and pass the input through with an added reference.
        if (!(layer instanceof ImageFrameLayer)) {
            return input.retain();
        }

        final ImageFrameLayer iLayer = (ImageFrameLayer) layer;

        final GLTexture texture = iLayer.getTexture();
        // Retained so mask can be released at the end the same way whether it is the layer's own
        // texture or the rotated copy.
        GLTexture mask = texture.retain();

        // 旋转图片纹理（如需要）
        if (iLayer.angle == 90 || iLayer.angle == 270) {
            // A quarter turn swaps the sides, e.g. a 1080x1920 image gives a 1920x1080 target.
            PooledTexture p = fboAdapter.createRgbaTexture(texture.height, texture.width);
            fboAdapter.attachTexture(p);
            {
                // 绘制前旋转图像
                GlFilter filter0 = (GlFilter) rotateFilter.getValue();
                final FloatBuffer verts = iLayer.angle == 90 ? BufferUtil.coordsRotate90 : iLayer.angle == 270 ? BufferUtil.coordsRotate270 : BufferUtil.coordsRotate90;
                filter0.textureBuffer = verts;

                {
                    GlFilter r = (GlFilter) rotateFilter.getValue();

                    GlDrawSteps.useProgram(r, "1");
                    r.drawer.textures.bindTexture(0, texture);
                    GlFilter.checkGlError("2");
                    GlDrawSteps.setAttribute(r.getProgram(), "position", r.vertexBuffer, "3", r)
                            .setAttribute("inputTextureCoordinate", r.textureBuffer);
                    GlFilter.checkGlError("4");
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GlFilter.checkGlError("5");
                    r.getProgram().unbind();
                }

                fboAdapter.bindFramebuffer();

                // 恢复纹理坐标
                GlFilter filter1 = (GlFilter) rotateFilter.getValue();
                {
                    // Reset so a later use of rotateFilter starts from the unrotated coordinates.
                    filter1.textureBuffer = BufferUtil.coords;
                }
            }
            // Drops the reference taken above; the rotated copy takes its place as mask.
            mask.release();
            mask = p; // use rotated mask
        }

        {
            final float[] iWidth = iLayer.size;
            // The texture coordinates cut the centered region of the input that has the layer
            // size's aspect ratio. The layer size is widened or heightened to the input's ratio,
            // and the surplus is split evenly on both sides.
            int compareW = kotlin.math.MathKt.roundToInt(iWidth[0]);
            int compareH = kotlin.math.MathKt.roundToInt(iWidth[1]);
            float inputRatio = input.width / (float) input.height;
            float iRatio = compareW / (float) compareH;
            int finalCompareW = compareW;
            int finalCompareH = compareH;
            if (inputRatio >= iRatio) {
                finalCompareW = (int) (inputRatio * compareH);
            } else {
                finalCompareH = (int) (compareW / inputRatio);
            }
            // E.g. input 1920x1080 (ratio about 1.778) with size 1000x1000 gives finalCompareW
            // 1777 and hOffset 777/2/1777 ≈ 0.219. The vertical range stays 0..1, so a square from
            // the middle of the input is sampled.
            float hOffset = (finalCompareW - compareW) / 2.0f / finalCompareW;
            float vOffset = (finalCompareH - compareH) / 2.0f / finalCompareH;

            float hCoord0 = hOffset;
            // Equals 1 - hOffset, so the crop is symmetric; vCoord1 likewise equals 1 - vOffset.
            float hCoord1 = (compareW + (finalCompareW - compareW) / 2.0f) / (float) finalCompareW;
            float vCoord0 = vOffset;
            float vCoord1 = (compareH + (finalCompareH - compareH) / 2.0f) / (float) finalCompareH;
            final float[] texCoords = new float[]{
                    hCoord0, vCoord0, // 左下
                    hCoord1, vCoord0, // 右下
                    hCoord0, vCoord1, // 左上
                    hCoord1, vCoord1  // 右上
            };

            final float[] transformedVerts = transformVerts(iLayer);
            final FloatBuffer vertexBuffer = BufferUtil.createFloatBuffer(transformedVerts);
            final FloatBuffer textureBuffer = BufferUtil.createFloatBuffer(texCoords);

            PooledTexture track;
            {
                GlFilter filter0 = (GlFilter) filter.getValue();
                filter0.vertexBuffer = vertexBuffer;
                filter0.textureBuffer = textureBuffer;

                // Sized like the possibly rotated layer image, so track and mask have equal sizes
                // when blended.
                track = fboAdapter.createRgbaTexture(mask.width, mask.height);
                fboAdapter.attachTexture(track);
                {
                    GlFilter f = (GlFilter) filter.getValue();
                    {
                        GlDrawSteps.useProgram(f, "1");
                        f.drawer.textures.bindTexture(0, input);
                        GlFilter.checkGlError("2");
                        GlDrawSteps.setAttribute(f.getProgram(), "position", f.vertexBuffer, "3", f)
                                .setAttribute("inputTextureCoordinate", f.textureBuffer);
                        GlFilter.checkGlError("4");
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GlFilter.checkGlError("5");
                        f.getProgram().unbind();
                    }
                }
                fboAdapter.bindFramebuffer();
            }

            BlendFilter filter = getEffectSharing().getProgram(iLayer.order);
            // output keeps the aspect ratio of the frame image
            final float ratio = (float) kotlin.math.MathKt.roundToInt(iLayer.imageSize[0])
                    / kotlin.math.MathKt.roundToInt(iLayer.imageSize[1]);
            final float inWidth = width;
            final float inHeight = height;
            // Only one side is ever enlarged, never shrunk. E.g. width 1080, height 1920 with a
            // 1080x1080 image: ratio 1 is at least 0.5625, so width becomes 1920 and the output is
            // 1920x1920.
            if (ratio >= inWidth / inHeight) {
                width = (int) (inHeight * ratio);
            } else {
                height = (int) (inWidth / ratio);
            }
            Pair newSize = new Pair(width, height);
            PooledTexture p = fboAdapter.createRgbaTexture(
                    ((Number) newSize.component1()).intValue(),
                    ((Number) newSize.component2()).intValue()
            );
            fboAdapter.attachTexture(p);
            {
                // Arguments are opacity, then the input track's id, then the layer image's id.
                filter.draw(iLayer.opacity, track.id, mask.id);
            }
            fboAdapter.bindFramebuffer();

            // track goes back through the FBO manager while mask drops its own reference; only p
            // leaves this method.
            fboAdapter.releaseTexture(track);
            mask.release();

            return p;
        }
    }

    /**
     * Builds the layer's quad from its origin and size in image pixels, converting each coordinate
     * with GlDrawSteps.pixelToClip against the matching image dimension. The center is offset by
     * half the size, so the first corner is the origin and the last is origin plus size. E.g.
     * origin (100, 200) and size (300, 400) give corners (100, 200) and (400, 600). Corners are
     * emitted in the same order as the texture coordinates built in process.
     */
    private static float[] transformVerts(ImageFrameLayer layer) {
        final float[] size = layer.size;
        float halfWidth = 0.5f * size[0];
        float halfHeight = 0.5f * size[1];

        // 图层中心
        float[] pReference = new float[2];
        pReference[0] = halfWidth + layer.origin[0];
        pReference[1] = halfHeight + layer.origin[1];

        PointF cp = new PointF(pReference[0], pReference[1]);
        float[] center = new float[]{cp.x, cp.y};

        PointF bl = new PointF(center[0] - size[0] * 0.5f, center[1] - size[1] * 0.5f);
        PointF br = new PointF(center[0] + size[0] * 0.5f, center[1] - size[1] * 0.5f);
        PointF tl = new PointF(center[0] - size[0] * 0.5f, center[1] + size[1] * 0.5f);
        PointF tr = new PointF(center[0] + size[0] * 0.5f, center[1] + size[1] * 0.5f);

        float[] vertices = new float[8];
        int v = 0;
        vertices[v++] = GlDrawSteps.pixelToClip(bl.x, layer.imageSize[0], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(bl.y, layer.imageSize[1], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(br.x, layer.imageSize[0], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(br.y, layer.imageSize[1], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(tl.x, layer.imageSize[0], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(tl.y, layer.imageSize[1], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(tr.x, layer.imageSize[0], 2.0F, 1.0F);
        vertices[v++] = GlDrawSteps.pixelToClip(tr.y, layer.imageSize[1], 2.0F, 1.0F);
        return vertices;
    }
}
