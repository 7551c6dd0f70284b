package com.prilaren.camcorder.frame.processor

import com.prilaren.camcorder.effect.processor.BaseEffectProcessor

/**
 * Every frame processor built through the set is added to its pending list, so the renderer can
 * release them all.
 */
class FilterFactoryWrapper(
    private val factory: () -> BaseEffectProcessor,
    private val set: FrameFilterSet,
) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = factory().also { set.pending.add(it) }
}

/** Image, sequence, text and border layers. */
class MainFilterFactory(private val set: FrameFilterSet) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = PlainFrameProcessor(set.fboAdapter, set.resources)
}

/** Video layers, drawn like the plain layers with their current video frame. */
class SecondFilterFactory(private val set: FrameFilterSet) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = PlainFrameProcessor(set.fboAdapter, set.resources)
}

/** 8mm film layers. */
class ThirdFilterFactory(private val set: FrameFilterSet) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = FilmFrameProcessor(set.fboAdapter)
}

/** Embedded picture layers, which may be turned by a quarter turn. */
class FourthFilterFactory(private val set: FrameFilterSet) : () -> BaseEffectProcessor {
    override fun invoke(): BaseEffectProcessor = RotatedFrameProcessor(set.fboAdapter, set.resources)
}
