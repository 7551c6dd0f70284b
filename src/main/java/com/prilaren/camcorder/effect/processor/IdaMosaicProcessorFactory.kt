/*
 * Creates a new IdaMosaicProcessor per call using the registry's fboAdapter.
 */
package com.prilaren.camcorder.effect.processor

class IdaMosaicProcessorFactory(private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = IdaMosaicProcessor(registry.fboAdapter)

}
