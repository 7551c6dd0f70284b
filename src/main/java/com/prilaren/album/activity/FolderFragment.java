/*
 * Adds a folder chooser to the BaseFragment media grid. A slide-in panel lists MediaFolder rows,
 * and both the panel and the grid come from an inflated layout. Choosing a folder loads its images
 * into the grid, records it as curFolder, scrolls back to the top and tells the
 * FolderPagerListener. Until a folder has been chosen, onFirstShow asks the folder adapter for the
 * first folder whose isPhoneFolder() is true. A saved AlbumState is restored by re-selecting its
 * lastFolderName, and the base class then restores the scroll. Panel visibility changes are
 * reported through onFoldersVisibilityChanged.
 */
package com.prilaren.album.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.album.R;
import com.prilaren.album.adapter.FolderAdapter;
import com.prilaren.album.adapter.MediaAdapter;
import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.album.util.AlbumAnimUtil;
import com.prilaren.album.view.SmartRecyclerView;
import com.prilaren.album.view.SpaceItemDecoration;
import com.prilaren.utils.DeviceUtil;
import com.prilaren.utils.MeasureUtil;

import util.click.ClickUtil;

import java.util.List;

public class FolderFragment extends BaseFragment {

    /**
     * onFolderSelect gets the flag the folder adapter passed to onFolderSelected; when it is true,
     * the panel was also hidden.
     */
    public interface FolderPagerListener {
        void onFolderSelect(MediaFolder folder, boolean callFromPanel);
        void onFoldersVisibilityChanged(boolean show);
    }

    private View contentView;
    private FolderPagerListener folderPagerListener;
    private SmartRecyclerView rvFolders;
    private LinearLayout foldersPanel;
    private LinearLayout llEmptyContainer;
    private FolderAdapter folderAdapter;
    private List<MediaFolder> folders;
    private MediaFolder curFolder;
    /**
     * Stays set once showEmpty() is called. onCreateView applies it if the view did not exist yet.
     */
    private boolean showEmpty = false;

    /**
     * Set only by setScrollingHide. It makes onPagerScrolling hide the panel without animation.
     */
    private boolean scrollingHide = false;

    /**
     * newInstance sets the config, id and listener. A fragment made with this constructor alone
     * has none of them.
     */
    @Deprecated
    public FolderFragment() {
    }

    @NonNull
    public static FolderFragment newInstance(int fragmentId, AlbumConfig albumConfig, FolderPagerListener folderPagerListener) {
        FolderFragment fragment = new FolderFragment();
        fragment.setAlbumConfig(albumConfig);
        fragment.setFragmentId(fragmentId);
        fragment.setFolderPagerListener(folderPagerListener);
        return fragment;
    }

    /**
     * Reports true only when the panel and all its ancestors are visible and the fragment itself
     * is visible. Nothing is sent while the listener or the panel is missing.
     */
    private void notifyFoldersVisibility() {
        if (folderPagerListener != null && foldersPanel != null) {
            folderPagerListener.onFoldersVisibilityChanged(foldersPanel.isShown() && isVisible());
        }
    }

    /**
     * Clicks that ClickUtil.isFastClick(300L) reports as fast are dropped.
     */
    private void onCameraButtonClick(View view) {
        if (ClickUtil.isFastClick(300L)) return;
        if (mediaListListener != null) {
            mediaListListener.gotoCamera();
        }
    }

    /**
     * Needs both the folder list and the folder adapter, and does nothing once a folder has been
     * chosen. For folders [A, phone B, phone C] it selects index 1. If no folder is a phone
     * folder, nothing is selected.
     */
    private void onFirstShow() {
        if (folders == null || folderAdapter == null) return;
        //已选择过文件夹
        if (curFolder != null) return;
        for (int i = 0; i < folders.size(); i++) {
            MediaFolder folder = folders.get(i);
            if (folder.isPhoneFolder()) {
                folderAdapter.callSelectPosition(i);
                return;
            }
        }
    }

