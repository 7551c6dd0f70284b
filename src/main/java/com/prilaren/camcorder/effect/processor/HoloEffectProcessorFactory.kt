/*
 * Creates a new HoloEffectProcessor on each call, wired to the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class HoloEffectProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        HoloEffectProcessor(registry.fboAdapter)
}
