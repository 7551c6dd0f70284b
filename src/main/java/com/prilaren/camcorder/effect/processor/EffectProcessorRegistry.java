/*
 * Maps each effect parameter model to the processor that renders it, building each processor only
 * on first request. Each field holds a Kotlin Lazy created by lazyProcessor from a factory that is
 * handed this registry. getProcessor chooses the field by testing the model's runtime class with
 * instanceof. The Lazies use LazyThreadSafetyMode.NONE, so access is unsynchronised and is meant
 * to stay on one thread. The processor returned for a model type is the same instance on every
 * call.
 */
package com.prilaren.camcorder.effect.processor;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.effect.resource.EffectResourceCache;
import com.prilaren.camcorder.model.effect.params.ACIDAEmbossModel;
import com.prilaren.camcorder.model.effect.params.ACNOMOBlurModel;
import com.prilaren.camcorder.model.effect.params.BorderModel;
import com.prilaren.camcorder.model.effect.params.CCDBloomingEffectModel;
import com.prilaren.camcorder.model.effect.params.CCDBloomingNoiseEffectModel;
import com.prilaren.camcorder.model.effect.params.CCDDarkCornerMaskModel;
import com.prilaren.camcorder.model.effect.params.CCDDarkCornerModel;
import com.prilaren.camcorder.model.effect.params.CCDGLDNoiseEffectModel;
import com.prilaren.camcorder.model.effect.params.CCDLiitHoloEffectModel;
import com.prilaren.camcorder.model.effect.params.CCDMotionBurrEffectModel;
import com.prilaren.camcorder.model.effect.params.CCDUSMSharpenEffectModel;
import com.prilaren.camcorder.model.effect.params.ColorFilterModel;
import com.prilaren.camcorder.model.effect.params.DVEHuiGuangModel;
import com.prilaren.camcorder.model.effect.params.DVELowPixelModel;
import com.prilaren.camcorder.model.effect.params.DVESeSanModel;
import com.prilaren.camcorder.model.effect.params.DefaultFrameModel;
import com.prilaren.camcorder.model.effect.params.DetailsFilterModel;
import com.prilaren.camcorder.model.effect.params.IDAMosaicModel;
import com.prilaren.camcorder.model.effect.params.KoClarityModel;
import com.prilaren.camcorder.model.effect.params.KoEffectModel;
import com.prilaren.camcorder.model.effect.params.KoProGrainModel;
import com.prilaren.camcorder.model.effect.params.LengthLimitedEffectModel;
import com.prilaren.camcorder.model.effect.params.LutModel;
import com.prilaren.camcorder.model.effect.params.NoiseLiitEffectModel;
import com.prilaren.camcorder.model.effect.params.NoiseSelfEffectModel;
import com.prilaren.camcorder.model.effect.params.NomoGlitchModel;
import com.prilaren.camcorder.model.effect.params.NomoVignetteModel;
import com.prilaren.camcorder.model.effect.params.ORBlendModel;
import com.prilaren.camcorder.model.effect.params.ORGlowEffect2Model;
import com.prilaren.camcorder.model.effect.params.ORGlowEffectModel;
import com.prilaren.camcorder.model.effect.params.ORHalationEffectModel;
import com.prilaren.camcorder.model.effect.params.ORRGBShiftModel;
import com.prilaren.camcorder.model.effect.params.ParamModel;
import com.prilaren.camcorder.model.effect.params.SpecialEffectModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import app.gl.texture.FboManager;

import java.util.ArrayList;

public final class EffectProcessorRegistry {

    /**
     * Stored here; each factory is handed the registry itself rather than this value.
     */
    public final FboManager fboAdapter;
    public final EffectResourceCache resourceLoader;
    /**
     * Raw list, created empty; nothing in this class adds to it directly.
     */
    public final ArrayList cache;

    /**
     * Each Lazy field holds one shared processor: its value is built by the first getValue and
     * reused for every later model of the matching type. This one is returned for
     * CCDBloomingEffectModel.
     */
    public final Lazy bloomingProcessor;

