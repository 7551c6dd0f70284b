/*
 * Pushes one progress reading to an ImportProgressView and skips it if AlbumActivity is closing.
 * The progress is current divided by total as a float, so 30 of 120 gives 0.25. Both $classId
 * branches do the same.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.camcorder.view.ImportProgressView;

public final class ImportProgressTask implements Runnable {
    public final long $current;
    public final ImportProgressView $importProgressView;
    public final long $total;
    public final AlbumActivity $activity;
    public final int $classId;

    public ImportProgressTask(AlbumActivity albumActivity, long current, long total, ImportProgressView importProgressView, int classId) {
        this.$classId = classId;
        this.$activity = albumActivity;
        this.$current = current;
        this.$total = total;
        this.$importProgressView = importProgressView;
    }

    @Override
    public final void run() {
        int classId = this.$classId;
        long total = this.$total;
        long current = this.$current;
        ImportProgressView importProgressView = this.$importProgressView;
        AlbumActivity albumActivity = this.$activity;
        switch (classId) {
            case 0:
                if (!albumActivity.isClosing()) {
                    // current is cast to float before dividing, so the ratio is not cut down by
                    // integer division; a total of 0 yields Infinity, or NaN when current is also
                    // 0, rather than an exception.
                    importProgressView.setProgress(((float) current) / total);
                    return;
                }
                return;
            default:
                if (!albumActivity.isClosing()) {
                    importProgressView.setProgress(((float) current) / total);
                    return;
                }
                return;
        }
    }
}
