/*
 * Adds the media item at $index to the shared fail list unless AlbumActivity is closing. Which
 * constructor is called picks the behaviour. The (failList, mediaList, index) order sets id 0,
 * which only records the item. The (mediaList, index, failList) order sets id 1, which also logs
 * failure events grouped by the item's duration.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.album.bean.AlbumMedia;

import java.util.List;

public final class ImportFailureTask implements Runnable {
    public final AlbumActivity $activity;
    public final List $failList;
    public final List $mediaList;
    public final int $index;
    public final int $classId;

    /**
     * Only the parameter order tells the two constructors apart, and both lists share one type, so
     * swapping them here still compiles but records items from the wrong list.
     */
    public ImportFailureTask(AlbumActivity albumActivity, List failList, List mediaList, int index) {
        this.$classId = 0;
        this.$activity = albumActivity;
        this.$failList = failList;
        this.$mediaList = mediaList;
        this.$index = index;
    }

    public ImportFailureTask(AlbumActivity albumActivity, List mediaList, int index, List failList) {
        this.$classId = 1;
        this.$activity = albumActivity;
        this.$mediaList = mediaList;
        this.$index = index;
        this.$failList = failList;
    }

    @Override
    public final void run() {
        int classId = this.$classId;
        int index = this.$index;
        List failList = this.$failList;
        List mediaList = this.$mediaList;
        AlbumActivity albumActivity = this.$activity;
        switch (classId) {
            case 0:
                // When the activity is closing, nothing is recorded, so the fail list lacks this
                // item.
                if (!albumActivity.isClosing()) {
                    failList.add(mediaList.get(index));
                    return;
                }
                return;
            default:
                if (!albumActivity.isClosing()) {
                    com.bumptech.glide.Analytics.logImport("\u5bfc\u5165_\u6e32\u67d3_\u5931\u8d25");
                    // Groups by the item's duration: above 900000 one event, above 300000 up to
                    // 900000 another, and 300000 or less a third; a duration of 400000 takes the
                    // middle branch, after the general failure event already logged.
                    if (((AlbumMedia) mediaList.get(index)).duration > 900000) {
                        com.bumptech.glide.Analytics.logImport("\u5bfc\u5165_\u6e32\u67d3_\u5931\u8d25_\u957f");
                    } else if (((AlbumMedia) mediaList.get(index)).duration > 300000) {
                        com.bumptech.glide.Analytics.logImport("\u5bfc\u5165_\u6e32\u67d3_\u5931\u8d25_\u4e2d");
                    } else {
                        com.bumptech.glide.Analytics.logImport("\u5bfc\u5165_\u6e32\u67d3_\u5931\u8d25_\u77ed");
                    }
                    // The item is added once after the events, whichever duration group applied.
                    failList.add(mediaList.get(index));
                    return;
                }
                return;
        }
    }
}
