/*
 * Creates a new FrameProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class FrameProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor =
        FrameProcessor(registry.fboAdapter)
}
