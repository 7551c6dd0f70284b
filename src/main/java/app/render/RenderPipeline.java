/*
 * Holds the current render settings: an effect, frame and filter names, frame and special-effect
 * ids, a normalized crop rectangle and an optional special-effect config. It also builds the
 * shared FBO manager and the pass chain on demand. Both getters create their object on the first
 * call and return the cached one afterwards, so every pass in the chain shares one FboManager.
 */
package app.render;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effect2.ChainedEffect;
import app.effect2.Effect2;
import app.render2.AspectFitPass;
import app.render2.GlCropPass;
import app.render2.TimeTagPass;
import app.render2.UpsideDownFilterPass;
import com.prilaren.camcorder.frame.CameraFrameRenderer;
import com.prilaren.camcorder.model.effect.Effect;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig;
import com.prilaren.camcorder.specialeffect.SpecialEffectFilter;
import effect.preset.EffectRenderer;
import effect.preset.PresetLoader;
import app.gl.core.GlCore;
import app.gl.texture.FboManager;

import java.util.LinkedHashSet;

public final class RenderPipeline {
    @Nullable
    public GlCore glCore;

    @NonNull
    public Effect effect;
    @NonNull
    public String frameName;
    @NonNull
    public String filterName;
    @NonNull
    public String frameId;
    @NonNull
    public String specialEffectId;
    @NonNull
    public final RectF cropRect;

    @Nullable
    public SpecialEffectRenderConfig renderConfig;

    @Nullable
    public FboManager framebuffer;

    public RenderPipeline() {
        super();

        LinkedHashSet presets = PresetLoader.effectNameSet;
        // Starts with the preset loader's default effect; the names start empty.
        this.effect = (Effect) PresetLoader.defaultEffect.getValue();
        this.frameName = "";
        this.filterName = "";

        // Defaults to the ids of the none frame and the none special effect.
        frameId = CameraFrame.Companion.getNoneFrame().getId();
        specialEffectId = SpecialEffect.Companion.getNoneSpecialEffect().getId();

        // Starts as the whole unit square. The field is final, but the RectF itself can still be
        // changed in place.
        cropRect = new RectF(0f, 0f, 1f, 1f);
    }

    @NonNull
    public FboManager getFramebuffer() {
        // Created on first use and cached. getFilterChain calls this for every pass, so all passes
        // receive this one instance.
        FboManager res = framebuffer;
        if (res == null) {
            res = new FboManager();
            this.framebuffer = res;
        }
        return res;
    }

    @Nullable
    public ChainedEffect filterChain;

    @NonNull
    public Effect2 getFilterChain() {
        // Built once and cached: seven nested ChainedEffects join eight passes, with the first
        // UpsideDownFilterPass innermost and AspectFitPass outermost. UpsideDownFilterPass appears
        // twice, as two separate instances.
        ChainedEffect res = filterChain;
        if (res == null) {
            // Left-nested chain of render passes
            res = new ChainedEffect(
                    new ChainedEffect(
                            new ChainedEffect(
                                    new ChainedEffect(
                                            new ChainedEffect(
                                                    new ChainedEffect(
                                                            new ChainedEffect(
                                                                    new UpsideDownFilterPass(getFramebuffer()),
                                                                    new TimeTagPass(getFramebuffer())
                                                            ),
                                                            new GlCropPass(getFramebuffer())
                                                    ),
                                                    new SpecialEffectFilter(getFramebuffer())
                                            ),
                                            new EffectRenderer(getFramebuffer())
                                    ),
                                    new CameraFrameRenderer(getFramebuffer())
                            ),
                            new UpsideDownFilterPass(getFramebuffer())
                    ),
                    new AspectFitPass(getFramebuffer())
            );
            this.filterChain = res;
        }
        return res;
    }
}
