/*
 * Creates a new CCDBloomingProcessor on each call, wired to the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class CCDBloomingProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        CCDBloomingProcessor(registry.fboAdapter)
}
