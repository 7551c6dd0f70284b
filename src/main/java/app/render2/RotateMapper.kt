package app.render2

import geom.Pair2

/**
 * Keeps unit-square points inside it, so (0, 0) becomes (0, 1).
 */
object RotateMapper : Function2<Float, Float, Pair2> {
    override fun invoke(u: Float, v: Float): Pair2 {
        // rotate90: (x, y) -> (y, 1-x)
        return Pair2(v, 1.0f - u)
    }
}
