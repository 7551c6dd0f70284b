/*
 * Result of frame sampling: the thumbnail shown for a requested time, paired with the time of the
 * frame actually used.
 */
package app.thumb;

import android.graphics.Bitmap;

/**
 * 精准帧
 */
public final class AccurateItem {
    public final Bitmap frame;
    public final long frameTime;
    /**
     * This is the requested sample time. The frame is null and the rate is 0 when the callback
     * asked to skip this time.
     */
    public final long forTime;
    public final float rate;

    public AccurateItem(Bitmap frame, long frameTime, long forTime, float rate) {
        this.frame = frame;
        this.frameTime = frameTime;
        this.forTime = forTime;
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "ExtractedAccurateItem{" +
                "frame=" + frame +
                ", frameT=" + frameTime +
                ", forT=" + forTime +
                '}';
    }
}
