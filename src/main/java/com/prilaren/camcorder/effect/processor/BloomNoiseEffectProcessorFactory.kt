/*
 * Creates a new BloomNoiseEffectProcessor on each call, wired to the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class BloomNoiseEffectProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        BloomNoiseEffectProcessor(registry.fboAdapter)
}
