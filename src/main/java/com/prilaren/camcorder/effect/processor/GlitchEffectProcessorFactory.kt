/*
 * Creates a new GlitchEffectProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class GlitchEffectProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        GlitchEffectProcessor(registry.fboAdapter)
}
