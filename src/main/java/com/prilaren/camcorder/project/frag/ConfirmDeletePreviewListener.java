/*
 * Handles the "yes" button of a preview delete confirmation. It closes the dialog, logs four
 * analytics labels, turns the flash off and reads the id of the item on screen. If that item is
 * the last of several, it pages back one. It then drops every project with that id from the view
 * model's filter list and deletes it in the repository, and it leaves the screen once no camera
 * ids remain.
 */
package com.prilaren.camcorder.project.frag;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.prilaren.camcorder.databinding.FragmentProjectPreviewBinding;
import com.prilaren.camcorder.dialog.BaseDialog;
import com.prilaren.camcorder.dialog.ConfirmDialog;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.project.vm.ProjectPreviewVM;

import java.util.ArrayList;
import java.util.HashSet;

import kotlinx.coroutines.flow.MutableStateFlow;
import java.util.Collection;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDeletePreviewListener implements View.OnClickListener {

    public final ConfirmDialog dialog;
    public final String cameraId;
    public final String frameId;
    public final String specialEffectId;
    /**
     * The preview fragment that owns the pager, the view model and the navigation used after the
     * delete.
     */
    public final ProjectPreviewFragment fragment;

    public ConfirmDeletePreviewListener(ConfirmDialog confirmDialog, String cameraId, String frameId, String specialEffectId, ProjectPreviewFragment fragment) {
        this.dialog = confirmDialog;
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.specialEffectId = specialEffectId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        BaseDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$this_$receiver");
        String cameraId = this.cameraId;
        Intrinsics.checkNotNullParameter(cameraId, "$cameraId");
        String frameId = this.frameId;
        Intrinsics.checkNotNullParameter(frameId, "$frameId");
        String specialEffectId = this.specialEffectId;
        Intrinsics.checkNotNullParameter(specialEffectId, "$specialEffectId");
        ProjectPreviewFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The dialog is closed before any work, so it is gone even if a later step throws.
        dialog.dismiss();

        com.bumptech.glide.Analytics.logPreview("预览页_删除_是");
        com.bumptech.glide.Analytics.logPreview("预览页_删除_相机" + cameraId + "_是");
        com.bumptech.glide.Analytics.logFrame("预览页_删除_边框" + frameId + "_是");
        com.bumptech.glide.Analytics.logEffect("预览页_删除_效果" + specialEffectId + "_是");
        ProjectPreviewVM previewVm = fragment.getPreviewViewModel();
        previewVm.setFlashOn(false);

        // The id is read before anything is removed, so it still names the item the user saw.
        long id = ProjectPreviewFragment.getCurrentPreviewId(fragment);
        // Paging back is only needed when more than one id exists; with one, the screen is left at
        // the end instead.
        if (fragment.getPreviewViewModel().getCameraStateFlow().getValue().length > 1) {
            long[] ids = fragment.getPreviewViewModel().getCameraStateFlow().getValue();
            Intrinsics.checkNotNullParameter(ids, "<this>");
            if (ids.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            } else {
                long lastId = ids[ids.length - 1];
                // The last item is being removed, so step back to the one before it
                if (id == lastId) {
                    FragmentProjectPreviewBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // With ids [a, b, c] and c shown, length 3 minus 2 gives index 1, so b becomes
                    // the current page.
                    int newIndex = fragment.getPreviewViewModel().getCameraStateFlow().getValue().length - 2;
                    binding.playerView.setCurrentItem(newIndex);
                }
            }
        }
        ProjectPreviewVM projectVm = fragment.getPreviewViewModel();
        projectVm.getClass();
        MutableStateFlow stateFlow = projectVm.getFilterState();
        // The list is copied so that a new list object is set on the flow; changing the flow's own
        // list in place would not emit a change.
        ArrayList srcList = new ArrayList((Collection) stateFlow.getValue());
        ArrayList removeItems = new ArrayList();

        // Each project whose id matches is collected, so duplicates of that id are all removed.
        for (Object it2 : srcList) {
            if (((Project) it2).getId() == id) {
                removeItems.add(it2);
            }
        }

        // removeAll with a set drops every element equal to any collected one in a single pass.
        srcList.removeAll(new HashSet(removeItems));
        stateFlow.setValue(new ArrayList<>(srcList));
        ProjectRepository.INSTANCE.deleteProject(id);
        // The isAdded check keeps the navigation lookup away from a fragment that is no longer
        // attached.
        if (fragment.getPreviewViewModel().getCameraStateFlow().getValue().length == 0 && fragment.isAdded()) {
            NavController navController = FragmentKt.findNavController(fragment);
            navController.navigateUp();
        }
    }
}
