/*
 * Creates a new NoiseProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class NoiseProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        NoiseProcessor(registry.fboAdapter)
}
