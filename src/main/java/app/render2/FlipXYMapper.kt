/*
 * Maps (u, v) to (1 - u, 1 - v), mirroring both axes of the unit square.
 */
package app.render2


object FlipXYMapper : Function2<Float, Float, Pair<Float, Float>> {
    override fun invoke(u: Float, v: Float): Pair<Float, Float> {
        return Pair(1.0f - u, 1.0f - v)
    }
}
