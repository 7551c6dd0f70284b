/*
 * Creates a fresh ACNOMOBlurProcessor on each call, handing it the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class ACNOMOBlurProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        ACNOMOBlurProcessor(registry.fboAdapter)
}
