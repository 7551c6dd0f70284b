/*
 * Click handler for the project screen, chosen by branch. Branch 0 turns multi-select on in the
 * project view model, and any other branch turns it off.
 */
package com.prilaren.camcorder.project.frag;

import android.view.View;

import com.prilaren.camcorder.project.vm.ProjectVM;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectVMClickListener implements View.OnClickListener {

    public final Lazy projectVMDelegate;
    /**
     * 0 enables multi-select; any other value disables it.
     */
    public final int branch;

    public ProjectVMClickListener(final Lazy lazyValue, int branch) {
        this.branch = branch;
        this.projectVMDelegate = lazyValue;
    }

    @Override
    public final void onClick(View view) {
        int branch = this.branch;
        Lazy projectVM_delegate = this.projectVMDelegate;
        switch (branch) {
            case 0:
                int initialIndex = ProjectFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(projectVM_delegate, "$projectVM$delegate");
                // Reading the Lazy creates the view model on first use, so the first click may
                // build it.
                ProjectVM projectVM = (ProjectVM) projectVM_delegate.getValue();
                projectVM.enableMultiSelect();
                break;

            default:
                int initialIndex2 = ProjectFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(projectVM_delegate, "$projectVM$delegate");
                ProjectVM projectVM1 = (ProjectVM) projectVM_delegate.getValue();
                projectVM1.disableMultiSelect();

        }

    }
}
