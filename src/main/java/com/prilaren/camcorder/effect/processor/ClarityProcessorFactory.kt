/*
 * Creates a new ClarityProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class ClarityProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = ClarityProcessor(registry.fboAdapter)
}
