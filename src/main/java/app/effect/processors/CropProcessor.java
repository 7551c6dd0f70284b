/*
 * Crops a band off the top and bottom of the input texture and renders what remains into a new
 * pooled RGBA texture. The band size comes from a small table keyed by aspect ratio, and the key
 * closest to the input's ratio wins. The resulting normalized rectangle becomes the texture
 * coordinates of a quad, which a lazily created FilterRenderer draws into an output texture
 * attached through the FboManager.
 */
package app.effect.processors;

import android.graphics.RectF;

import kotlin.Pair;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class CropProcessor extends BaseEffectProcessor {

    /**
     * Supplies the pooled output texture and the framebuffer the crop is drawn into.
     */
    public final FboManager fboManager;

    public FilterRenderer filterRenderer;

    /**
     * Crop rectangle in normalized texture space (0 to 1). It starts as the full frame and is
     * replaced on every process call.
     */
    public RectF cropRect;

    public CropProcessor(FboManager fboManager) {
        super();
        this.fboManager = fboManager;
        this.cropRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    }

    @Override // com.prilaren.camcorder.effect.processor.BaseEffectProcessor
    public final GLTexture process(int width, int height, GLTexture input) {
        // The renderer is created on the first process call and reused afterwards, so it is built
        // on whichever thread first renders.
        FilterRenderer filterRenderer = this.filterRenderer;
        if (filterRenderer == null) {
            filterRenderer = new FilterRenderer();
            this.filterRenderer = filterRenderer;
        }
        int inputWidth = input.width;
        int inputHeight = input.height;
        // Example: a 1920x1080 input gives about 1.778, nearest the 1.7777778 key, so the inset is
        // 0.03125.
        double aspect = (double) inputWidth / inputHeight;
        // Use the vertical inset of the known aspect ratio closest to the input
        Iterator it = MapsKt.mapOf(new Pair(Float.valueOf(0.8f), Float.valueOf(0.025f)), new Pair(Float.valueOf(1.25f), Float.valueOf(0.025f)), new Pair(Float.valueOf(0.5625f), Float.valueOf(0.027777778f)), new Pair(Float.valueOf(1.7777778f), Float.valueOf(0.03125f))).entrySet().iterator();
        // The comparison below is strict, so on an exact tie the entry met first in iteration
        // keeps the slot.
        double closestDistance = Double.MAX_VALUE;
        float inset = 0.0f;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            float ratio = ((Number) entry.getKey()).floatValue();
            float ratioInset = ((Number) entry.getValue()).floatValue();
            double distance = Math.abs(aspect - ratio);
            if (distance < closestDistance) {
                inset = ratioInset;
                closestDistance = distance;
            }
        }
        // Example: an inset of 0.03125 gives (0, 0.03125, 1, 0.96875), keeping 93.75% of the
        // height and all of the width.
        RectF rectF = new RectF(0.0f, inset, 1.0f, 1.0f - inset);
        this.cropRect = rectF;
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        FloatBuffer vertexBuffer = BufferUtil.VERTEX_BUFFER;
        // The corner order (left-top, right-top, left-bottom, right-bottom) must match the corner
        // order of the shared vertex buffer for the triangle strip, or the image would flip or
        // shear.
        FloatBuffer textureBuffer = BufferUtil.createFloatBuffer(new float[]{left, top, right, top, left, bottom, right, bottom});
        filterRenderer.vertexBuffer = vertexBuffer;
        filterRenderer.textureBuffer = textureBuffer;
        // Example: 1920x1080 with a crop height of 0.9375 gives 1920 by roundToInt(1012.5) = 1013
        // pixels.
        int cropWidth = kotlin.math.MathKt.roundToInt(this.cropRect.width() * inputWidth);
        int cropHeight = kotlin.math.MathKt.roundToInt(this.cropRect.height() * inputHeight);
        FboManager fboManager = this.fboManager;
        PooledTexture outputTexture = fboManager.createRgbaTexture(cropWidth, cropHeight);
        // The output is attached before the draw so the quad lands in it; bindFramebuffer follows
        // the draw.
        fboManager.attachTexture(outputTexture);
        FilterRenderer.drawTexture(filterRenderer, input, null, null, 30);
        fboManager.bindFramebuffer();
        // The caller receives the new pooled texture; the input is neither retained nor released
        // here.
        return outputTexture;
    }
}
