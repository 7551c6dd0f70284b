/*
 * Creates a new HalationProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class HalationProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        HalationProcessor(registry.fboAdapter)
}
