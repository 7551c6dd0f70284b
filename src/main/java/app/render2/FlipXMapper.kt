package app.render2

import geom.Pair2

/**
 * Maps (u, v) to (1 - v, u), so (0.25, 0) becomes (1, 0.25).
 */
object FlipXMapper : Function2<Float, Float, Pair2> {
    override fun invoke(u: Float, v: Float): Pair2 {
        return Pair2(1.0f - v, u)
    }
}
