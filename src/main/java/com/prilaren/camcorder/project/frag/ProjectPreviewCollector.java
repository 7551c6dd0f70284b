/*
 * Collects six preview flows into the preview fragment, chosen by branch. Branch 0 replaces the
 * adapter's item list and rebinds it. Branch 1 sets the selected index, branch 2 updates the
 * camera info through a suspend call, and branch 3 sets the fade view's alpha. Branch 4 hides or
 * shows the controls around the video, and any other branch stores a pending seek position on the
 * adapter.
 */
package com.prilaren.camcorder.project.frag;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.prilaren.camcorder.databinding.FragmentProjectPreviewBinding;
import com.prilaren.camcorder.exoplayer.preview.AlbumPreviewAdapter;
import com.prilaren.camcorder.model.camera.AnalogCamera;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProjectPreviewCollector implements FlowCollector {
    public final int branch;
    public final ProjectPreviewFragment fragment;

    public ProjectPreviewCollector(ProjectPreviewFragment fragment, int branch) {
        this.branch = branch;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result;
        Unit unit = Unit.INSTANCE;
        int branch = this.branch;
        ProjectPreviewFragment fragment = this.fragment;
        switch (branch) {
            case 0:
                List items = (List) value;
                AlbumPreviewAdapter adapter = fragment.getPreviewAdapter();
                adapter.getClass();
                Intrinsics.checkNotNullParameter(items, "value");
                adapter.items = items;
                // The whole list is swapped with no diff, so every visible row is rebound.
                adapter.notifyDataSetChanged();
                result = unit;
                break;

            case 1:
                int oldIndex = ((Number) value).intValue();
                AlbumPreviewAdapter adapter1 = fragment.getPreviewAdapter();
                adapter1.setSelectedIndex(oldIndex);
                result = unit;
                break;

            case 2:
                AnalogCamera camera = (AnalogCamera) value;
                result = ProjectPreviewFragment.updateCameraInfo(fragment, camera, continuation);
                // updateCameraInfo may suspend; its suspended marker is passed up so the collector
                // waits, and any other result is turned into Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;


            case 3:
                float alpha = ((Number) value).floatValue();
                FragmentProjectPreviewBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }

                View view1 = binding.fadeView;
                // The value is used as the alpha as it is, with no clamping here.
                view1.setAlpha(alpha);
                result = unit;
                break;

            case 4:
                boolean hide = (Boolean) value;
                FragmentProjectPreviewBinding visibilityBinding = fragment.binding;
                if (visibilityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                } else {
                    View view2 = visibilityBinding.exceptVideoGroup;
                    Intrinsics.checkNotNullExpressionValue(view2, "exceptVideoGroup");
                    // The group changes only when its state differs from the
                    // flag, so margins are recomputed only when it actually becomes visible.
                    // INVISIBLE keeps its layout space.
                    if ((view2.getVisibility() == View.INVISIBLE) != hide) {
                        FragmentProjectPreviewBinding groupBinding = fragment.binding;
                        if (groupBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("r");
                            throw null;
                        }
                        Group group = groupBinding.exceptVideoGroup;
                        Intrinsics.checkNotNullExpressionValue(group, "exceptVideoGroup");
                        group.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
                        if (!hide) {
                            fragment.updateControlMargins();
                        }
                    }

                    FragmentProjectPreviewBinding controllerBinding = fragment.binding;
                    if (controllerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }

                    // This runs on every emission, even when the group was left unchanged, so the
                    // player's controller is always allowed or blocked to match the flag.
                    controllerBinding.playerView.setCanShowController(!hide);
                    result = unit;
                    break;
                }

            default:
                long time = ((Number) value).longValue();
                AlbumPreviewAdapter adapter2 = fragment.getPreviewAdapter();
                // The time is only stored on the adapter; nothing is sought here.
                adapter2.setPendingSeekPosition(time);
                result = unit;
        }
        return result;
    }
}
