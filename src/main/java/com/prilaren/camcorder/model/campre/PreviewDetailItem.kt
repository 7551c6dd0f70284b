package com.prilaren.camcorder.model.campre

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One entry of a camera's sample gallery: a picture or a video. The config JSON carries no type
 * field, so the kind is told apart by its fields.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.DEDUCTION)
@JsonSubTypes(
    JsonSubTypes.Type(PreviewImageItem::class),
    JsonSubTypes.Type(PreviewVideoItem::class)
)
sealed interface PreviewDetailItem
