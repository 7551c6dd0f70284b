package app.callback2;

import app.bitmapcache.ThumbBmEntry;

/**
 * One thumbnail: the slot [start, start + duration) it stands for, and once filled, the cached
 * bitmap entry and the time of the frame it shows.
 */
public final class ThumbnailFrame {
    public final long start;
    public long duration;
    public long frameTime;
    public ThumbBmEntry entry;

    public ThumbnailFrame(long start, long duration) {
        this.start = start;
        this.duration = duration;
        this.frameTime = start;
    }

    public boolean hasEntry() {
        return entry != null;
    }

    public long getTime() {
        return frameTime;
    }

    public ThumbBmEntry getBitmap() {
        return entry;
    }

    @Override
    public String toString() {
        return "ThumbnailFrame{" +
                "s=" + start +
                ", d=" + duration +
                ", ft=" + frameTime +
                ", entry=" + entry +
                '}';
    }
}
