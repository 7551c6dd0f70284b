/*
 * Creates a new ColorFilterProcessor on each call, passing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class ColorFilterProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = ColorFilterProcessor(registry.fboAdapter)
}
