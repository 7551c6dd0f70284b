/*
 * Holds state that FrameRenderer shares: a square output size, plus a lazily created FboManager
 * and fit stage.
 */
package app.render;

import app.gl.core.GlCore;
import app.gl.texture.FboManager;
import app.render2.AspectFitPass;

public final class RenderState {

    public int outputWidth = 1080;
    public int outputHeight = 1080;

    public FboManager renderContext;
    public AspectFitPass sizeStage;
    public GlCore glCore;

}