    /**
     * Built by BloomNoiseEffectProcessorFactory and returned for CCDBloomingNoiseEffectModel.
     */
    public final Lazy bloomingNoiseProcessor;

    public final Lazy usmSharpenProcessor;

    public final Lazy detailsFilterProcessor;

    public final Lazy seSanProcessor;

    public final Lazy mosaicProcessor;

    /**
     * Built by GlowProcessor3Factory and returned for ORGlowEffectModel, not for
     * ORGlowEffect2Model.
     */
    public final Lazy glowProcessor;

    /**
     * Built by GlowProcessor2Factory and returned for ORGlowEffect2Model.
     */
    public final Lazy glow2Processor;

    /**
     * Built by GlowProcessorFactory, yet returned for KoEffectModel.
     */
    public final Lazy koEffectProcessor;

    public final Lazy lutProcessor;

    public final Lazy motionBurrProcessor;

    public final Lazy lowPixelProcessor;

    public final Lazy colorFilterProcessor;

    /**
     * Built by SlideEffectProcessorFactory and returned for SpecialEffectModel.
     */
    public final Lazy specialEffectProcessor;

    public final Lazy nomoBlurProcessor;

    public final Lazy embossProcessor;

    public final Lazy darkCornerProcessor;

    public final Lazy huiGuangProcessor;

    public final Lazy borderProcessor;

    /**
     * Built by NoiseProcessorFactory and returned for CCDGLDNoiseEffectModel; not to be confused
     * with the noise-related processors further down.
     */
    public final Lazy gldNoiseProcessor;

    public final Lazy koClarityProcessor;

    public final Lazy lengthLimitedProcessor;

    public final Lazy koProGrainProcessor;

    public final Lazy rgbShiftProcessor;

    public final Lazy defaultFrameProcessor;

    public final Lazy blendProcessor;

    /**
     * Built by GrainEffectProcessorFactory and returned for NoiseSelfEffectModel.
     */
    public final Lazy noiseSelfProcessor;

    /**
     * Built by NoiseEffectProcessorFactory and returned for NoiseLiitEffectModel.
     */
    public final Lazy noiseLiitProcessor;

    public final Lazy vignetteProcessor;

    public final Lazy halationProcessor;

    /**
     * Built by HoloEffectProcessorFactory and returned for CCDLiitHoloEffectModel.
     */
    public final Lazy liitHoloProcessor;

    public final Lazy darkCornerMaskProcessor;

    public final Lazy glitchProcessor;

