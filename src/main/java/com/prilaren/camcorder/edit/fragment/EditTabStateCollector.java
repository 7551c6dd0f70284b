/*
 * Receives values from flows and mirrors them onto the edit tab bar views, with type choosing how
 * the emitted value is read. Type 0 takes an EditTab, selects the matching size, camera or cut tab
 * and deselects the other two; any other tab value leaves all three deselected. Type 1 takes a
 * Boolean and sets the portrait tab's selected state. Any other type takes a P and shows or hides
 * the VIP badge. Every branch returns Unit.INSTANCE, so emit completes without suspending.
 */
package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import app.device.DeviceCompat;

import com.prilaren.camcorder.databinding.FragmentEditTabBinding;
import com.prilaren.camcorder.edit.vm.EditMediaType;
import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EditTabStateCollector implements FlowCollector {

    /**
     * Must match the flow being collected, because each branch casts the emitted value to its own
     * class. A mismatch throws ClassCastException.
     */
    public final int type;

    public final EditTabPanel panel;

    public EditTabStateCollector(EditTabPanel panel, int type) {
        this.type = type;
        this.panel = panel;
    }

    @Override
    public Object emit(Object o, Continuation continuation) {
        switch (type) {
            case 0: {
                EditTab editTab = (EditTab) o;
                FragmentEditTabBinding r = panel.binding;
                View sizeTab = r.sizeTab;

                boolean it = editTab == EditTab.SIZE;

                sizeTab.setSelected(it);
                //
                FragmentEditTabBinding r1 = panel.binding;
                View cameraTab = r1.cameraTab;

                boolean it1 = editTab == EditTab.CAMERA;

                cameraTab.setSelected(it1);
                //
                FragmentEditTabBinding r11 = panel.binding;
                View cutTab = r11.cutTab;

                boolean it2 = editTab == EditTab.CUT;

                cutTab.setSelected(it2);
                //
                return Unit.INSTANCE;
            }
            case 1: {
                boolean portraitEnabled = (Boolean) o;
                FragmentEditTabBinding r = panel.binding;
                View portraitTab = r.portraitTab;
                portraitTab.setSelected(portraitEnabled);

                return Unit.INSTANCE;
            }
            default: {
                // mediaType is read from the edit view model only when a P value is emitted. A
                // later media type change does not refresh the badge until the next emission.
                P p = (P) o;
                FragmentEditTabBinding r = panel.binding;
                View ivPortraitVip = r.ivPortraitVip;

                // The VIP badge shows only for image media, when P is not pro and
                // DeviceCompat.isSupported is true. In every other case it is hidden.
                ivPortraitVip.setVisibility(
                        panel.getEditVm().mediaType == EditMediaType.IMAGE &&
                                !PKt.isPro(p) &&
                                DeviceCompat.isSupported ?
                                View.VISIBLE : View.GONE
                );

                return Unit.INSTANCE;
            }
        }
    }

}