    /**
     * When the flag is true, the panel is first hidden with animation. The list goes through
     * setMediasInner, so a pending state is not applied here. scrollToPosition(0) keeps the
     * previous folder's scroll from carrying over.
     */
    private boolean onFolderSelected(int pos, MediaFolder folder, boolean fromViewpager) {
        if (fromViewpager) {
            updateFolderPanelVisibility(false, true);
        }
        setMediasInner(folder.getImages());
        curFolder = folder;
        if (folderPagerListener != null) {
            folderPagerListener.onFolderSelect(folder, fromViewpager);
        }
        GridLayoutManager layoutManager = (GridLayoutManager) rvMedia.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        return true;
    }

    /**
     * Called from onCreateView once folderAdapter and foldersPanel exist. A tap on the panel
     * outside its rows hides it.
     */
    private void onSelectFolder() {
        folderAdapter.setCallback(this::onFolderSelected);
        foldersPanel.setOnClickListener(this::onFolderPanelClick);
    }

    private void onFolderPanelClick(View view) {
        updateFolderPanelVisibility(false, true);
    }

    /**
     * Runs at the end of the hide animation. INVISIBLE keeps the panel's layout space, and the
     * visibility is reported only after the panel is actually hidden.
     */
    private void onFolderPanelHidden() {
        rvFolders.clearAnimation();
        foldersPanel.setVisibility(View.INVISIBLE);
        notifyFoldersVisibility();
    }

    private void setFolderPagerListener(FolderPagerListener folderPagerListener) {
        this.folderPagerListener = folderPagerListener;
    }


    /**
     * Showing reports visibility at once, while the slide is still running. Hiding with animation
     * reports only when onFolderPanelHidden runs, and hiding without it reports at once. The slide
     * offsets are the list's current height: -height and 0 to show, and the reverse to hide.
     */
    private void updateFolderPanelVisibility(boolean visible, boolean anim) {
        if (foldersPanel == null) return;
        if (visible) {
            foldersPanel.setVisibility(View.VISIBLE);
            AlbumAnimUtil.move(rvFolders, -rvFolders.getHeight(), 0);
            notifyFoldersVisibility();
        } else {
            if (anim) {
                AlbumAnimUtil.move(rvFolders, 0, -rvFolders.getHeight(), this::onFolderPanelHidden);
            } else {
                foldersPanel.setVisibility(View.INVISIBLE);
                notifyFoldersVisibility();
            }
        }
    }

    /**
     * If the saved folder cannot be selected yet, albumState is kept, so a later setFolders
     * retries. On success the base call gets no afterResumed, so afterResumed runs here once,
     * before the scroll restore that the base class posts.
     */
    @Override
    public void doResumeState(AlbumState state, @Nullable Runnable afterResumed) {
        if (state != null && !TextUtils.isEmpty(albumState.lastFolderName) &&
                folderAdapter != null) {
            if (folderAdapter.callSelectItem(state.lastFolderName)) {
                albumState = null;
                updateFolderPanelVisibility(false, false);
                super.doResumeState(state, null);
            }
            if (afterResumed != null) afterResumed.run();
        } else if (afterResumed != null) {
            afterResumed.run();
        }
    }

