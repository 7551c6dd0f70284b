package app.render2

import geom.Pair2

/**
 * Returns coordinates unchanged, so (0.3, 0.6) stays (0.3, 0.6).
 */
object IdentityMapper : Function2<Float, Float, Pair2> {
    override fun invoke(u: Float, v: Float): Pair2 {
        return Pair2(u, v)
    }
}
