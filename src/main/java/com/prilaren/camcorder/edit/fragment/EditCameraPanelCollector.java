/*
 * Turns values emitted by the camera panel's flows into updates of its lists, tabs and buttons.
 * The `kind` value fixes one branch per instance, and `onList` and `onCamera` switch on the same
 * `kind`, so an instance always lands in the branch matching its flow. Every branch works on state
 * owned by `EditCameraPanel`: the view binding, the camera and frame adapters and the selected
 * camera and frame. Branches that touch the binding need it assigned before collection starts, or
 * they throw `UninitializedPropertyAccessException`. Selection branches post a
 * `ScrollToPositionTask`, so the scroll happens after the adapter update.
 */
package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import com.prilaren.camcorder.camerakit.adapter.CameraAdapter;
import com.prilaren.camcorder.camerakit.frame.adapter.FrameAdapter;
import com.prilaren.camcorder.databinding.FragmentEditCameraBinding;
import com.prilaren.camcorder.edit.vm.EditMediaType;
import com.prilaren.camcorder.edit.vm.EditCategory;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.camera.CommonCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

/** Collects the camera panel's flows; {@code kind} selects which flow this instance handles. */
public final class EditCameraPanelCollector implements FlowCollector {

    /**
     * Fixed at construction and read on every emission; values 0 to 7 have their own branches in
     * `emit`, any other value reaches the list-visibility branch of `onList`.
     */
    public final int kind;
    public final EditCameraPanel panel;

    /**
     * One instance is created per flow; the same panel is shared by all instances.
     */
    public EditCameraPanelCollector(EditCameraPanel editCameraPanel, int kind) {
        this.kind = kind;
        this.panel = editCameraPanel;
    }

