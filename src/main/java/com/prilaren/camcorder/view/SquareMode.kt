package com.prilaren.camcorder.view

/**
 * Which measured side of a SquareConstraintLayout sets both sides.
 */
enum class SquareMode {
    WIDTH,
    HEIGHT
}
