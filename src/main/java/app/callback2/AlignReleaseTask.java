package app.callback2;

/**
 * Runs on the thumb executor when a client is abandoned: releases every thumb its range holds.
 */
public final class AlignReleaseTask implements Runnable {
    public final AlignThumbRange range;
    public final int kind;

    public AlignReleaseTask(AlignThumbRange range, int kind) {
        this.range = range;
        this.kind = kind;
    }

    @Override
    public void run() {
        range.releaseAll();
    }
}
