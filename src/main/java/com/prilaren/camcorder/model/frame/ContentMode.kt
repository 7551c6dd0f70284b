/*
 * The three ways a layer's content can be fitted into its size; video layers default to
 * ASPECT_FIT.
 */
package com.prilaren.camcorder.model.frame

enum class ContentMode {
    SCALE_TO_FILL,
    ASPECT_FILL,
    ASPECT_FIT
}
