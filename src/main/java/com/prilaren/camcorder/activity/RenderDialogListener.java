/*
 * Handles the callbacks of an import render dialog for the media item at index. On completion it
 * opens the preview for the shared project id and logs whether any items failed. The confirm,
 * cancel and before-confirm callbacks each log an import event bucketed by the item's duration,
 * and only confirm sets the shared cancelled flag. After the fade-out, the failed items are handed
 * back to the activity.
 */
package com.prilaren.camcorder.activity;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.view.ImportCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class RenderDialogListener implements ImportCallback {
    public final List<AlbumMedia> mediaList;
    public final int index;
    public final AtomicBoolean cancelled;
    public final AlbumActivity activity;
    public final AtomicLong projectId;
    public final List<AlbumMedia> failedList;

    public RenderDialogListener(List<AlbumMedia> mediaList, int index, AtomicBoolean cancelled, AlbumActivity activity, AtomicLong projectId, List<AlbumMedia> failedList) {
        this.mediaList = mediaList;
        this.index = index;
        this.cancelled = cancelled;
        this.activity = activity;
        this.projectId = projectId;
        this.failedList = failedList;
    }

    @Override
    public final void onDone() {
        // Read at this point, so the id must already have been set through the same AtomicLong
        // before onDone fires.
        long id = projectId.get();
        AlbumActivity.animateToPreview(activity, id);
        if (failedList.size() == 0) {
            com.bumptech.glide.Analytics.logRender("渲染_多选_完成_跳转");
        } else {
            com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成_跳转");
        }
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void onDialogConfirm() {
        // The buckets are over 15 * 60 * 1000 (15 minutes in ms), over 5 * 60 * 1000, and the
        // rest; a 600000 ms item logs the middle event. The three dialog callbacks share these
        // buckets.
        if (mediaList.get(index).duration > 15 * 60 * 1000L) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_长");
        } else if (mediaList.get(index).duration > 5 * 60 * 1000L) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_中");
        } else {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_是_短");
        }
        // Confirm is the only callback here that sets the flag; the cancel callback only logs.
        cancelled.set(true);
    }

    @Override
    public final void onDialogCancel() {
        if (mediaList.get(index).duration > 15 * 60 * 1000L) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_长");
        } else if (mediaList.get(index).duration > 5 * 60 * 1000L) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_中");
        } else {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_否_短");
        }
    }

    @Override
    public final void onBeforeConfirm() {
        if (mediaList.get(index).duration > 15 * 60 * 1000L) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_长");
        } else if (mediaList.get(index).duration > 5 * 60 * 1000L) {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_中");
        } else {
            com.bumptech.glide.Analytics.logImport("导入_渲染_取消_短");
        }
    }

    @Override
    public final void onFadeOutEnd() {
        // The failed items always go back to onMediaSelected; retry is logged only for a partial
        // failure, so no failures or all failures log nothing.
        activity.onMediaSelected(failedList);
        if (failedList.size() > 0 && failedList.size() < mediaList.size()) {
            com.bumptech.glide.Analytics.logRender("渲染_多选_部分完成_重试");
        }
    }
}
