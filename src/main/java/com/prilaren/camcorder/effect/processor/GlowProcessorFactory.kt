/*
 * Creates a new GlowProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class GlowProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        GlowProcessor(registry.fboAdapter)
}
