// Stand-in for libpag (com.tencent.tav:libpag), whose native renderer cannot load on this host: a
// plain View that draws nothing; play() reports start and then end (or one repeat when looping).
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike libpag's PAGImageView, nothing is decoded or drawn here, so no onAnimationUpdate call
 * ever comes.
 */
public class PAGImageView extends View {

    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private final List<PAGImageViewListener> listeners = new ArrayList<>();
    private String path;
    private int repeatCount = 1;
    private int scaleMode = PAGScaleMode.LetterBox;
    private boolean playing;
    private Runnable pending;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setPath(String path) {
        this.path = path;
        return path != null;
    }

    public String getPath() {
        return path;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(PAGImageViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing) return;
        playing = true;
        for (PAGImageViewListener listener : new ArrayList<>(listeners)) listener.onAnimationStart(this);
        pending = () -> {
            pending = null;
            // A count other than 1 gives one onAnimationRepeat and never an end, while libpag
            // plays n times and then ends, and loops forever on 0.
            if (repeatCount == 1) {
                playing = false;
                for (PAGImageViewListener listener : new ArrayList<>(listeners)) listener.onAnimationEnd(this);
            } else {
                for (PAGImageViewListener listener : new ArrayList<>(listeners)) listener.onAnimationRepeat(this);
            }
        };
        post(pending);
    }

    public void pause() {
        if (pending != null) removeCallbacks(pending);
        pending = null;
        playing = false;
    }
}
