/*
 * Creates a new BorderProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class BorderProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        BorderProcessor(registry.fboAdapter)
}
