/*
 * Collects three flows for the project list fragment, chosen by branch. Branch 0 receives the
 * project list: an empty list lets the grandparent fragment start its postponed transition, and a
 * non-empty one is diffed into the adapter. Branch 1 shows or hides the multi-select bottom bar
 * from a boolean, and any other branch does so from a count. Both write the same view, so the last
 * emission decides it.
 */
package com.prilaren.camcorder.project.frag;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import com.prilaren.camcorder.databinding.FragmentProjectListBinding;
import com.prilaren.camcorder.project.view.ProjectListAdapter;
import com.prilaren.camcorder.project.view.ProjectListSubmitCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProjectListCollector implements FlowCollector {
    public final int branch;
    /**
     * The list fragment whose adapter and binding receive the updates.
     */
    public final ProjectListFragment fragment;

    public ProjectListCollector(ProjectListFragment fragment, int branch) {
        this.branch = branch;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int branch = this.branch;
        ProjectListFragment fragment = this.fragment;
        switch (branch) {
            case 0:
                List it = (List) value;
                if (it.isEmpty()) {
                    // Nothing to show, so the enclosing transition can start right away
                    Fragment parentFragment = fragment.getParentFragment();
                    // Either parent may be absent; the transition starts only when both levels
                    // exist.
                    if (parentFragment != null) {
                        Fragment pParentFragment = parentFragment.getParentFragment();
                        if (pParentFragment != null) {
                            pParentFragment.startPostponedEnterTransition();
                        }
                    }
                } else {
                    ProjectListAdapter adapter = fragment.adapter.getValue();
                    adapter.getClass();
                    // The old items are copied first, because the adapter's own list is
                    // overwritten below and the diff needs both lists.
                    ArrayList arrayList = new ArrayList();
                    ArrayList dataSet = adapter.items;
                    arrayList.addAll(dataSet);
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.addAll(it);
                    // The adapter's list is replaced before the diff is dispatched, so rows bound
                    // during the update already read the new data.
                    dataSet.clear();
                    dataSet.addAll(arrayList2);
                    ProjectListSubmitCallback callback = new ProjectListSubmitCallback(arrayList, arrayList2);
                    // The callback compares the old snapshot with the new list, and only the
                    // changed rows are notified, not the whole list.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                    Intrinsics.checkNotNullExpressionValue(diffResult, "calculateDiff(...)");
                    diffResult.dispatchUpdatesTo(adapter);
                }

                return unitValue;

            case 1:
                boolean mb = (Boolean) value;
                FragmentProjectListBinding binding1 = fragment.binding;
                if (binding1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View view1 = binding1.clMultiSelectBottom;
                Intrinsics.checkNotNullExpressionValue(view1, "clMultiSelectBottom");
                // GONE, so the bottom bar takes no space when
                // multi-select is off.
                view1.setVisibility(!mb ? View.GONE : View.VISIBLE);
                return unitValue;

            default:
                int count = ((Number) value).intValue();
                FragmentProjectListBinding binding2 = fragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View view2 = binding2.clMultiSelectBottom;
                Intrinsics.checkNotNullExpressionValue(view2, "clMultiSelectBottom");
                // A count of 1 or more shows the bar; 0 or a negative count hides it with GONE.
                view2.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                return unitValue;
        }
    }
}
