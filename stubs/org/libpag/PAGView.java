// Stand-in for libpag (com.tencent.tav:libpag), whose native renderer cannot load on this host: a
// plain View that draws nothing; play() reports start and then end (or one repeat when looping) to
// its listeners, so the app's code that waits for an animation goes on.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike libpag's PAGView, nothing is rendered and onAnimationUpdate never fires; the end comes
 * from one posted callback, not after duration().
 */
public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private String path;
    private PAGFile composition;
    private int repeatCount = 1;
    private int scaleMode = PAGScaleMode.LetterBox;
    private boolean playing;
    private double progress;
    private Runnable pending;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setPath(String path) {
        this.path = path;
        this.composition = PAGFile.Load(path);
        return path != null;
    }

    public String getPath() {
        return path;
    }

    public void setComposition(PAGFile file) {
        this.composition = file;
        this.path = file == null ? null : file.path;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public int scaleMode() {
        return scaleMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setProgress(double progress) {
        // The value is only stored, whereas libpag moves the shown frame to it.
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

    public long duration() {
        return composition == null ? 0L : composition.duration();
    }

    public boolean flush() {
        return true;
    }

    public void play() {
        if (playing) return;
        playing = true;
        for (PAGViewListener listener : new ArrayList<>(listeners)) listener.onAnimationStart(this);
        pending = () -> {
            pending = null;
            progress = 1.0;
            // Other counts give one onAnimationRepeat and no end, unlike libpag, which ends after
            // n plays and loops forever on 0.
            if (repeatCount == 1) {
                playing = false;
                for (PAGViewListener listener : new ArrayList<>(listeners)) listener.onAnimationEnd(this);
            } else {
                for (PAGViewListener listener : new ArrayList<>(listeners)) listener.onAnimationRepeat(this);
            }
        };
        post(pending);
    }

    public void pause() {
        if (pending != null) removeCallbacks(pending);
        pending = null;
        playing = false;
    }

    public void stop() {
        boolean wasPlaying = playing;
        pause();
        if (wasPlaying) {
            for (PAGViewListener listener : new ArrayList<>(listeners)) listener.onAnimationCancel(this);
        }
    }

    public void freeCache() {
    }
}
