/*
 * Holds one extracted key frame: its thumbnail (null when the callback asked to skip that time),
 * its time, and a rate that is 0 when skipped.
 */
package app.thumb;

import android.graphics.Bitmap;

/**
 * 关键帧
 */
public final class KeyItem {
    public final Bitmap frame;
    public final long frameTime;
    public final float rate;

    public KeyItem(Bitmap frame, long frameTime, float rate) {
        this.frame = frame;
        this.frameTime = frameTime;
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "ExtractedKeyItem{" +
                "frame=" + frame +
                ", frameT=" + frameTime +
                '}';
    }
}
