/*
 * Looks up the program at index 2 in the given HoloEffectProcessor's effect sharing on each call.
 */
package com.prilaren.camcorder.effect.processor

import app.gl.filter.BlendFilter

class ThirdFrameBufferLookup(private val processor: HoloEffectProcessor) :
    () -> BlendFilter {

    override fun invoke(): BlendFilter = processor.getEffectSharing().getProgram(2)

}
