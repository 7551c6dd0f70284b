/*
 * Creates a new SeSanProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class SeSanProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = SeSanProcessor(registry.fboAdapter)
}
