/*
 * Runs after one media item of an import batch finishes rendering in AlbumActivity. If the
 * activity is not closing, it logs an analytics event. If the shared cancel flag is also not set,
 * it passes the project to openProjectOrImport, together with whether this was the last item and
 * no failures are recorded.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.camcorder.model.Project;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImportCompleteTask implements Runnable {
    public final AtomicBoolean $cancel;
    public final List $failList;
    public final int $index;
    public final List $mediaList;
    public final Project $project;
    public final AlbumActivity this$0;

    public ImportCompleteTask(AlbumActivity albumActivity, AtomicBoolean atomicBoolean, Project project, int index, List mediaList, List failList) {
        this.this$0 = albumActivity;
        this.$cancel = atomicBoolean;
        this.$project = project;
        this.$index = index;
        this.$mediaList = mediaList;
        this.$failList = failList;
    }

    @Override
    public final void run() {
        AlbumActivity albumActivity = this.this$0;
        AtomicBoolean atomicBoolean = this.$cancel;
        Project project = this.$project;
        int index = this.$index;
        List mediaList = this.$mediaList;
        List failList = this.$failList;
        if (!albumActivity.isClosing()) {
            com.bumptech.glide.Analytics.logImport("\u5bfc\u5165_\u6e32\u67d3_\u5b8c\u6210");
            if (!atomicBoolean.get()) {
                // The flag is true only for the final index of mediaList while failList is empty;
                // with 3 items and none failed, index 2 gives true, and indices 0 and 1 give
                // false.
                AlbumActivity.openProjectOrImport(albumActivity, project, index == mediaList.size() - 1 && failList.isEmpty());
            }
        }
    }
}