    /**
     * Only the Lazy wrappers are created here; no processor is built until getProcessor forces its
     * Lazy. Each factory receives this registry while later fields are still unassigned, so a
     * factory should read the registry's fields only when it is invoked, not in its own
     * constructor.
     */
    public EffectProcessorRegistry(FboManager fboAdapter, EffectResourceCache resourceLoader) {
        this.fboAdapter = fboAdapter;
        this.resourceLoader = resourceLoader;
        this.cache = new ArrayList<>();
        this.bloomingProcessor = this.lazyProcessor(new CCDBloomingProcessorFactory(this));
        this.bloomingNoiseProcessor = this.lazyProcessor(new BloomNoiseEffectProcessorFactory(this));
        this.usmSharpenProcessor = this.lazyProcessor(new SharpenEffectProcessorFactory(this));
        this.detailsFilterProcessor = this.lazyProcessor(new DetailsEffectProcessorFactory(this));
        this.seSanProcessor = this.lazyProcessor(new SeSanProcessorFactory(this));
        this.mosaicProcessor = this.lazyProcessor(new IdaMosaicProcessorFactory(this));
        this.glowProcessor = this.lazyProcessor(new GlowProcessor3Factory(this));
        this.glow2Processor = this.lazyProcessor(new GlowProcessor2Factory(this));
        this.koEffectProcessor = this.lazyProcessor(new GlowProcessorFactory(this));
        this.lutProcessor = this.lazyProcessor(new LutEffectProcessorFactory(this));
        this.motionBurrProcessor = this.lazyProcessor(new MotionBurrProcessorFactory(this));
        this.lowPixelProcessor = this.lazyProcessor(new LowPixelProcessorFactory(this));
        this.colorFilterProcessor = this.lazyProcessor(new ColorFilterProcessorFactory(this));
        this.specialEffectProcessor = this.lazyProcessor(new SlideEffectProcessorFactory(this));
        this.nomoBlurProcessor = this.lazyProcessor(new ACNOMOBlurProcessorFactory(this));
        this.embossProcessor = this.lazyProcessor(new AcidEmbossProcessorFactory(this));
        this.darkCornerProcessor = this.lazyProcessor(new DarkCornerProcessorFactory(this));
        this.huiGuangProcessor = this.lazyProcessor(new HuiGuangEffectProcessorFactory(this));
        this.borderProcessor = this.lazyProcessor(new BorderProcessorFactory(this));
        this.gldNoiseProcessor = this.lazyProcessor(new NoiseProcessorFactory(this));
        this.koClarityProcessor = this.lazyProcessor(new ClarityProcessorFactory(this));
        this.lengthLimitedProcessor = this.lazyProcessor(new LengthLimitProcessorFactory(this));
        this.koProGrainProcessor = this.lazyProcessor(new GrainProcessorFactory(this));
        this.rgbShiftProcessor = this.lazyProcessor(new RGBShiftProcessorFactory(this));
        this.defaultFrameProcessor = this.lazyProcessor(new FrameProcessorFactory(this));
        this.blendProcessor = this.lazyProcessor(new BlendProcessorFactory(this));
        this.noiseSelfProcessor = this.lazyProcessor(new GrainEffectProcessorFactory(this));
        this.noiseLiitProcessor = this.lazyProcessor(new NoiseEffectProcessorFactory(this));
        this.vignetteProcessor = this.lazyProcessor(new VignetteEffectProcessorFactory(this));
        this.halationProcessor = this.lazyProcessor(new HalationProcessorFactory(this));
        this.liitHoloProcessor = this.lazyProcessor(new HoloEffectProcessorFactory(this));
        this.darkCornerMaskProcessor = this.lazyProcessor(new DarkCornerMaskProcessorFactory(this));
        this.glitchProcessor = this.lazyProcessor(new GlitchEffectProcessorFactory(this));
        this.lazyProcessor(EmptyProcessorFactory.INSTANCE);
    }

    
    /**
     * The first instanceof match wins, so if one model class extends another, the subtype has to
     * be tested before its supertype or it will get the supertype's processor. Models of one type
     * share a single processor, along with its tag and GL resources.
     */
    public final BaseEffectProcessor getProcessor(ParamModel model) {

        Intrinsics.checkNotNullParameter(model, "model");

        if (model instanceof CCDBloomingEffectModel) {
            return (BaseEffectProcessor) this.bloomingProcessor.getValue();
        } else if (model instanceof CCDBloomingNoiseEffectModel) {
            return (BaseEffectProcessor) this.bloomingNoiseProcessor.getValue();
        } else if (model instanceof CCDUSMSharpenEffectModel) {
            return (BaseEffectProcessor) this.usmSharpenProcessor.getValue();
        } else if (model instanceof DetailsFilterModel) {
            return (BaseEffectProcessor) this.detailsFilterProcessor.getValue();
        } else if (model instanceof DVESeSanModel) {
            return (BaseEffectProcessor) this.seSanProcessor.getValue();
        } else if (model instanceof IDAMosaicModel) {
            return (BaseEffectProcessor) this.mosaicProcessor.getValue();
        } else if (model instanceof ORGlowEffectModel) {
            return (BaseEffectProcessor) this.glowProcessor.getValue();
        } else if (model instanceof ORGlowEffect2Model) {
            return (BaseEffectProcessor) this.glow2Processor.getValue();
        } else if (model instanceof KoEffectModel) {
            return (BaseEffectProcessor) this.koEffectProcessor.getValue();
        } else if (model instanceof KoClarityModel) {
            return (BaseEffectProcessor) this.koClarityProcessor.getValue();
        } else if (model instanceof ORBlendModel) {
            return (BaseEffectProcessor) this.blendProcessor.getValue();
        } else if (model instanceof LutModel) {
            return (BaseEffectProcessor) this.lutProcessor.getValue();
        } else if (model instanceof CCDMotionBurrEffectModel) {
            return (BaseEffectProcessor) this.motionBurrProcessor.getValue();
        } else if (model instanceof DVELowPixelModel) {
            return (BaseEffectProcessor) this.lowPixelProcessor.getValue();
        } else if (model instanceof ColorFilterModel) {
            return (BaseEffectProcessor) this.colorFilterProcessor.getValue();
        } else if (model instanceof ACIDAEmbossModel) {
            return (BaseEffectProcessor) this.embossProcessor.getValue();
        } else if (model instanceof ACNOMOBlurModel) {
            return (BaseEffectProcessor) this.nomoBlurProcessor.getValue();
        } else if (model instanceof SpecialEffectModel) {
            return (BaseEffectProcessor) this.specialEffectProcessor.getValue();
        } else if (model instanceof CCDDarkCornerModel) {
            return (BaseEffectProcessor) this.darkCornerProcessor.getValue();
        } else if (model instanceof DVEHuiGuangModel) {
            return (BaseEffectProcessor) this.huiGuangProcessor.getValue();
        } else if (model instanceof BorderModel) {
            return (BaseEffectProcessor) this.borderProcessor.getValue();
        } else if (model instanceof CCDGLDNoiseEffectModel) {
            return (BaseEffectProcessor) this.gldNoiseProcessor.getValue();
        } else if (model instanceof LengthLimitedEffectModel) {
            return (BaseEffectProcessor) this.lengthLimitedProcessor.getValue();
        } else if (model instanceof KoProGrainModel) {
            return (BaseEffectProcessor) this.koProGrainProcessor.getValue();
        } else if (model instanceof ORRGBShiftModel) {
            return (BaseEffectProcessor) this.rgbShiftProcessor.getValue();
        } else if (model instanceof DefaultFrameModel) {
            return (BaseEffectProcessor) this.defaultFrameProcessor.getValue();
        } else if (model instanceof NoiseSelfEffectModel) {
            return (BaseEffectProcessor) this.noiseSelfProcessor.getValue();
        } else if (model instanceof NoiseLiitEffectModel) {
            return (BaseEffectProcessor) this.noiseLiitProcessor.getValue();
        } else if (model instanceof NomoVignetteModel) {
            return (BaseEffectProcessor) this.vignetteProcessor.getValue();
        } else if (model instanceof ORHalationEffectModel) {
            return (BaseEffectProcessor) this.halationProcessor.getValue();
        } else if (model instanceof CCDLiitHoloEffectModel) {
            return (BaseEffectProcessor) this.liitHoloProcessor.getValue();
        } else if (model instanceof CCDDarkCornerMaskModel) {
            return (BaseEffectProcessor) this.darkCornerMaskProcessor.getValue();
        } else if (model instanceof NomoGlitchModel) {
            return (BaseEffectProcessor) this.glitchProcessor.getValue();
        }

        // Any ParamModel subclass not listed above ends here with NoWhenBranchMatchedException, so
        // adding a model type needs both a Lazy field and a branch in this chain.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    // 懒加载处理器，首次取值时经 RegisteringProcessorInitializer 创建
    public final Lazy lazyProcessor(Function0<? extends BaseEffectProcessor> factory) {
        // With NONE the factory runs without locking on the first getValue, and the value is
        // cached after that. First access from two threads at once is not synchronised, so these
        // Lazies belong to a single thread.
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new RegisteringProcessorInitializer(factory, this));
    }
}
