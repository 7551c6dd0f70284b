/*
 * Supplies a new PassThroughProcessor as the BaseEffectProcessor on every call.
 */
package com.prilaren.camcorder.effect.processor

object EmptyProcessorFactory : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor {
        return PassThroughProcessor()
    }
}
