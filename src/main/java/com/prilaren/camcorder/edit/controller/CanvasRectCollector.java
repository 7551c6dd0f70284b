/*
 * Copies crop rectangles and active-tab changes from EditVM into the owner's transform and
 * refreshes the preview. Kind 0 receives each new crop rectangle, and kind 1 receives each new
 * EditTab. On the SIZE tab, both paths store the full unit rectangle (0,0)-(1,1) instead of the
 * crop. Each path ends by scheduling work on the owner's render thread.
 */
package com.prilaren.camcorder.edit.controller;

import android.graphics.RectF;

import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditVM;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;

public final class CanvasRectCollector implements FlowCollector {

    public final GlPreviewController owner;
    public final EditVM viewModel;
    /**
     * Set only by the constructor that is used: (viewModel, owner) gives 0, and (owner, viewModel)
     * gives 1.
     */
    public final int kind;

    @Override
    public Object emit(Object o, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        RectF ref = null;

        switch (kind) {
            case 0:
                RectF it = (RectF) o;
                EditTab v = viewModel.activePanelState.getValue();
                CameraAttributeItem p = owner.transform;
                // The tab is read at emission time, so a crop that arrives while SIZE is active is
                // replaced in the preview transform. The view model's own crop flow value is not
                // changed.
                if (v == EditTab.SIZE) {
                    it = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
                }
                p.cropRect = it;
                // Marks the transform as changed before the render-thread run that reads it.
                owner.dirty = true;
                GlPreviewController.runOnRenderThread(owner);
                break;
            default:
                EditTab activeTab = (EditTab) o;

                // The size tab shows the whole frame instead of the crop.
                if (activeTab != EditTab.SIZE) {
                    // Leaving the SIZE tab restores the latest crop from the flow, because
                    // cropRect was overwritten with the unit rectangle while SIZE was active.
                    ref = viewModel.cropRectFlow.getValue();
                } else {
                    ref = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
                }
                CameraAttributeItem p1 = owner.transform;
                p1.cropRect = ref;
                // The crop update goes through readyCallback first. Vertices are then rebuilt, and
                // only after that are the ready flag and border color changed and a render
                // scheduled.
                owner.readyCallback.invoke(new CropRectUpdateLambda(owner));
                GlPreviewController.updateVertices(owner);
                // True only while the SIZE tab is active.
                owner.ready = activeTab == EditTab.SIZE;
                // Writes into the owner's array in place, so the next render-thread run sees the
                // new color without a field reassignment.
                float[] it1 = owner.borderColor;
                if (activeTab == EditTab.SIZE) {
                    it1[0] = 0.1764706F;
                    it1[1] = 0.1764706F;
                    it1[2] = 0.21176472F;
                } else {
                    it1[0] = 0.078431375F;
                    it1[1] = 0.078431375F;
                    it1[2] = 0.09411765F;
                }
                GlPreviewController.runOnRenderThread(owner);
                return unit;
        }

        return unit;
    }

    public CanvasRectCollector(EditVM viewModel, GlPreviewController owner) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.owner = owner;
    }

    public CanvasRectCollector(GlPreviewController owner, EditVM viewModel) {
        this.kind = 1;
        this.owner = owner;
        this.viewModel = viewModel;
    }
}
