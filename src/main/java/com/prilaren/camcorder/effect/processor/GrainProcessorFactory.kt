/*
 * Creates a new GrainProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class GrainProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = GrainProcessor(registry.fboAdapter)
}
