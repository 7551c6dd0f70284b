package app.render2


/**
 * Keeps unit-square points inside it, so (0, 0) becomes (0, 1).
 */
object RotateMapper : Function2<Float, Float, Pair<Float, Float>> {
    override fun invoke(u: Float, v: Float): Pair<Float, Float> {
        // rotate90: (x, y) -> (y, 1-x)
        return Pair(v, 1.0f - u)
    }
}
