/*
 * Feeds the cut panel's `PlaybackProgressView` from the edit flows, one flow per instance chosen
 * by `kind`. Kind 0 supplies total duration and frame rate. Kinds 1 to 3 pass times to
 * `onPlayTime`, which switches on the same `kind`: 1 sets the playhead, 2 the trim start and 3 the
 * trim end. Kind 4 replaces the thumbnails. Any other kind sets a fixed width ratio in both the
 * view model and the view. Every branch reads the panel's binding, which must be assigned before
 * collection or an `UninitializedPropertyAccessException` is thrown, and each view change ends
 * with `invalidate` so the view redraws.
 */
package com.prilaren.camcorder.edit.fragment;

import com.prilaren.camcorder.databinding.FragmentEditCutBinding;
import com.prilaren.camcorder.edit.PlaybackProgressView;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

/** Collects the cut panel's flows; {@code kind} selects which flow this instance handles. */
public final class EditCutPlaybackCollector implements FlowCollector {

    /**
     * Fixed per instance; it selects both the branch in `emit` and the branch in `onPlayTime`.
     */
    public final int kind;
    public final EditCutPanel panel;

    public EditCutPlaybackCollector(EditCutPanel editCutPanel, int kind) {
        this.kind = kind;
        this.panel = editCutPanel;
    }

    /**
     * Runs synchronously and returns `Unit.INSTANCE` or the result of `onPlayTime`, which is also
     * `Unit.INSTANCE`.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.kind;
        EditCutPanel editCutPanel = this.panel;
        switch (i) {
            case 0: {
                MediaMetadata mediaMetadata = (MediaMetadata) obj;
                // A null metadata value is ignored, so the view keeps its previous duration and
                // frame rate.
                if (mediaMetadata != null) {
                    FragmentEditCutBinding fragmentEditCutBinding = editCutPanel.binding;
                    if (fragmentEditCutBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    PlaybackProgressView playbackProgressView = fragmentEditCutBinding.playbackProgressView;
                    playbackProgressView.setTotalTime(mediaMetadata.durationS);
                    // The metadata frame rate is narrowed to float for the view's setter.
                    playbackProgressView.setFrameRate((float) mediaMetadata.frameRate);
                    playbackProgressView.invalidate();
                }
                return Unit.INSTANCE;
            }
            case 1:
                // Kinds 1, 2 and 3 share this call; `onPlayTime` tells them apart by `kind`.
                return onPlayTime(((Number) obj).longValue(), continuation);
            case 2:
                return onPlayTime(((Number) obj).longValue(), continuation);
            case 3:
                return onPlayTime(((Number) obj).longValue(), continuation);
            case 4: {
                List list = (List) obj;
                FragmentEditCutBinding fragmentEditCutBinding = editCutPanel.binding;
                if (fragmentEditCutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                PlaybackProgressView playbackProgressView = fragmentEditCutBinding.playbackProgressView;
                // The view's own list is cleared and refilled in place rather than replaced, so an
                // empty emission clears every thumbnail.
                ArrayList thumbList = playbackProgressView.thumbList;
                thumbList.clear();
                thumbList.addAll(list);
                playbackProgressView.invalidate();
                return Unit.INSTANCE;
            }
            default: {
                ((Number) obj).intValue();
                // The same 0.15 is written to the view model and to the view, so both use one
                // width ratio.
                editCutPanel.getEditVM().minSizeRatio = 0.15f;
                FragmentEditCutBinding fragmentEditCutBinding = editCutPanel.binding;
                if (fragmentEditCutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                fragmentEditCutBinding.playbackProgressView.setViewWidthPercentagePerSecond(0.15f);
                // The binding is read again and checked before the redraw.
                FragmentEditCutBinding invalidateBinding = editCutPanel.binding;
                if (invalidateBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                invalidateBinding.playbackProgressView.invalidate();
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Only `emit` calls this, with kind 1, 2 or 3, so the default branch serves kind 3. The
     * continuation is not used.
     */
    public final Object onPlayTime(long time, Continuation continuation) {
        int i = this.kind;
        EditCutPanel editCutPanel = this.panel;
        Unit unitValue = Unit.INSTANCE;
        switch (i) {
            case 1: {
                FragmentEditCutBinding fragmentEditCutBinding = editCutPanel.binding;
                if (fragmentEditCutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                PlaybackProgressView playbackProgressView = fragmentEditCutBinding.playbackProgressView;
                // The playhead is not moved while the user is adjusting the view.
                if (!playbackProgressView.adjusting) {
                    playbackProgressView.setCurrPlayTime(time);
                    playbackProgressView.invalidate();
                }
                return unitValue;
            }
            case 2: {
                FragmentEditCutBinding fragmentEditCutBinding = editCutPanel.binding;
                if (fragmentEditCutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                PlaybackProgressView playbackProgressView = fragmentEditCutBinding.playbackProgressView;
                // Moves the start marker even while the user is adjusting, unlike the playhead in
                // the branch above.
                playbackProgressView.setStartPlayTime(time);
                playbackProgressView.invalidate();
                return unitValue;
            }
            default: {
                FragmentEditCutBinding fragmentEditCutBinding = editCutPanel.binding;
                if (fragmentEditCutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                PlaybackProgressView playbackProgressView = fragmentEditCutBinding.playbackProgressView;
                // The end marker takes the emitted time directly.
                playbackProgressView.setEndPlayTime(time);
                playbackProgressView.invalidate();
                return unitValue;
            }
        }
    }
}
