/*
 * The four ratio categories a frame can declare support for.
 */
package com.prilaren.camcorder.model.frame

enum class FrameSupportRatioType {
    ALL, SPECIAL, VERTICAL, HORIZONTAL
}
