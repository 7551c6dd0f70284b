/*
 * Collects values from several edit-screen flows into EditActivity, with $classId choosing which
 * flow an instance serves. Ids 0 and 1 and any id other than 2 to 4 take booleans; 2 takes the
 * selected EditTab, 3 an AnalogCamera and 4 a CameraFrame. Boolean values go through applyFlag: id
 * 0 stamps the selected camera, frame and processing state on every item, id 1 toggles the loading
 * view, and any other id sets the enabled flag of the current item. The current item is the
 * itemsState entry at the index held in progressFlow, and every per-item path skips an empty list.
 * Each emit returns Unit without suspending.
 */
package com.prilaren.camcorder.activity;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;

import java.util.List;

import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditFlowCollector implements FlowCollector {
    /**
     * Fixed at construction and read again by applyFlag, so ids 0 and 1 reach the same-numbered
     * cases there, while any other boolean id falls to its default branch.
     */
    public final int $classId;
    public final EditActivity this$0;

    public EditFlowCollector(EditActivity editActivity, int classId) {
        this.$classId = classId;
        this.this$0 = editActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.$classId) {
            case 0:
                return applyFlag(((Boolean) obj).booleanValue(), continuation);
            case 1:
                return applyFlag(((Boolean) obj).booleanValue(), continuation);
            case 2:
                EditTab editTab = (EditTab) obj;
                // Both navigation hosts must exist and have a controller before anything changes;
                // if either is missing, the tab switch is dropped without notice and this emission
                // is not retried.
                Fragment bottomFragment = this.this$0.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_container);
                NavHostFragment bottomHost = bottomFragment instanceof NavHostFragment ? (NavHostFragment) bottomFragment : null;
                if (bottomHost == null) {
                    return Unit.INSTANCE;
                }
                NavController navController = bottomHost.getNavController();
                if (navController == null) {
                    return Unit.INSTANCE;
                }
                Fragment topFragment = this.this$0.getSupportFragmentManager().findFragmentById(R.id.edit_top_container);
                NavHostFragment topHost = topFragment instanceof NavHostFragment ? (NavHostFragment) topFragment : null;
                if (topHost == null) {
                    return Unit.INSTANCE;
                }
                NavController topNavController = topHost.getNavController();
                if (topNavController == null) {
                    return Unit.INSTANCE;
                }
                switch (editTab) {
                    case CAMERA:
                        // Each navigate call is wrapped on its own, so a failure in the bottom
                        // host still lets the top host, the tab strip and the background update.
                        try {
                            navController.navigate(R.id.edit_camera_panel);
                        } catch (Exception ignored) {
                        }
                        try {
                            topNavController.navigate(R.id.edit_state_fragment);
                        } catch (Exception ignored) {
                        }
                        View tabContainer = this.this$0.binding.editTabContainer;
                        // The tab strip shows on the camera and cut tabs.
                        tabContainer.setVisibility(View.VISIBLE);
                        // The camera and cut tabs share this background and the state fragment on
                        // top; only the size tab uses the other colour and the crop fragment.
                        this.this$0.binding.getRoot().setBackgroundColor(Color.parseColor("#141418"));
                        com.bumptech.glide.Analytics.logEdit("\u7f16\u8f91\u9875_\u76f8\u673a\u9875");
                        break;
                    case CUT:
                        try {
                            navController.navigate(R.id.edit_cut_panel);
                        } catch (Exception ignored) {
                        }
                        try {
                            topNavController.navigate(R.id.edit_state_fragment);
                        } catch (Exception ignored) {
                        }
                        View tabContainer2 = this.this$0.binding.editTabContainer;
                        tabContainer2.setVisibility(View.VISIBLE);
                        this.this$0.binding.getRoot().setBackgroundColor(Color.parseColor("#141418"));
                        com.bumptech.glide.Analytics.logEdit("\u7f16\u8f91\u9875_\u65f6\u957f\u9875");
                        break;
                    case SIZE:
                        try {
                            navController.navigate(R.id.edit_size_panel);
                        } catch (Exception ignored) {
                        }
                        try {
                            topNavController.navigate(R.id.edit_crop_fragment);
                        } catch (Exception ignored) {
                        }
                        // Copies the current ratio and crop rect into the working fields before
                        // the crop screen opens, so editing starts from the applied values;
                        // RectF.set copies the coordinates into the existing rect instead of
                        // sharing the flow's instance.
                        EditVM editViewModel = this.this$0.getEditViewModel();
                        editViewModel.cropRatio = editViewModel.ratioFlow.getValue();
                        editViewModel.cropRect.set(editViewModel.cropRectFlow.getValue());
                        View tabContainer3 = this.this$0.binding.editTabContainer;
                        // The tab strip is hidden only while the size tab is open.
                        tabContainer3.setVisibility(View.GONE);
                        this.this$0.binding.getRoot().setBackgroundColor(Color.parseColor("#1E1E24"));
                        com.bumptech.glide.Analytics.logEdit("\u7f16\u8f91\u9875_\u6bd4\u4f8b\u9875");
                        // Incremented on each switch to the size tab and never on the other tabs.
                        this.this$0.getEditViewModel().frameCounter++;
                        break;
                    default:
                        break;
                }
                return Unit.INSTANCE;
            case 3:
                AnalogCamera analogCamera = (AnalogCamera) obj;
                // Writes the camera id only into the current item, and other items keep theirs; a
                // progressFlow index outside the list makes get throw.
                if (!((List) this.this$0.getEditViewModel().itemsState.getValue()).isEmpty()) {
                    ((CameraAttributeItem) ((List) this.this$0.getEditViewModel().itemsState.getValue()).get(((Number) this.this$0.getEditViewModel().progressFlow.getValue()).intValue())).setCameraId(analogCamera.getId());
                }
                return Unit.INSTANCE;
            case 4:
                CameraFrame cameraFrame = (CameraFrame) obj;
                if (!((List) this.this$0.getEditViewModel().itemsState.getValue()).isEmpty()) {
                    ((CameraAttributeItem) ((List) this.this$0.getEditViewModel().itemsState.getValue()).get(((Number) this.this$0.getEditViewModel().progressFlow.getValue()).intValue())).setFrameId(cameraFrame.getId());
                }
                return Unit.INSTANCE;
            default:
                return applyFlag(((Boolean) obj).booleanValue(), continuation);
        }
    }

    public final Object applyFlag(boolean flag, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.$classId) {
            case 0:
                if (flag) {
                    // Acts only on true, so a false value leaves the items as they are; each item
                    // gets the ids of the camera and frame currently selected in the camera view
                    // model, and enabled copies processingFlow rather than the emitted flag.
                    for (CameraAttributeItem cameraAttributeItem : (Iterable<CameraAttributeItem>) this.this$0.getEditViewModel().itemsState.getValue()) {
                        cameraAttributeItem.setCameraId(this.this$0.cameraViewModel.getValue().selectedCamera.getValue().getId());
                        cameraAttributeItem.setFrameId(this.this$0.cameraViewModel.getValue().selectedFrame.getValue().getId());
                        cameraAttributeItem.enabled = this.this$0.getEditViewModel().processingFlow.getValue();
                    }
                }
                return unit;
            case 1:
                View loading = this.this$0.binding.loading;
                // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
                loading.setVisibility(flag ? View.VISIBLE : View.GONE);
                return unit;
            default:
                // Fallback for ids other than 0 and 1: the emitted boolean becomes the enabled
                // state of the current item only.
                if (!((List) this.this$0.getEditViewModel().itemsState.getValue()).isEmpty()) {
                    ((CameraAttributeItem) ((List) this.this$0.getEditViewModel().itemsState.getValue()).get(((Number) this.this$0.getEditViewModel().progressFlow.getValue()).intValue())).enabled = flag;
                }
                return unit;
        }
    }
}
