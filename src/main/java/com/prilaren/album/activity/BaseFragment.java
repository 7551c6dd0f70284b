/*
 * Shows a list of AlbumMedia in a three-column RecyclerView grid and can bring back a saved scroll
 * position from an AlbumState. onCreateView builds the grid once and returns the same view on
 * later calls. A media list given before that is kept in medias and handed to the adapter when it
 * is created. resumeState stores a pending state, and doResumeState applies it only once the
 * adapter has items, so setMedias retries it when data arrives. When scrolling settles, the first
 * attached child's adapter position and top pixel are reported to the MediaListListener.
 */
package com.prilaren.album.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.album.adapter.MediaAdapter;
import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.view.SmartRecyclerView;
import com.prilaren.album.view.SpaceItemDecoration;
import com.prilaren.utils.DeviceUtil;
import com.prilaren.utils.MeasureUtil;

import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Adds a scroll report and a camera request to the adapter's item callbacks. The fragment
     * hands the same object to its MediaAdapter.
     */
    public interface MediaListListener extends MediaAdapter.MediaAdapterCallback {

        void onScroll(int firstPosition, int firstPositionTop);

        void gotoCamera();
    }

    /**
     * Column count of the media grid's GridLayoutManager.
     */
    public static final int SPAN_COUNT = 3;

    protected AlbumConfig albumConfig;

    protected int fragmentId;
    protected List<AlbumMedia> medias;
    protected MediaAdapter mediaAdapter;
    protected RecyclerView rvMedia;
    protected AlbumState albumState;
    /**
     * Starts true and is set true again in onDetach. checkUpdateMediasThumbnail refreshes the
     * adapter once and then clears it, so there is one full rebind per attach.
     */
    private boolean needUpdateThumbnail = true;
    protected MediaListListener mediaListListener;
    /**
     * Bottom padding of the grid. It is kept here so a view created later still gets it.
     */
    protected int paddingBottom = 0;

    public static void restoreResumeState(BaseFragment fragment, AlbumState state, Runnable afterResumed) {
        fragment.restoreScrollPosition(state, afterResumed);
    }

    /**
     * If the fragment is detached or has no grid yet, this returns at once and afterResumed is not
     * run. Otherwise it clears albumState so the state is used a single time.
     */
    private void restoreScrollPosition(AlbumState state, Runnable afterResumed) {
        if (isDetached() || rvMedia == null) return;
        GridLayoutManager layoutManager = (GridLayoutManager) rvMedia.getLayoutManager();
        if (layoutManager != null) {
            // Puts the item at visibilityPosition at the top, moved by positionOffset pixels from
            // the top padding.
            layoutManager.scrollToPositionWithOffset(state.visibilityPosition, state.positionOffset);
        }
        albumState = null;
        if (afterResumed != null) afterResumed.run();
    }

    @NonNull
    public static BaseFragment newInstance(int fragmentId, AlbumConfig albumConfig) {
        BaseFragment fragment = new BaseFragment();
        fragment.setAlbumConfig(albumConfig);
        fragment.setFragmentId(fragmentId);
        return fragment;
    }

    /**
     * Reports only when the scroll goes idle. getChildAt(0) is the first attached child, often a
     * row partly scrolled off. For example, a row pushed 40 px past the top reports a top of -40.
     */
    public void addOnScrollListener() {
        rvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (rvMedia.getLayoutManager() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager layoutManager = (GridLayoutManager) rvMedia.getLayoutManager();
                    View view = layoutManager.getChildAt(0);
                    if (view != null) {
                        if (mediaListListener != null) {
                            int position = layoutManager.getPosition(view);
                            mediaListListener.onScroll(position, view.getTop());
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebinds every item only when needUpdateThumbnail is set, so repeat calls in one attach cycle
     * do nothing.
     */
    public void checkUpdateMediasThumbnail() {
        if (mediaAdapter != null && needUpdateThumbnail) {
            mediaAdapter.notifyDataSetChanged();
            needUpdateThumbnail = false;
        }
    }

    /**
     * Needs a non-null state and an adapter holding at least one item. Otherwise afterResumed runs
     * at once and albumState is kept for a later setMedias. The restore is posted to the grid so
     * it runs after the pending layout pass, when positions can be scrolled to.
     */
    public void doResumeState(final AlbumState state, @Nullable final Runnable afterResumed) {
        if (state != null && mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
            // albumState用一次就好
            albumState = null;
            rvMedia.post(() -> restoreResumeState(this, state, afterResumed));
        } else if (afterResumed != null) {
            afterResumed.run();
        }
    }

    public int getFragmentId() {
        return fragmentId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid is kept across onDestroyView, which does nothing more than the framework call.
        // So a re-created view reuses the same RecyclerView, adapter and scroll listener.
        if (rvMedia != null) return rvMedia;
        mediaAdapter = new MediaAdapter();
        // total device memory in GB, computed once and cached
        float totalMemoryGb;
        // A cached value of 0 means memory has not been measured yet, so the measurement runs only
        // while the cache is empty.
        if (DeviceUtil.greaterThan(DeviceUtil.totalMemoryGb, 0f)) {
            totalMemoryGb = DeviceUtil.totalMemoryGb;
        } else {
            // Divides by 2^30 to turn bytes into GB. A 6442450944-byte total gives 6.0, which
            // turns high size on; a 3.5 GB device leaves it off.
            totalMemoryGb = DeviceUtil.getTotalMemory() * 1.0f / 1073741824;
            DeviceUtil.totalMemoryGb = totalMemoryGb;
        }
        mediaAdapter.setHighSize(totalMemoryGb >= 4f);
        // The listener reaches the adapter only here, so setMediaListListener must be called
        // before the view is created.
        mediaAdapter.setSelectListener(mediaListListener);
        if (medias != null) {
            mediaAdapter.setData(medias);
        }
        rvMedia = new SmartRecyclerView(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        rvMedia.setLayoutManager(layoutManager);
        // The spacing is 3 dp converted to pixels for the current display.
        rvMedia.addItemDecoration(new SpaceItemDecoration(MeasureUtil.dp2px(3f), 3));
        rvMedia.setPadding(0, 0, 0, paddingBottom);
        rvMedia.setHasFixedSize(true);
        // Turns off change cross-fades, so a notifyDataSetChanged thumbnail refresh does not make
        // the whole grid flicker.
        if (rvMedia.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) rvMedia.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvMedia.setAdapter(mediaAdapter);
        // Runs once per fragment because the view is reused, so listeners do not pile up.
        addOnScrollListener();
        return rvMedia;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Makes the next checkUpdateMediasThumbnail after re-attaching rebind the thumbnails
        // again.
        needUpdateThumbnail = true;
    }

    /**
     * Stops the adapter's video thumbnail tasks. It is safe to call before any view exists.
     */
    public void release() {
        if (mediaAdapter != null) {
            mediaAdapter.releaseVideoThumbnailTasks();
        }
    }

    /**
     * Keeping the state in albumState lets setMedias apply it later if the adapter is still empty
     * now.
     */
    public void resumeState(AlbumState state, @Nullable Runnable afterResumed) {
        albumState = state;
        doResumeState(state, afterResumed);
    }

    public void setAlbumConfig(AlbumConfig albumConfig) {
        this.albumConfig = albumConfig;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public void setMediaListListener(MediaListListener mediaListListener) {
        this.mediaListListener = mediaListListener;
    }

    /**
     * Also retries a pending albumState, which restores the scroll once the new items exist.
     */
    public void setMedias(List<AlbumMedia> medias) {
        this.medias = medias;
        if (mediaAdapter != null) {
            mediaAdapter.setData(medias);
        }
        doResumeState(albumState, null);
    }

    /**
     * Same data update as setMedias, but no pending state is applied. Folder switches use this, so
     * they do not trigger a scroll restore.
     */
    public void setMediasInner(List<AlbumMedia> medias) {
        this.medias = medias;
        if (mediaAdapter != null) {
            mediaAdapter.setData(medias);
        }
    }

    /**
     * Applies the padding now if the grid exists; otherwise onCreateView applies the stored value.
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        if (rvMedia != null) {
            rvMedia.setPadding(0, 0, 0, paddingBottom);
        }
    }
}
