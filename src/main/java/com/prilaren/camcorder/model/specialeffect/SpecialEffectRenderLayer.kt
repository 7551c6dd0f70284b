/*
 * Base for render layers read from JSON. Jackson picks the concrete class from the existing "type"
 * property ("video", "squeeze" or "sequenceFrame") and falls back to the squeeze layer when no
 * known type is given.
 */
package com.prilaren.camcorder.model.specialeffect

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = SpecialEffectRenderSqueezeLayer::class
)
@JsonSubTypes(
    JsonSubTypes.Type(value = SpecialEffectRenderVideoLayer::class, name = "video"),
    JsonSubTypes.Type(value = SpecialEffectRenderSqueezeLayer::class, name = "squeeze"),
    JsonSubTypes.Type(
        value = SpecialEffectRenderSequenceFrameLayer::class,
        name = "sequenceFrame"
    )
)
sealed class SpecialEffectRenderLayer {
    abstract val type: String

    abstract val minVersion: Int

    abstract fun layerName(): String

    /**
     * Does nothing by default. Subclasses that choose among variants override it and receive a
     * shared random integer.
     */
    open fun updateRandomEffect(randomInt: Int) {
    }
}
