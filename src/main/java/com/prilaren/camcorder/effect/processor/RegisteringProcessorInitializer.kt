/*
 * Runs the wrapped initializer, then appends the new processor to the registry's cache before
 * returning it, so each call adds one entry.
 */
package com.prilaren.camcorder.effect.processor

class RegisteringProcessorInitializer(private val initializer: () -> BaseEffectProcessor, private val registry: EffectProcessorRegistry) :
    () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor {
        return initializer().also {
            registry.cache.add(it)
        }
    }
}
