/*
 * One Runnable with two jobs for the capture fragment, chosen by branch. Branch 0 lets the
 * postponed enter transition start. Any other value scrolls the capture list smoothly to its last
 * item.
 */
package com.prilaren.camcorder.project.frag;

import com.prilaren.camcorder.databinding.FragmentProjectCaptureBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ProjectCaptureRunnable implements Runnable {
    public final ProjectCaptureFragment fragment;
    /**
     * 0 starts the transition; any other value scrolls to the end.
     */
    public final int branch;

    public ProjectCaptureRunnable(ProjectCaptureFragment fragment, int branch) {
        this.branch = branch;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int branch = this.branch;
        ProjectCaptureFragment fragment = this.fragment;
        switch (branch) {
            case 0:
                KProperty[] properties = ProjectCaptureFragment.properties;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.startPostponedEnterTransition();
                break;

            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                KProperty[] captureProperties = ProjectCaptureFragment.properties;
                // The index of the last item is clamped at zero: an empty list gives size 0, so -1
                // becomes 0 and the scroll target stays valid.
                int it = ((List) fragment.getCaptureVm().itemsFlow.getValue()).size() - 1;
                int newPosition = it < 0 ? 0 : it;
                FragmentProjectCaptureBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                } else {
                    binding.captureList.smoothScrollToPosition(newPosition);
                }
        }

    }
}
