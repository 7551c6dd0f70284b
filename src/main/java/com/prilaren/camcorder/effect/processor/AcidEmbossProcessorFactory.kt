/*
 * Creates a new AcidEmbossProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class AcidEmbossProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        AcidEmbossProcessor(registry.fboAdapter)
}
