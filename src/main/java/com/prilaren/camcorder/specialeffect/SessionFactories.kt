package com.prilaren.camcorder.specialeffect

import app.effect.processors.CropProcessor
import app.effect.processors.FillProcessor
import app.effect.processors.SpecialEffectProcessor
import app.frame2.BitmapCache
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor

/** Every processor the session builds is kept in its effects list. */
class SessionProcessorWrapper(
    private val factory: () -> BaseEffectProcessor,
    private val session: SpecialEffectSession,
) : () -> BaseEffectProcessor {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): BaseEffectProcessor = factory().also { (session.effects as ArrayList<Any>).add(it) }
}

/** Draws the session's special-effect layers. */
class SpecialEffectProcessorFactory(private val session: SpecialEffectSession) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = SpecialEffectProcessor(session.renderer, session.manager)
}

/** Fills the frame with the session's video layers. */
class FillProcessorFactory(private val session: SpecialEffectSession) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = FillProcessor(session.renderer, session.manager)
}

/** Crops the picture to the layer's region. */
class CropProcessorFactory(private val session: SpecialEffectSession) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = CropProcessor(session.renderer)
}

/** Each call makes a new frame decoder and makes it the manager's decoder. */
class FrameCacheFactory(private val manager: SpecialEffectManager) : () -> BitmapCache {
    override fun invoke(): BitmapCache = BitmapCache().also { manager.frameDecoder = it }
}
