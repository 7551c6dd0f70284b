/*
 * Creates a new SlideEffectProcessor on each call, passing both the registry's fboAdapter and its
 * resourceLoader.
 */
package com.prilaren.camcorder.effect.processor

class SlideEffectProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        SlideEffectProcessor(registry.fboAdapter, registry.resourceLoader)
}
