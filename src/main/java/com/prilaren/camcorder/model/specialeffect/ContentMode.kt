/*
 * Enumerates the content modes that a common render layer can declare for fitting its content.
 */
package com.prilaren.camcorder.model.specialeffect

enum class ContentMode {
    SCALE_TO_FILL,
    ASPECT_FILL,
    ASPECT_FIT
}
