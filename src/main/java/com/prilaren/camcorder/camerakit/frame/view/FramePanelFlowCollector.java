/*
 * Pushes values from FramePanel's flows into its frame and special-effect adapters, with one
 * collector per flow and mode choosing how each value is treated. Mode 0 takes the selected
 * CameraFrame, mode 1 the frame list, mode 2 the selected SpecialEffect and mode 3 the effect
 * list. Any other mode takes a P value whose pro status unlocks items in both adapters. emit never
 * suspends: it updates the adapters and RecyclerViews directly and returns Unit.
 */
package com.prilaren.camcorder.camerakit.frame.view;

import com.prilaren.camcorder.camerakit.frame.adapter.FrameAdapter;
import com.prilaren.camcorder.camerakit.helper.layoutmanager.ArcLayoutManager;
import com.prilaren.camcorder.camerakit.specialeffect.adapter.SpecialEffectAdapter;
import com.prilaren.camcorder.databinding.PanelFrameBinding;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FramePanelFlowCollector implements FlowCollector {
    /**
     * Fixed for each instance. applyItems reads it too, so list values must come from mode 1 or 3.
     */
    public final int mode;
    public final FramePanel panel;

    public FramePanelFlowCollector(FramePanel framePanel, int i) {
        this.mode = i;
        this.panel = framePanel;
    }

    /**
     * Replaces an adapter's whole list, then reapplies ITEM_SIZE_DP to that adapter's
     * ArcLayoutManager and requests a layout so the arc lays out the new items again. Mode 1
     * targets frames, and every other mode, including 3, targets effects.
     */
    public final Object applyItems(List list) {
        ArcLayoutManager arcLayoutManager;
        Unit unitValue = Unit.INSTANCE;
        int i = this.mode;
        FramePanel framePanel = this.panel;
        switch (i) {
            case 1:
                FrameAdapter frameAdapter = framePanel.frameAdapter;
                frameAdapter.getClass();
                Intrinsics.checkNotNullParameter(list, "value");
                // notifyDataSetChanged rebinds every row, because the old and new lists are not
                // compared.
                frameAdapter.frames = list;
                frameAdapter.notifyDataSetChanged();
                ArcLayoutManager arcLayoutManager2 = framePanel.frameArcLayoutManager;
                if (arcLayoutManager2 != null) {
                    arcLayoutManager = arcLayoutManager2;
                    arcLayoutManager.itemSize = FramePanel.ITEM_SIZE_DP;
                    arcLayoutManager.requestLayout();
                    return unitValue;
                }
                // Throws when frameArcLayoutManager is null, so frame lists must not arrive before
                // it is set.
                Intrinsics.throwUninitializedPropertyAccessException("frameArcLayoutManager");
                throw null;
            default:
                SpecialEffectAdapter specialEffectAdapter = framePanel.effectAdapter;
                specialEffectAdapter.getClass();
                Intrinsics.checkNotNullParameter(list, "value");
                specialEffectAdapter.effects = list;
                specialEffectAdapter.notifyDataSetChanged();
                ArcLayoutManager arcLayoutManager3 = framePanel.effectArcLayoutManager;
                if (arcLayoutManager3 != null) {
                    arcLayoutManager = arcLayoutManager3;
                    arcLayoutManager.itemSize = FramePanel.ITEM_SIZE_DP;
                    arcLayoutManager.requestLayout();
                    return unitValue;
                }
                Intrinsics.throwUninitializedPropertyAccessException("effectArcLayoutManager");
                throw null;
        }
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int i = this.mode;
        FramePanel framePanel = this.panel;
        switch (i) {
            case 0:
                // setSelectedFrame returns a position, and only a non-negative one scrolls
                // rvFrame. A negative result updates the selection without scrolling.
                int indexOf = framePanel.frameAdapter.setSelectedFrame((CameraFrame) obj);
                if (indexOf >= 0) {
                    PanelFrameBinding panelFrameBinding = framePanel.binding;
                    if (panelFrameBinding != null) {
                        panelFrameBinding.rvFrame.smoothScrollToPosition(indexOf);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                }
                return unitValue;
            case 1:
                applyItems((List) obj);
                return unitValue;
            case 2:
                SpecialEffect specialEffect = (SpecialEffect) obj;
                SpecialEffectAdapter specialEffectAdapter = framePanel.effectAdapter;
                specialEffectAdapter.getClass();
                Intrinsics.checkNotNullParameter(specialEffect, "effect");
                // Example: if the current selection is at row 2 and the new effect is at row 5,
                // oldPosition is 2 and newPosition is 5. Both rows rebind with payload 0 and
                // rvSpecialEffect scrolls to 5. Emitting the effect that is already selected gives
                // newPosition -1, so only row 2 rebinds and nothing scrolls. oldPosition must be
                // read before selectedEffect is overwritten, or both lookups would find the new
                // effect.
                int oldPosition = specialEffectAdapter.indexOf(specialEffectAdapter.selectedEffect);
                int newPosition = Intrinsics.areEqual(specialEffect, specialEffectAdapter.selectedEffect) ^ true ? specialEffectAdapter.indexOf(specialEffect) : -1;
                specialEffectAdapter.selectedEffect = specialEffect;
                if (oldPosition != -1) {
                    specialEffectAdapter.notifyItemChanged(oldPosition, 0);
                }
                if (newPosition != -1) {
                    specialEffectAdapter.notifyItemChanged(newPosition, 0);
                }
                if (newPosition >= 0) {
                    PanelFrameBinding panelFrameBinding2 = framePanel.binding;
                    if (panelFrameBinding2 != null) {
                        panelFrameBinding2.rvSpecialEffect.smoothScrollToPosition(newPosition);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                }
                return unitValue;
            case 3:
                applyItems((List) obj);
                return unitValue;
            default:
                // Pro status is read from P for each adapter, and both get a full refresh so every
                // row rebinds with the new proUnlocked value.
                P p = (P) obj;
                FrameAdapter frameAdapter = framePanel.frameAdapter;
                frameAdapter.proUnlocked = PKt.isPro(p);
                frameAdapter.notifyDataSetChanged();
                boolean pro = PKt.isPro(p);
                SpecialEffectAdapter specialEffectAdapter2 = framePanel.effectAdapter;
                specialEffectAdapter2.proUnlocked = pro;
                specialEffectAdapter2.notifyDataSetChanged();
                return unitValue;
        }
    }
}
