/*
 * Base of the frame layer types, which Jackson deserializes polymorphically by reading the
 * existing "type" property; each subclass also keeps that property as its own field. A missing or
 * unrecognized type falls back to the multi-language text layer, and minVersion and layerName()
 * are left to each subclass.
 */
package com.prilaren.camcorder.model.frame

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = CameraFrameRenderMultiLanguageTextLayer::class
)
/**
 * A new layer subclass needs an entry here under the same name its type field defaults to,
 * otherwise Jackson will not pick that subclass for the name.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = CameraFrameRenderImageLayer::class, name = "image"),
    JsonSubTypes.Type(value = CameraFrameRenderMultiLanguageImageLayer::class, name = "i18nImage"),
    JsonSubTypes.Type(value = CameraFrameRenderSequenceFrameLayer::class, name = "sequenceFrame"),
    JsonSubTypes.Type(value = CameraFrameRenderMultiLanguageTextLayer::class, name = "i18nText"),
    JsonSubTypes.Type(value = CameraFrameRenderRecordDurationLayer::class, name = "recordDuration"),
    JsonSubTypes.Type(value = CameraFrameRenderTimeStampLayer::class, name = "timestamp"),
    JsonSubTypes.Type(value = CameraFrameRenderVideoLayer::class, name = "video"),
    JsonSubTypes.Type(value = CameraFrameRender8MMLayer::class, name = "8mm"),
    JsonSubTypes.Type(value = CameraFrameRenderBorderLayer::class, name = "border"),
    JsonSubTypes.Type(value = CameraFrameRenderEmbedLayer::class, name = "embed"),
)
sealed class CameraFrameRenderLayer {
    abstract val type: String
    abstract val minVersion: Int

    abstract fun layerName(): String
}
