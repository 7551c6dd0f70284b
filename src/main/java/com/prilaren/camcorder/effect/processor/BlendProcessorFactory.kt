/*
 * Creates a new BlendProcessor on each call, passing both the registry's fboAdapter and its
 * resourceLoader.
 */
package com.prilaren.camcorder.effect.processor

class BlendProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        BlendProcessor(registry.fboAdapter, registry.resourceLoader)
}
