/*
 * Runs the wrapped initializer, then adds the resulting GlFilter to the processor's filters before
 * returning it, so each call registers another filter.
 */
package com.prilaren.camcorder.effect.processor

import com.prilaren.camcorder.gl.filter.GlFilter

class RegisteringFilterInitializer(private val initializer: () -> GlFilter, private val processor: BaseEffectProcessor) :
    () -> GlFilter {
    override fun invoke(): GlFilter {
        return initializer().also {
            processor.filters.add(it)
        }
    }
}
