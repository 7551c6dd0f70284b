/*
 * Touch handler for seeking a PreviewPlayerView by dragging across the screen width. Touch-down
 * pauses playback and remembers whether it was playing. Each move maps the finger's raw X onto the
 * player's duration and seeks there. Up or cancel restores playback if it had been playing, and
 * the view's seek-state listener is told when seeking starts and stops.
 */
package com.prilaren.camcorder.exoplayer.preview;

import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.Player;

import com.prilaren.utils.AppUtils;
import com.prilaren.utils.ScreenUtils;

public final class SeekTouchListener implements View.OnTouchListener {

    public final PreviewPlayerView playerView;
    /**
     * Set on touch-down if the player meant to play, and reset when the gesture ends, so only a
     * drag that began during playback restarts it.
     */
    public boolean resumeAfterSeek;

    public SeekTouchListener(PreviewPlayerView view) {
        this.playerView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        i7.a_2.g(event, "event");
        // Cases 0 to 3 are DOWN, UP, MOVE and CANCEL. Every path returns true, consuming the event
        // so the view keeps getting the rest of the gesture.
        switch (event.getActionMasked()) {
            default:
                return true;
            case 0:
                // playWhenReady is read before pausePlayer() below, because after the pause it
                // would no longer show that playback was on.
                if (((Player) this.playerView.player) != null && ((Player) this.playerView.player).getPlayWhenReady()) {
                    this.resumeAfterSeek = true;
                }
                this.playerView.getSeekStateListener().invoke(true);
                this.playerView.pausePlayer();
                return true;
            case 1:
            // CANCEL is handled like UP, so an interrupted drag still ends the seek state and
            // resumes playback.
            case 3:
                this.playerView.getSeekStateListener().invoke(false);
                if (this.resumeAfterSeek) {
                    this.resumeAfterSeek = false;
                    this.playerView.startPlayer();
                }
                return true;
            case 2:
                float rawX = event.getRawX();
                Player player = (Player) this.playerView.player;
                if (player == null) {
                    return true;
                }
                PreviewPlayerView playerView = this.playerView;
                // The fraction is (rawX - inset) / (screenWidth - 2 * inset) with inset the
                // converted 25, passed with bounds 0 and 1. If width is 1080 and inset 75, a touch
                // at 540 gives 465 / 930 = 0.5.
                float progress = kotlin.coroutines.h_2.l((((float) (rawX - ((float) AppUtils.toRoundedInt(25)))) * 1.0f) / ((float) (ScreenUtils.getScreenWidth() - (AppUtils.toRoundedInt(25) * 2))), 0.0f, 1.0f);
                // Seeks to that fraction of the current duration; 0.5 of a 60000 ms clip seeks to
                // 30000 ms.
                PreviewPlayerView.seekTo(playerView, (long) (player.getDuration() * progress));
                return true;
        }
    }
}
