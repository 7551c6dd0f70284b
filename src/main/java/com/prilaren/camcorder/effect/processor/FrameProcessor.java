/*
 * Hands frames tagged with a DefaultFrameModel to a CameraFrameRenderer, which is created lazily
 * through FrameFactory on first use and freed in releaseFilters after the base filters. Other tags
 * return the input retained.
 */
package com.prilaren.camcorder.effect.processor;

import kotlin.Lazy;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.frame.CameraFrameRenderer;
import com.prilaren.camcorder.model.effect.params.DefaultFrameModel;
import app.frame.RenderRequest;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;

public final class FrameProcessor extends BaseEffectProcessor {
    public final Lazy frameHolder;
    public final FboManager fboAdapter;

    public FrameProcessor(FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;

        frameHolder = kotlin.LazyKt.lazy(new FrameFactory(this));
    }

    @Override
    public final void releaseFilters() {
        // Base filters are released first, then the renderer held by frameHolder.
        super.releaseFilters();
        ((CameraFrameRenderer) frameHolder.getValue()).release();
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        DefaultFrameModel framePreferences = tag instanceof DefaultFrameModel ? (DefaultFrameModel) tag : null;
        if (framePreferences == null) {
            return input.retain();
        }

        CameraFrameRenderer frameRenderer = (CameraFrameRenderer) frameHolder.getValue();
        // The request takes a retained input reference plus the input itself and the output size;
        // the processor's options are copied into its extras before rendering.
        RenderRequest request = new RenderRequest(input.retain(), input, width, height);
        request.extras.putAll(options);
        return frameRenderer.apply(request).getTexture();
    }
}
