/*
 * Creates a new DarkCornerMaskProcessor on each call, wired to the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class DarkCornerMaskProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        DarkCornerMaskProcessor(registry.fboAdapter)
}
