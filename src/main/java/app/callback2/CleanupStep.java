package app.callback2;

import android.util.Log;

/**
 * Posted to the main thread after each extraction pass of an AlignThumbRange; reports how many
 * slots are filled.
 */
public final class CleanupStep implements Runnable {
    public final AlignThumbRange range;
    public final int step;

    public CleanupStep(AlignThumbRange range, int step) {
        this.range = range;
        this.step = step;
    }

    @Override
    public void run() {
        Log.d(range.client.logTag, "step " + step + " alignThumbCnt->" + range.alignThumbCnt);
    }
}
