/*
 * Declares the polymorphic base of the effect filter models, so Jackson reads each filter entry by
 * its "type" name and builds the model class listed for it.
 */
package com.prilaren.camcorder.model.effect.params

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One step of an effect's filter list. In the effect config each entry names its model class in
 * "type", e.g. {"type": "LutModel", "lutName": ...}; EffectProcessorRegistry picks the processor
 * by the model's class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(ACIDAEmbossModel::class),
    JsonSubTypes.Type(ACNOMOBlurModel::class),
    JsonSubTypes.Type(BorderModel::class),
    JsonSubTypes.Type(CCDBloomingEffectModel::class),
    JsonSubTypes.Type(CCDBloomingNoiseEffectModel::class),
    JsonSubTypes.Type(CCDDarkCornerMaskModel::class),
    JsonSubTypes.Type(CCDDarkCornerModel::class),
    JsonSubTypes.Type(CCDGLDNoiseEffectModel::class),
    JsonSubTypes.Type(CCDLiitHoloEffectModel::class),
    JsonSubTypes.Type(CCDMotionBurrEffectModel::class),
    JsonSubTypes.Type(CCDUSMSharpenEffectModel::class),
    JsonSubTypes.Type(ColorFilterModel::class),
    JsonSubTypes.Type(DVEHuiGuangModel::class),
    JsonSubTypes.Type(DVELowPixelModel::class),
    JsonSubTypes.Type(DVESeSanModel::class),
    JsonSubTypes.Type(DefaultFrameModel::class),
    JsonSubTypes.Type(DetailsFilterModel::class),
    JsonSubTypes.Type(IDAMosaicModel::class),
    JsonSubTypes.Type(KoClarityModel::class),
    JsonSubTypes.Type(KoEffectModel::class),
    JsonSubTypes.Type(KoProGrainModel::class),
    JsonSubTypes.Type(LengthLimitedEffectModel::class),
    JsonSubTypes.Type(LutModel::class),
    JsonSubTypes.Type(NoiseLiitEffectModel::class),
    JsonSubTypes.Type(NoiseSelfEffectModel::class),
    JsonSubTypes.Type(NomoGlitchModel::class),
    JsonSubTypes.Type(NomoVignetteModel::class),
    JsonSubTypes.Type(ORBlendModel::class),
    JsonSubTypes.Type(ORGlowEffect2Model::class),
    JsonSubTypes.Type(ORGlowEffectModel::class),
    JsonSubTypes.Type(ORHalationEffectModel::class),
    JsonSubTypes.Type(ORRGBShiftModel::class),
    JsonSubTypes.Type(SpecialEffectModel::class)
)
/**
 * A marker interface with no members. Each subtype must be listed in JsonSubTypes above. No
 * JsonTypeName is shown, so Jackson uses the simple class name as the type id. An entry whose type
 * is not listed, or a class renamed without changing the config, cannot be mapped to a model. A
 * new filter needs both a class implementing this interface and an entry in the list.
 */
interface ParamModel