    /**
     * Never suspends: each branch updates the panel synchronously and returns `Unit.INSTANCE`, and
     * the continuation is not used.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.kind;
        EditCameraPanel editCameraPanel = this.panel;
        switch (i) {
            case 0: {
                // `onList` switches on `kind` again, so kind 0 reaches its media-type filter and
                // kind 1 its frame-list branch.
                onList((List) obj);
                return Unit.INSTANCE;
            }
            case 1: {
                onList((List) obj);
                return Unit.INSTANCE;
            }
            case 2: {
                // In `onCamera`, kind 2 selects and scrolls to the camera.
                onCamera((AnalogCamera) obj);
                return Unit.INSTANCE;
            }
            case 3: {
                CameraFrame cameraFrame = (CameraFrame) obj;
                // The panel keeps the selection so other code in the panel can read it, and the
                // adapter is told separately to mark it.
                editCameraPanel.selectedFrame = cameraFrame;
                editCameraPanel.frameAdapter.setSelectedFrame(cameraFrame);
                // A negative index means the frame is not in the current list, for example after
                // filtering, and then no scroll is scheduled.
                int indexOfFrame = editCameraPanel.frameAdapter.indexOfFrame(cameraFrame);
                if (indexOfFrame >= 0) {
                    FragmentEditCameraBinding binding = editCameraPanel.binding;
                    if (binding == null) {
                        // A missing binding throws here; the `throw null` after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // Posting runs the scroll later on the UI thread, after the adapter has
                    // handled the selection change; mode 1 targets the frame list.
                    binding.rvFrame.post(new ScrollToPositionTask(editCameraPanel, indexOfFrame, 1));
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Lists and dots of the panel that is not selected stay in the layout but are hidden.
                int frameDotVisibility = 4;
                // Each of the six views below shows or selects only for its own category, so
                // exactly one list, one dot and one tab are active when the category is CAMERA or
                // FRAME.
                EditCategory panelType = (EditCategory) obj;
                FragmentEditCameraBinding cameraListBinding = editCameraPanel.binding;
                if (cameraListBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                cameraListBinding.rvCamera.setVisibility(panelType == EditCategory.CAMERA ? View.VISIBLE : View.INVISIBLE);
                FragmentEditCameraBinding frameListBinding = editCameraPanel.binding;
                if (frameListBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                frameListBinding.rvFrame.setVisibility(panelType == EditCategory.FRAME ? View.VISIBLE : View.INVISIBLE);
                FragmentEditCameraBinding cameraDotBinding = editCameraPanel.binding;
                if (cameraDotBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                cameraDotBinding.ivCameraDot.setVisibility(panelType == EditCategory.CAMERA ? View.VISIBLE : View.INVISIBLE);
                FragmentEditCameraBinding frameDotBinding = editCameraPanel.binding;
                if (frameDotBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View view = frameDotBinding.ivFrameDot;
                // 0 is the value of `View.VISIBLE`, matching the visible case used for the other
                // views.
                if (panelType == EditCategory.FRAME) {
                    frameDotVisibility = 0;
                }
                view.setVisibility(frameDotVisibility);
                FragmentEditCameraBinding cameraTabBinding = editCameraPanel.binding;
                if (cameraTabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                cameraTabBinding.cameraTab.setSelected(panelType == EditCategory.CAMERA);
                FragmentEditCameraBinding frameTabBinding = editCameraPanel.binding;
                // The test is reversed here, but the result is the same: a missing binding still
                // throws.
                if (frameTabBinding != null) {
                    frameTabBinding.frameTab.setSelected(panelType == EditCategory.FRAME);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            }
            case 5: {
                P proUnlocks = (P) obj;
                CameraAdapter cameraAdapter2 = editCameraPanel.cameraAdapter;
                // Both adapters get the same `PKt.isPro` result, so cameras and frames always
                // agree on the unlocked state.
                cameraAdapter2.isSubscribed = PKt.isPro(proUnlocks);
                // A full rebind, so every visible row redraws with the new flag.
                cameraAdapter2.notifyDataSetChanged();
                FrameAdapter frameAdapter2 = editCameraPanel.frameAdapter;
                frameAdapter2.proUnlocked = PKt.isPro(proUnlocks);
                frameAdapter2.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
            case 6: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                FragmentEditCameraBinding binding = editCameraPanel.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // The apply-to-all control only shows its selected state here; its visibility is
                // set in `onList`.
                binding.clApplyToAll.setSelected(booleanValue);
                return Unit.INSTANCE;
            }
            case 7: {
                // For kind 7, `onCamera` falls to its default branch, which only refreshes that
                // camera's row.
                onCamera((AnalogCamera) obj);
                return Unit.INSTANCE;
            }
            default: {
                // Any kind without its own case ends in `onList`'s default branch, which sets the
                // apply-to-all visibility from the list size.
                onList((List) obj);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Switches on `kind` like `emit` and returns `Unit.INSTANCE` from every branch that does not
     * throw.
     */
    public final Object onList(List items) {
        int i = this.kind;
        EditCameraPanel editCameraPanel = this.panel;
        switch (i) {
            case 0: {
                // Only cameras that support the current media type are listed.
                CameraAdapter cameraAdapter = editCameraPanel.cameraAdapter;
                // Read when the list arrives, so the filter uses the media type current at that
                // moment.
                EditMediaType mediaType = editCameraPanel.getEditVM().mediaType;
                ArrayList arrayList;
                // Example: given three cameras of which only one returns true from `getVideo`,
                // VIDEO mode keeps a list of one; an empty input gives an empty list.
                switch (mediaType) {
                    case VIDEO: {
                        arrayList = new ArrayList();
                        for (Object obj2 : items) {
                            if (((CommonCamera) obj2).getVideo()) {
                                arrayList.add(obj2);
                            }
                        }
                        break;
                    }
                    case IMAGE: {
                        arrayList = new ArrayList();
                        for (Object obj2 : items) {
                            if (((CommonCamera) obj2).getSupportPhotoMode()) {
                                arrayList.add(obj2);
                            }
                        }
                        break;
                    }
                    case LIVE_PHOTO: {
                        arrayList = new ArrayList();
                        for (Object obj2 : items) {
                            if (((CommonCamera) obj2).getSupportLiveMode()) {
                                arrayList.add(obj2);
                            }
                        }
                        break;
                    }
                    default:
                        // Reached for an enum value not named above; a null media type would
                        // already throw `NullPointerException` at the switch.
                        throw new NoWhenBranchMatchedException();
                }
                // The adapter gets a new list each time, so the emitted list itself is not
                // changed.
                cameraAdapter.cameras = arrayList;
                cameraAdapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
            case 1: {
                FrameAdapter frameAdapter = editCameraPanel.frameAdapter;
                // Unlike the camera branch, frames are neither filtered nor copied: the adapter
                // holds the emitted list object.
                frameAdapter.frames = items;
                frameAdapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
            default: {
                FragmentEditCameraBinding binding = editCameraPanel.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Apply-to-all is hidden only for exactly one item; for example, a size of 0 or 3
                // leaves it visible. INVISIBLE keeps its space in the layout.
                binding.clApplyToAll.setVisibility(items.size() == 1 ? View.INVISIBLE : View.VISIBLE);
                return Unit.INSTANCE;
            }
        }
    }

    public final Object onCamera(AnalogCamera analogCamera) {
        int i = this.kind;
        EditCameraPanel editCameraPanel = this.panel;
        switch (i) {
            case 2: {
                // Stores the selection before updating the adapter, as the frame branch in `emit`
                // does.
                editCameraPanel.selectedCamera = analogCamera;
                editCameraPanel.cameraAdapter.updateSelection(analogCamera);
                // A negative index, when the camera is filtered out for the current media type,
                // skips the scroll.
                int indexOfCamera = editCameraPanel.cameraAdapter.indexOfCamera(analogCamera);
                if (indexOfCamera >= 0) {
                    FragmentEditCameraBinding binding = editCameraPanel.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // Mode 0 makes the task scroll the camera list.
                    binding.rvCamera.post(new ScrollToPositionTask(editCameraPanel, indexOfCamera, 0));
                }
                return Unit.INSTANCE;
            }
            default: {
                // Only this camera's row is refreshed, with 4 passed unchanged to the adapter.
                editCameraPanel.cameraAdapter.notifyCameraChanged(analogCamera, 4);
                return Unit.INSTANCE;
            }
        }
    }
}
