/*
 * Returns (u, v) unchanged in a new Pair, leaving coordinates exactly as given.
 */
package app.render2


object IdentityMapper : Function2<Float, Float, Pair<Float, Float>> {
    override fun invoke(u: Float, v: Float): Pair<Float, Float> {
        return Pair(u, v)
    }
}
