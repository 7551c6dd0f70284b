/*
 * Bridges the cut view's playback callback to the edit view model. `captureRange` stores the trim
 * start and the current position as long values, and `seekTo` passes a requested time to
 * `seekRequests`.
 */
package com.prilaren.camcorder.edit.fragment;

import com.prilaren.camcorder.edit.PlaybackCallback;

public final class EditCutSeekListener implements PlaybackCallback {
    public long startTime;
    public long endTime;
    public final EditCutPanel panel;

    public EditCutSeekListener(EditCutPanel editCutPanel) {
        this.panel = editCutPanel;
    }

    @Override
    public final void captureRange() {
        EditCutPanel editCutPanel = this.panel;
        // Both flows hold boxed numbers, so they are read through `Number` and unboxed to long.
        this.startTime = ((Number) editCutPanel.getEditVM().trimStartFlow.getValue()).longValue();
        this.endTime = ((Number) editCutPanel.getEditVM().positionFlow.getValue()).longValue();
    }

    @Override
    public final void seekTo(long time) {
        // `tryEmit` does not suspend, so a plain view callback can call it.
        this.panel.getEditVM().seekRequests.tryEmit(time);
    }
}
