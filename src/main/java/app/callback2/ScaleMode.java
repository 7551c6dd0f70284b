package app.callback2;

import android.util.Log;

import java.util.List;

/**
 * Posted to the main thread when collectThumbs has picked the thumbs to show.
 */
public final class ScaleMode implements Runnable {
    public final AlignThumbRange range;
    public final List list;

    public ScaleMode(AlignThumbRange range, List list) {
        this.range = range;
        this.list = list;
    }

    @Override
    public void run() {
        Log.d(range.client.logTag, "collectThumbs: " + list.size());
    }
}
