/*
 * Creates a new HuiGuangEffectProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class HuiGuangEffectProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        HuiGuangEffectProcessor(registry.fboAdapter)
}
