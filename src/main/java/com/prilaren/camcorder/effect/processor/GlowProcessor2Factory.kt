/*
 * Creates a new GlowProcessor2 per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class GlowProcessor2Factory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = GlowProcessor2(registry.fboAdapter)
}
