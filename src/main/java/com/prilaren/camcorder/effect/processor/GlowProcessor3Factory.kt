/*
 * Creates a new GlowProcessor3 per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class GlowProcessor3Factory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = GlowProcessor3(registry.fboAdapter)
}
