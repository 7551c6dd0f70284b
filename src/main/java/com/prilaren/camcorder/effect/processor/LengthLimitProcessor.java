/*
 * Rescales a frame so its size respects a length taken from the model in tag. Mode 1 shrinks
 * frames whose longer side is over the length, and any other mode enlarges frames whose shorter
 * side is under it. Frames that already meet the limit come back as a retained input with no
 * drawing; otherwise one pass draws the input into a target of the new size.
 */
package com.prilaren.camcorder.effect.processor;

import com.bumptech.glide.MediaHelpers;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.LengthLimitedEffectModel;

import kotlin.Lazy;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class LengthLimitProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    public final Lazy filter$delegate;

    public LengthLimitProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.filter$delegate = createSourcePair("598e6956bfeb3d74739f99605a798ee9", "e72327e2d3b474650c922484c62fb0ed");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        LengthLimitedEffectModel model;
        int targetWidth;
        int targetHeight;
        Object object = this.tag;
        if (object instanceof LengthLimitedEffectModel) {
            model = (LengthLimitedEffectModel) object;
        } else model = null;
        if (model == null) {
            GLTexture retained = input.retain();
            return retained;
        }

        // Only mode 1 shrinks; every other mode value falls into the enlarge branch.
        if (model.getMode() == 1) {
            // Shrink so the longer side fits the length
            float max = ((float) Math.max(width, height)) / ((float) model.getLength());
            // A 4000 by 3000 frame with length 2000 gives 2.0, so the target is 2000 by 1500; a
            // 1600 by 1200 frame gives 0.8 and is returned as is.
            if (max > 1.0f) {
                targetWidth = kotlin.math.MathKt.roundToInt(((float) width) / max);
                targetHeight = kotlin.math.MathKt.roundToInt(((float) height) / max);
            } else {
                GLTexture retained = input.retain();
                return retained;
            }
        } else {
            // Enlarge so the shorter side reaches the length
            int min = Math.min(width, height);
            float scale = ((float) model.getLength()) / ((float) min);
            // A 640 by 480 frame with length 720 gives 1.5, so the target is 960 by 720; the
            // aspect ratio holds up to rounding.
            if (scale > 1.0f) {
                targetWidth = kotlin.math.MathKt.roundToInt(((float) width) * scale);
                targetHeight = kotlin.math.MathKt.roundToInt(((float) height) * scale);
            } else {
                GLTexture retained = input.retain();
                return retained;
            }
        }

        GlFilter value = (GlFilter) this.filter$delegate.getValue();
        // The scaling comes only from the target size; the input is bound unchanged on unit 0.
        PooledTexture output = FilterRenderHelper.obtainTarget(this.fboAdapter, targetWidth, targetHeight, value);
        GlDrawSteps.useProgram(value, "1");
        value.drawer.textures.bindTexture(0, input);
        GlFilter.checkGlError("2");

        (GlDrawSteps.setAttribute(value.getProgram(), "position", value.vertexBuffer, "3", value))
                .setAttribute("inputTextureCoordinate", value.textureBuffer);

        FilterRenderHelper.draw("4", 5, 0, 4, "5", value, this.fboAdapter);
        return output;
    }
}
