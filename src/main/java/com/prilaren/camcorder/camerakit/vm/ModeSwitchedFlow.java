/*
 * A Flow that wraps each collector before passing it to an upstream flow, choosing the wrapper by
 * the mode fixed at construction and giving it the same CameraVM.
 */
package com.prilaren.camcorder.camerakit.vm;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ModeSwitchedFlow implements Flow {
    /**
     * The source flow whose emissions reach the wrapped collector.
     */
    public final Flow upstream;
    public final CameraVM vm;
    public final int mode;

    public ModeSwitchedFlow(final Flow upstream, final CameraVM vm, final int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.vm = vm;
    }

    // Mode 0 wraps the collector in ProCameraFallbackCollector, any other mode in SkinSelectionCollector.
    @Override
    public final Object collect(final FlowCollector collector, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                Object collected = this.upstream.collect(new ProCameraFallbackCollector(collector, this.vm), continuation);
                // If upstream collection suspends, COROUTINE_SUSPENDED is handed back so the
                // caller waits; otherwise completion is reported as Unit, whatever upstream
                // returned.
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : unit;
            }
            default: {
                Object collected = this.upstream.collect(new SkinSelectionCollector(collector, this.vm), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : unit;
            }
        }
    }
}
