package app.callback2;

import android.util.Log;

/**
 * Posted to the main thread when updateRange drops slots of the old grid: kind 0 the head, kind 1
 * the tail.
 */
public final class AlignRangeTask implements Runnable {
    public final long endTime, removeStart, oldGap, newGap;
    public final int kind;

    public AlignRangeTask(long endTime, long removeStart, long oldGap, long newGap, int kind) {
        this.endTime = endTime;
        this.removeStart = removeStart;
        this.oldGap = oldGap;
        this.newGap = newGap;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("AlignThumbRange", (kind == 0 ? "remove head " : "remove tail ")
                + removeStart + "->" + endTime + " oldGap->" + oldGap + " newGap->" + newGap);
    }
}
