/*
 * Applies a mosaic effect in one shader pass, with the tile size taken from the mosaic model in
 * tag. Without a model the input comes back retained.
 */
package com.prilaren.camcorder.effect.processor;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.IDAMosaicModel;

import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class IdaMosaicProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy filter$delegate;

    public IdaMosaicProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.filter$delegate = createSource("0c740bc7fabb9a37430ab25ffac4446b");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        IDAMosaicModel model;
        Object object = this.tag;
        if (object instanceof IDAMosaicModel) {
            model = (IDAMosaicModel) object;
        } else model = null;
        if (model == null) {
            GLTexture retained = input.retain();
            return retained;
        }
        // Passed to the shader unchanged as tSize, with no clamping here.
        float tileSize = model.getTileSize();
        GlFilter glFilter = (GlFilter) this.filter$delegate.getValue();
        // The target and iResolution use the width and height arguments, not the input texture's
        // dimensions, so the output follows the requested frame size.
        PooledTexture pooledTexture = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, glFilter);

        GlDrawSteps.useProgram(glFilter, "1");
        FilterDrawer filterDrawer = glFilter.drawer;
        filterDrawer.textures.bindTexture(0, input);

        ShaderUniforms shaderUniforms = filterDrawer.attributes;
        shaderUniforms.setFloat("tSize", tileSize);

        float[] resolution = new float[]{width, height};
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(shaderUniforms, "iResolution", resolution, 2, "2", glFilter), "position", glFilter.vertexBuffer, "3", glFilter)
                .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);

        // Draws the full-screen strip into the pooled target, which the caller then owns.
        FilterRenderHelper.draw("4", 5, 0, 4, "5", glFilter, this.fboAdapter);
        return pooledTexture;
    }
}
