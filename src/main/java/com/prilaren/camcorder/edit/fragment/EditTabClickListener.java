/*
 * Handles clicks on the edit screen's tab bar, with one listener per tab and type choosing the
 * action. Types 0 to 2 select the camera, size or cut panel in the panel's edit view model, and
 * any other type toggles portrait processing. The toggle path takes a snapshot of item ids, frame
 * ids, enabled flags and grid visibility before the change and another after it. It then records
 * both snapshots as one AttributeChangeCommand in the undo/redo view model.
 */
package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import history.AttributeChangeCommand;
import history.CameraHistoryItem;

import com.prilaren.camcorder.databinding.FragmentEditTabBinding;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PrefsStore;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.vm.EditCameraVM;
import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM;

import java.util.List;
import java.util.stream.Collectors;

public final class EditTabClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 is camera, 1 is size, 2 is cut, and any other value is the
     * portrait toggle.
     */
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
                panel.getEditVm().selectPanel(EditTab.CAMERA);
                return;
            }
            case 1: {
                panel.getEditVm().selectPanel(EditTab.SIZE);
                // togglePlaying runs only while playbackFlow holds true, so a player that is not
                // running is left as it is.
                Boolean portrait = panel.getEditVm().playbackFlow.getValue();
                if (portrait) {
                    panel.getEditVm().togglePlaying();
                }
                return;
            }
            case 2: {
                panel.getEditVm().selectPanel(EditTab.CUT);
                return;
            }
            default: {
                PrefsStore prefs = AppDataPrefs.INSTANCE;
                // The preference flag is written on the first toggle click only. Later clicks skip
                // hiding ivPortraitNew.
                boolean hasShow = prefs.getBoolean("has_show_edit_portrait", false);
                if (!hasShow) {
                    prefs.putBoolean("has_show_edit_portrait", true);
                    FragmentEditTabBinding r = panel.binding;
                    View ivPortraitNew = r.ivPortraitNew;
                    ivPortraitNew.setVisibility(View.GONE);
                }
                // state before the toggle, kept for undo
                List<CameraAttributeItem> attributes = panel.getEditVm().itemsState.getValue();

                // The values are copied into new lists because the loop below changes the enabled
                // field on these same item objects. A snapshot that kept only the items would end
                // up equal to the after snapshot.
                List<String> ids = attributes.stream().map(it -> it.cameraId).collect(Collectors.toList());
                List<String> labels = attributes.stream().map(it -> it.frameId).collect(Collectors.toList());
                List<Boolean> enabledState = attributes.stream().map(it -> it.enabled).collect(Collectors.toList());

                EditCameraVM cameraVM = panel.cameraVM.getValue();
                boolean gridVisible = cameraVM.gridVisible.getValue();

                CameraHistoryItem cameraAttributes = new CameraHistoryItem(ids, labels, enabledState, gridVisible);

                // processingFlow holds the current portrait state. The new state is its negation,
                // and the analytics label is chosen from the old value.
                Boolean portraitEnabled = panel.getEditVm().processingFlow.getValue();

                if (!portraitEnabled) {
                    com.bumptech.glide.Analytics.logPortrait("编辑人像图_开启");
                } else {
                    com.bumptech.glide.Analytics.logPortrait("编辑人像图_关闭");
                }
                panel.getEditVm().setProcessing(!portraitEnabled);

                // Only when the grid is visible is every item's enabled flag overwritten with the
                // value processingFlow now holds. For example, turning portrait on sets all items
                // to true. With the grid hidden, items keep their own flags.
                if (cameraVM.gridVisible.getValue()) {
                    List<CameraAttributeItem> attributes2 = panel.getEditVm().itemsState.getValue();
                    for (CameraAttributeItem item : attributes2) {
                        item.enabled = panel.getEditVm().processingFlow.getValue();
                    }
                }

                // state after the toggle
                List<CameraAttributeItem> attributes2 = panel.getEditVm().itemsState.getValue();

                List<String> ids2 = attributes2.stream().map(it -> it.cameraId).collect(Collectors.toList());
                List<String> labels2 = attributes2.stream().map(it -> it.frameId).collect(Collectors.toList());
                List<Boolean> enabledState2 = attributes2.stream().map(it -> it.enabled).collect(Collectors.toList());

                EditCameraVM cameraVM2 = panel.cameraVM.getValue();
                boolean gridVisible2 = cameraVM2.gridVisible.getValue();

                CameraHistoryItem cameraAttributes2 = new CameraHistoryItem(ids2, labels2, enabledState2, gridVisible2);
                EditUndoRedoVM undoRedoVM = panel.undoRedoVM.getValue();
                // The command is recorded after the toggle has been applied, with the before
                // snapshot passed first and the after snapshot second.
                undoRedoVM.recordEdit(new AttributeChangeCommand(cameraAttributes, cameraAttributes2));
                return;
            }
        }
    }

}
