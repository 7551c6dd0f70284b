/*
 * Looks up the program at index 0 in the given NoiseProcessor's effect sharing on each call.
 */
package com.prilaren.camcorder.effect.processor

import app.gl.filter.BlendFilter

class FirstFrameBufferLookup(private val processor: NoiseProcessor) :
    () -> BlendFilter {
    override fun invoke(): BlendFilter = processor.getEffectSharing().getProgram(0)
}
