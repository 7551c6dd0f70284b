/*
 * Creates a new DetailsEffectProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class DetailsEffectProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = DetailsEffectProcessor(registry.fboAdapter)
}
