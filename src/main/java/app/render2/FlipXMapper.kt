/*
 * Maps a unit-square coordinate (u, v) to (1 - v, u), a quarter turn.
 */
package app.render2


object FlipXMapper : Function2<Float, Float, Pair<Float, Float>> {
    override fun invoke(u: Float, v: Float): Pair<Float, Float> {
        return Pair(1.0f - v, u)
    }
}
