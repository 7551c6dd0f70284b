/*
 * Turns user drags on the size-panel seek bar into seek requests and marks on the panel when a
 * drag is in progress.
 */
package com.prilaren.camcorder.edit.fragment;

import android.widget.SeekBar;

public final class EditSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditSizePanel panel;

    public EditSizeSeekBarListener(EditSizePanel panel2) {
        this.panel = panel2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags emit requests. Progress is relative to the trim start, so a trim start
        // of 2000 with progress 500 requests 2500.
        if (fromUser) {
            long originProgress = ((Number) this.panel.getEditVM().trimStartFlow.getValue()).longValue();
            this.panel.getEditVM().seekRequests.tryEmit(originProgress + ((long) progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // sizeChanged stays true for the whole touch and is cleared when tracking stops.
        this.panel.sizeChanged = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.panel.sizeChanged = false;
    }
}
