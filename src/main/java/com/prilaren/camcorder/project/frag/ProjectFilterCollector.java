/*
 * Collects two flows for the project screen, chosen by branch. Branch 0 receives the project list
 * and checks that the selected camera filter still matches at least one project. If none does, it
 * resets the filter to "all". Any other branch stores an emitted count as the view model's
 * selectedCount.
 */
package com.prilaren.camcorder.project.frag;

import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.vm.ProjectVM;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProjectFilterCollector implements FlowCollector {

    public final Lazy projectVMDelegate;
    /**
     * 0 checks the filter against a project list; any other value records a selected count.
     */
    public final int branch;

    public ProjectFilterCollector(Lazy lazyValue, int branch) {
        this.branch = branch;
        this.projectVMDelegate = lazyValue;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        Lazy delegate = projectVMDelegate;
        int branch = this.branch;
        switch (branch) {
            case 0:
                List it = (List) value;
                String filterKey = (String) ProjectFragment.projectVmOf(delegate).filterKeyFlow.getValue();
                // The "all" filter matches any list, so the scan is skipped; an empty list under
                // any other filter finds no match and resets.
                if (!Intrinsics.areEqual(filterKey, "all")) {
                    Iterator iterator1 = it.iterator();
                    boolean flag = false;
                    while (true) {
                        if (!iterator1.hasNext()) {
                            break;
                        } else {
                            Project project = (Project) iterator1.next();
                            // The filter key is compared with each project's camera value, and the
                            // first match ends the scan.
                            if (Intrinsics.areEqual(project.getCamera(), filterKey)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    // No project is left for the selected camera, so fall back to showing all
                    if (!flag) {
                        ProjectVM projectVM = (ProjectVM) delegate.getValue();
                        projectVM.getClass();
                        projectVM.filterKey.i("all");
                    }
                }

                return unitValue;

            default:
                // The emitted value is a number whose int value becomes selectedCount, replacing
                // the previous count.
                int it2 = ((Number) value).intValue();
                ProjectFragment.projectVmOf(delegate).selectedCount = it2;
                return unitValue;
        }
    }
}
