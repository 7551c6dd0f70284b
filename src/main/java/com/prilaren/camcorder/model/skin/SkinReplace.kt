/*
 * Models skin replacement entries read from JSON by Jackson, where the "type" string of each entry
 * decides which subclass is built.
 */
package com.prilaren.camcorder.model.skin

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The id is an existing property, so the type field picks the subclass and is also bound into the
 * object; entries without it become SkinSetImageConfig.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = SkinSetImageConfig::class
)
/**
 * Names must equal the subclasses' default type values, such as setShape for SkinSetShapeConfig,
 * so a written object reads back as the same class.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = SkinChangeLayoutConfig::class, name = "changeLayout"),
    JsonSubTypes.Type(value = SkinSetImageConfig::class, name = "setImage"),
    JsonSubTypes.Type(value = SkinCreateImageViewConfig::class, name = "createImageView"),
    JsonSubTypes.Type(value = SkinSetSelectorConfig::class, name = "setSelector"),
    JsonSubTypes.Type(value = SkinSetShapeConfig::class, name = "setShape"),
    JsonSubTypes.Type(value = SkinSetTextConfig::class, name = "setText"),
    JsonSubTypes.Type(value = SkinTemperatureSeekBarConfig::class, name = "temperatureSeekBar"),
    JsonSubTypes.Type(value = SkinCameraWheelConfig::class, name = "cameraWheel")
)
sealed class SkinReplace {
    /**
     * Holds the id string that drives subtype selection.
     */
    abstract val type: String
    abstract val viewId: String
}