    /**
     * Returns null until a folder has been chosen.
     */
    public String getCurFolderName() {
        return curFolder != null ? curFolder.getName() : null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view and every adapter are reused across view re-creation.
        if (contentView != null) {
            return contentView;
        }
        contentView = inflater.inflate(R.layout.album_fragment_folder, null);
        foldersPanel = contentView.findViewById(R.id.ll_folders_panel);
        rvFolders = contentView.findViewById(R.id.rv_folders);
        llEmptyContainer = contentView.findViewById(R.id.llEmptyContainer);
        // Applies a showEmpty() call made before the view existed.
        if (showEmpty) {
            llEmptyContainer.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) rvFolders.getLayoutParams();
        // The folder list height is fixed at about 65% of screen height, truncated to an int. For
        // example, a 2000 px screen gives 1305 px.
        rlp.height = (int) (MeasureUtil.screenHeight() * 0.6529017857142857f);
        rvFolders.setLayoutParams(rlp);
        folderAdapter = new FolderAdapter();
        folderAdapter.setData(folders);
        rvFolders.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvFolders.setHasFixedSize(true);
        if (rvFolders.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) rvFolders.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvFolders.setAdapter(folderAdapter);
        mediaAdapter = new MediaAdapter();
        // total device memory in GB, computed once and cached
        float totalMemoryGb;
        if (DeviceUtil.greaterThan(DeviceUtil.totalMemoryGb, 0f)) {
            totalMemoryGb = DeviceUtil.totalMemoryGb;
        } else {
            totalMemoryGb = DeviceUtil.getTotalMemory() * 1.0f / 1073741824;
            DeviceUtil.totalMemoryGb = totalMemoryGb;
        }
        mediaAdapter.setHighSize(totalMemoryGb >= 4f);
        // Unlike the base grid, preview is switched on from the config, and a missing config turns
        // it off.
        mediaAdapter.setCanPreview(albumConfig != null && albumConfig.canPreview);
        mediaAdapter.setSelectListener(mediaListListener);
        mediaAdapter.setData(medias);
        // The grid comes from the layout, so the base class's view-reuse check on rvMedia is not
        // used.
        rvMedia = contentView.findViewById(R.id.rv_medias);
        rvMedia.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        rvMedia.addItemDecoration(new SpaceItemDecoration(MeasureUtil.dp2px(3f), 3));
        rvMedia.setPadding(0, 0, 0, paddingBottom);
        rvMedia.setHasFixedSize(true);
        if (rvMedia.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) rvMedia.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rvMedia.setAdapter(mediaAdapter);
        contentView.findViewById(R.id.tvGotoCamera).setOnClickListener(this::onCameraButtonClick);
        // The selection callback is wired before onFirstShow, so the first automatic selection can
        // reach onFolderSelected.
        onSelectFolder();
        addOnScrollListener();
        onFirstShow();
        return contentView;
    }

    /**
     * Does nothing until setScrollingHide was called and the view exists; then the panel hides at
     * once.
     */
    public void onPagerScrolling() {
        if (contentView != null && scrollingHide) {
            updateFolderPanelVisibility(false, false);
        }
    }

    /**
     * After a swipe it only reports visibility. Otherwise, as on a tab tap, it toggles the panel
     * with animation.
     */
    public void onPagerSelect(boolean fromScroll) {
        if (fromScroll) {
            notifyFoldersVisibility();
        } else if (foldersPanel != null) {
            updateFolderPanelVisibility(!foldersPanel.isShown(), true);
        }
    }

    public void onScrollSelect() {
        notifyFoldersVisibility();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void resumeState(AlbumState state, @Nullable Runnable afterResumed) {
        albumState = state;
        doResumeState(state, afterResumed);
    }

    /**
     * If a pending state names a folder, that folder is re-selected and its scroll restored.
     * Otherwise the default phone folder is chosen, unless a folder is already selected.
     */
    public void setFolders(List<MediaFolder> folders) {
        this.folders = folders;
        if (folderAdapter != null) {
            folderAdapter.setData(folders);
        }
        if (albumState != null && !TextUtils.isEmpty(albumState.lastFolderName)) {
            doResumeState(albumState, null);
        } else {
            onFirstShow();
        }
    }

    public void setScrollingHide() {
        scrollingHide = true;
    }

    /**
     * The empty container is shown at once if the view exists; otherwise onCreateView shows it.
     */
    public void showEmpty() {
        showEmpty = true;
        if (llEmptyContainer != null) {
            llEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

}
