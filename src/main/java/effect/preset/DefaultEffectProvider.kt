package effect.preset

import com.prilaren.camcorder.model.effect.Effect

/**
 * The effect used when a camera has no preset that parses: id "none", the four ratios, no filters.
 */
object DefaultEffectProvider : () -> Effect {
    override fun invoke() = Effect(
        id = "none",
        supportRatio = listOf(listOf(16, 9), listOf(9, 16), listOf(4, 5), listOf(5, 4)),
        filterArray = emptyList(),
    )
}
