/*
 * Handles the progress dialog for a multi-item album import. It shares the cancel flag, the last
 * successful project id and the failed-item list with ImportMediaTask. Confirming the dialog sets
 * the cancel flag, which the tasks check before starting the next item. When the import finishes,
 * onDone moves to the preview. When the view has faded out, onFadeOutEnd reselects the failed
 * items for another attempt.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.camcorder.view.ImportCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class AlbumImportCallback implements ImportCallback {
    public final AtomicBoolean cancelFlag;
    public final AlbumActivity activity;
    public final AtomicLong lastSuccessProjectId;
    public final List retryList;
    public final List mediaList;

    public AlbumImportCallback(AtomicBoolean atomicBoolean, AlbumActivity albumActivity, AtomicLong atomicLong, List arrayList, List list) {
        this.cancelFlag = atomicBoolean;
        this.activity = albumActivity;
        this.lastSuccessProjectId = atomicLong;
        this.retryList = arrayList;
        this.mediaList = list;
    }

    @Override
    public final void onBeforeConfirm() {
    }

    @Override
    public final void onDialogCancel() {
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onDialogConfirm() {
        // Only the flag is set here. The export already running finishes, and the next
        // ImportMediaTask step sees the flag and fades the progress view out.
        this.cancelFlag.set(true);
    }

    @Override
    public final void onDone() {
        // The id is whatever the last successful export stored, so AlbumActivity receives it as it
        // stands.
        long lastSuccessId = this.lastSuccessProjectId.get();
        AlbumActivity.animateToPreview(this.activity, lastSuccessId);
        // An empty retry list means every item succeeded, and a non-empty one means only some did.
        if (this.retryList.size() == 0) {
            com.bumptech.glide.Analytics.logRender("渲染_多选_完成_跳转");
        } else {
            com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成_跳转");
        }
    }

    @Override
    public final void onFadeOutEnd() {
        AlbumActivity albumActivity = this.activity;
        List list = this.retryList;
        albumActivity.onMediaSelected(list);
        // The retry event is logged only when some items, but not all, failed. For example, 2
        // failures out of 5 are logged, 5 out of 5 are not, and 0 passes an empty list with no
        // log.
        if (list.size() > 0 && list.size() < this.mediaList.size()) {
            com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成_重试");
        }
    }
}
