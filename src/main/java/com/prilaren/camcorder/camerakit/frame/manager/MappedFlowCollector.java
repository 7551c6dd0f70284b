/*
 * A Flow that adapts another flow by sending its values through a wrapping collector chosen by
 * mode, which then passes results to the downstream collector given to collect. Modes 0 to 18
 * treat source as an upstream Flow and collect it through the matching wrapper, and each wrapper
 * is built around the downstream collector. Any other mode skips wrapping and emits source itself
 * as a single value. Modes 8 and 9 choose the same wrapper, and modes 12 to 17 get their wrappers
 * from ProjectVmMappers factory methods instead of constructors.
 */
package com.prilaren.camcorder.camerakit.frame.manager;

import com.prilaren.camcorder.camerakit.manager.CameraListMapFlow;
import com.prilaren.camcorder.camerakit.manager.MapEmitCollector;
import com.prilaren.camcorder.camerakit.manager.MapEmitter;
import com.prilaren.camcorder.camerakit.specialeffect.manager.FilteringFlowCollector;
import com.prilaren.camcorder.edit.vm.ProCameraFallbackCollector;
import com.prilaren.camcorder.edit.vm.NonEmptyListCollector;
import com.prilaren.camcorder.edit.vm.MetadataPathCollector;
import com.prilaren.camcorder.edit.vm.NonEmptyListFlowCollector;
import com.prilaren.camcorder.manager.ShouldPopFlowCollector;
import com.prilaren.camcorder.project.ProjectFlowMapper;
import com.prilaren.camcorder.project.vm.ProjectVmMappers;
import com.prilaren.camcorder.project.vm.SelectedCountCollector;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlowCollector implements Flow {
    /**
     * Set at construction and never changed. It decides both the wrapper class and whether source
     * is cast to Flow.
     */
    public final int mode;
    /**
     * For modes 0 to 18 this must be a Flow, or the cast throws ClassCastException. For other
     * modes it is the value that gets emitted.
     */
    public final Object source;

    public MappedFlowCollector(Object obj, int i) {
        this.mode = i;
        this.source = obj;
    }

    /**
     * Returns COROUTINE_SUSPENDED unchanged when the inner collect or emit suspended, so the
     * caller suspends too. Any other completion value is replaced with Unit.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        final int i = this.mode;
        final Object obj = this.source;
        Object collect;
        switch (i) {
            case 0:
                // MappedFrameFlow wraps the downstream collector, and FlowEmitContinuation
                // re-enters its emit when it resumes.
                collect = ((Flow) obj).collect(new MappedFrameFlow(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 1:
                collect = ((Flow) obj).collect(new MapEmitter(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 2:
                collect = ((Flow) obj).collect(new CameraListMapFlow(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 3:
                collect = ((Flow) obj).collect(new MapEmitCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 4:
                collect = ((Flow) obj).collect(new FilteringFlowCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 5:
                collect = ((Flow) obj).collect(new ProCameraFallbackCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 6:
                collect = ((Flow) obj).collect(new NonEmptyListCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 7:
                collect = ((Flow) obj).collect(new NonEmptyListFlowCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 8:
                collect = ((Flow) obj).collect(new MetadataPathCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 9:
                // Uses the same wrapper as mode 8, so the two modes behave alike.
                collect = ((Flow) obj).collect(new MetadataPathCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 10:
                collect = ((Flow) obj).collect(new ShouldPopFlowCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 11:
                collect = ((Flow) obj).collect(new ProjectFlowMapper(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 12:
                // From here through mode 17, the wrapper comes from a factory call that takes the
                // downstream collector.
                collect = ((Flow) obj).collect(ProjectVmMappers.previewItems(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 13:
                collect = ((Flow) obj).collect(ProjectVmMappers.projectIds(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 14:
                collect = ((Flow) obj).collect(ProjectVmMappers.projectById(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 15:
                collect = ((Flow) obj).collect(ProjectVmMappers.cameraName(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 16:
                collect = ((Flow) obj).collect(ProjectVmMappers.frameId(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 17:
                collect = ((Flow) obj).collect(ProjectVmMappers.specialEffectId(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            case 18:
                collect = ((Flow) obj).collect(new SelectedCountCollector(collector), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
            default:
                // No upstream is collected here. A single emit of source finishes the call, so the
                // collector sees exactly one value.
                collect = collector.emit(obj, continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unitValue;
        }
    }
}
