/*
 * Shows a page of album media as a three-column grid and restores a saved scroll state once the
 * grid holds items. The grid is built the first time onCreateView runs and is then kept, so the
 * media and handler set earlier are picked up at that point. setAlbumState stores a state and
 * hands it to applyStateWhenReady, which either posts the restore to the list or just runs the
 * follow-up task. cancelThumbnailTasks stops the video thumbnail work the adapter has started.
 */
package com.prilaren.camcorder.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.processing.MediaTask;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.AlbumScrollListener;
import app.album.listener.MediaDelayedTask;
import app.album.listener.UiHandler;

import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.util.AlbumVideoThumbnailTask;
import com.prilaren.camcorder.album.adapter.MediaAdapter;
import com.prilaren.camcorder.view.SpaceItemDecoration;
import com.prilaren.camcorder.view.recutil.SmartRecyclerView;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseAlbumFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public MediaAdapter mediaAdapter;
    public AlbumConfig albumConfig;
    /**
     * Starts true and is set back to true on detach.
     */
    public boolean ready = true;
    public UiHandler handler;
    public AlbumState albumState;
    public List pendingMedias;
    /** The media of this page, set when the album is loaded. */
    public List medias;
    public int pendingIndex;

    /**
     * Restores only when a state is given and the adapter already holds at least one item;
     * albumState is then cleared and the restore is posted to the list, so it runs after pending
     * layout, with the task passed along. Otherwise the task runs at once and albumState keeps
     * whatever setAlbumState stored.
     */
    public void applyStateWhenReady(AlbumState state, MediaDelayedTask task) {

        if (state != null && this.mediaAdapter != null && this.mediaAdapter.getItemCount() > 0) {
            this.albumState = null;
            // 列表有数据时，post 到列表后再应用状态
            RecyclerView list = this.recyclerView;
            MediaTask restoreTask = new MediaTask(this, 10, state, task);
            list.post(restoreTask);
        } else if (task != null) {
            task.run();
        }

    }

    public void cancelThumbnailTasks() {
        if (this.mediaAdapter != null) {
            HashMap tasks = this.mediaAdapter.positionTags;
            // Every value in positionTags must be an AlbumVideoThumbnailTask; each is cancelled
            // with interruption allowed, then the map is emptied so no stale task stays keyed to a
            // position.
            Iterator iterator = tasks.values().iterator();

            while(iterator.hasNext()) {
                ((AlbumVideoThumbnailTask)iterator.next()).cancel(true);
            }

            tasks.clear();
        }

    }


    public void setAlbumState(AlbumState state, MediaDelayedTask task) {
        this.albumState = state;
        this.applyStateWhenReady(state, task);
    }

    /** Restores the kept scroll position (and folder) of this page, then runs task. */
    public void restoreState(AlbumState state, MediaDelayedTask task) {
        setAlbumState(state, task);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; later calls return the same list.
        if (this.recyclerView == null) {
            this.mediaAdapter = new MediaAdapter();
            // 设备总内存（GB），缓存后复用
            float memoryGb = AppUtils.screenScale;
            // A cached value of about 0 means nothing is cached yet. Bytes are divided by 2^30, so
            // 6 GiB gives 6.0 and large thumbnails, while 3 GiB gives 3.0 and small ones.
            if (AppUtils.isNotApproxEqual(memoryGb, 0.0F)) {
                memoryGb = AppUtils.screenScale;
            } else {
                memoryGb = (float)AppUtils.getTotalMemoryBytes() * 1.0F / 1.07374182E9F;
                AppUtils.screenScale = memoryGb;
            }

            MediaAdapter adapter = this.mediaAdapter;
            adapter.useLargeThumbnail = memoryGb >= 4.0F;
            adapter.listener = handler;
            // Media set before the view exists are applied here; a null list is not passed to the
            // adapter.
            if (this.medias != null) {
                this.mediaAdapter.setData(this.medias);
            }

            this.recyclerView = new SmartRecyclerView(this.getContext(), null);
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
            this.recyclerView.setLayoutManager(layoutManager);
            RecyclerView list = this.recyclerView;
            SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtils.dpToPx(3.0F));
            list.addItemDecoration(decoration);
            this.recyclerView.setPadding(0, 0, 0, 0);
            this.recyclerView.setHasFixedSize(true);
            // Change animations are turned off so rebinding an item does not cross-fade it.
            if (this.recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
                DefaultItemAnimator animator = (DefaultItemAnimator)this.recyclerView.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
            }

            this.recyclerView.setAdapter(this.mediaAdapter);
            this.recyclerView.addOnScrollListener(new AlbumScrollListener(this));
        }

        return this.recyclerView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.ready = true;
    }
}
