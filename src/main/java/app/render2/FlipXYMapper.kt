package app.render2

import geom.Pair2

/**
 * Mirrors both axes, so (0.25, 0.75) becomes (0.75, 0.25).
 */
object FlipXYMapper : Function2<Float, Float, Pair2> {
    override fun invoke(u: Float, v: Float): Pair2 {
        return Pair2(1.0f - u, 1.0f - v)
    }
}
