package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import attribute.AttributeChangeCommand;
import attribute.CameraAttributeItem;
import attribute.CameraAttributes;

import com.prilaren.camcorder.databinding.FragmentEditTabBinding;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PrefsStore;
import com.prilaren.camcorder.edit.vm.EditCameraVM;
import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Click handler shared by the edit tabs. type picks the action: 0 is the camera tab, 1 the size
 * tab, 2 the cut tab, and any other value toggles portrait.
 */
public final class EditTabClickListener implements View.OnClickListener {

    public final int type;

    public final EditTabPanel panel;

    public EditTabClickListener(EditTabPanel panel, int type) {
        this.type = type;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                panel.getViewModel().setTab(EditTab.CAMERA);
                return;
            }
            case 1: {
                panel.getViewModel().setTab(EditTab.SIZE);
                // The size is reset only when portraitFlag is true. Selecting the tab alone keeps
                // the current size.
                Boolean portrait = (Boolean) panel.getViewModel().portraitFlag.getValue();
                if (portrait) {
                    panel.getViewModel().resetSize();
                }
                return;
            }
            case 2: {
                panel.getViewModel().setTab(EditTab.CUT);
                return;
            }
            default: {
                PrefsStore prefs = AppDataPrefs.INSTANCE;
                // The new-feature marker is hidden on the first portrait click, and the stored
                // flag keeps it hidden on later clicks.
                boolean hasShow = prefs.getBoolean2("has_show_edit_portrait", false);
                if (!hasShow) {
                    prefs.putBoolean("has_show_edit_portrait", true);
                    FragmentEditTabBinding r = panel.binding;
                    View ivPortraitNew = r.ivPortraitNew;
                    ivPortraitNew.setVisibility(View.GONE);
                }
                // state before the toggle, kept for undo
                List<CameraAttributeItem> attributes = (List<CameraAttributeItem>) panel.getViewModel().attributes.getValue();

                // The values are copied into new lists here because the items themselves are
                // changed in place further down. Taking the copy after the toggle would lose the
                // pre-toggle state.
                List<Integer> ids = attributes.stream().map(it -> it.id).collect(Collectors.toList());
                List<String> labels = attributes.stream().map(it -> it.label).collect(Collectors.toList());
                List<Boolean> enabledState = attributes.stream().map(it -> it.enabled).collect(Collectors.toList());

                EditCameraVM cameraVM = (EditCameraVM) panel.cameraVM.getValue();
                boolean gridVisible = (Boolean) cameraVM.gridVisible.getValue();

                CameraAttributes cameraAttributes = new CameraAttributes(ids, labels, enabledState, gridVisible);

                Boolean portraitEnabled = (Boolean) panel.getViewModel().portraitEnabled.getValue();

                // The event name is chosen from the state before the toggle, so turning portrait
                // on logs the first name.
                if (!portraitEnabled) {
                    com.bumptech.glide.d.K("编辑人像图_开启");
                } else {
                    com.bumptech.glide.d.K("编辑人像图_关闭");
                }
                panel.getViewModel().setPortraitEnabled(!portraitEnabled);

                // This is read after setPortraitEnabled. While the grid is visible, every
                // attribute's enabled value follows the new portrait value.
                if ((Boolean) cameraVM.gridVisible.getValue()) {
                    List<CameraAttributeItem> attributes2 = (List<CameraAttributeItem>) panel.getViewModel().attributes.getValue();
                    for (CameraAttributeItem item : attributes2) {
                        item.enabled = (Boolean) panel.getViewModel().portraitEnabled.getValue();
                    }
                }

                // state after the toggle
                List<CameraAttributeItem> attributes2 = (List<CameraAttributeItem>) panel.getViewModel().attributes.getValue();

                List<Integer> ids2 = attributes2.stream().map(it -> it.id).collect(Collectors.toList());
                List<String> labels2 = attributes2.stream().map(it -> it.label).collect(Collectors.toList());
                List<Boolean> enabledState2 = attributes2.stream().map(it -> it.enabled).collect(Collectors.toList());

                // gridVisible is read again so the after-state reflects current values, not the
                // earlier snapshot.
                EditCameraVM cameraVM2 = (EditCameraVM) panel.cameraVM.getValue();
                boolean gridVisible2 = (Boolean) cameraVM2.gridVisible.getValue();

                CameraAttributes cameraAttributes2 = new CameraAttributes(ids2, labels2, enabledState2, gridVisible2);
                EditUndoRedoVM undoRedoVM = (EditUndoRedoVM) panel.undoRedoVM.getValue();
                // The undo entry holds both snapshots, so undo restores the pre-toggle attributes
                // and grid flag.
                undoRedoVM.recordEdit(new AttributeChangeCommand(cameraAttributes, cameraAttributes2));
                return;
            }
        }
    }

}
