/*
 * Runnable posted by EditSizeClickListener to reverse its setPlayingState(true): it sets the
 * playing state to false, then calls togglePlaying only if playback was off at click time and
 * autoPlay was on. Both action codes run identical steps.
 */
package com.prilaren.camcorder.edit.fragment;

public final class EditSizeDeferredAction implements Runnable {
    /**
     * Value captured before the click set the playing state; with playing false and autoPlay true,
     * run toggles playback once.
     */
    public final boolean playing;
    public final boolean autoPlay;
    public final int action;
    public final EditSizePanel panel;

    public EditSizeDeferredAction(EditSizePanel editSizePanel, boolean playing, boolean autoPlay, int action) {
        this.action = action;
        this.panel = editSizePanel;
        this.playing = playing;
        this.autoPlay = autoPlay;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        boolean autoPlay = this.autoPlay;
        boolean playing = this.playing;
        EditSizePanel editSizePanel = this.panel;
        switch (action) {
            case 0:
                editSizePanel.getEditVM().setPlayingState(false);
                if (!playing && autoPlay) {
                    editSizePanel.getEditVM().togglePlaying();
                    return;
                }
                return;
            default:
                editSizePanel.getEditVM().setPlayingState(false);
                if (!playing && autoPlay) {
                    editSizePanel.getEditVM().togglePlaying();
                    return;
                }
                return;
        }
    }
}
