/*
 * Album page that pairs a media grid with a drop-down folder panel and photo and video tabs.
 * showFolder loads a folder's images into the media adapter, shows its name in the hosting
 * MediaActivity and records it in that activity's albumState; restoring a state looks the saved
 * folder name up and hides the panel before the scroll restore. Panel changes go through
 * setFolderListVisible and animateFolderPanel, and the visible changes call syncFolderPanelState
 * to keep the activity's folder toggle in step. The view tree is inflated once, and fields set
 * before then are applied when it is built.
 */
package com.prilaren.camcorder.album;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.AlbumScrollListener;
import app.album.listener.FolderAnimEndListener;
import app.album.listener.FolderClickListener;
import app.album.listener.MediaDelayedTask;
import app.media.TaggedHandler;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.album.bean.MediaType;
import com.prilaren.album.util.AlbumAnimUtil;
import com.prilaren.camcorder.album.adapter.FolderAdapter;
import com.prilaren.camcorder.album.adapter.MediaAdapter;
import com.prilaren.camcorder.view.SpaceItemDecoration;
import com.prilaren.camcorder.view.recutil.SmartRecyclerView;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseAlbumFragment {

    public static final int DEFAULT_FOLDER_INDEX = 0;

    public SmartRecyclerView folderList;

    public MediaFolder selectedFolder;
    /**
     * Folder list handed in before the view exists; onCreateView copies it into the folder
     * adapter.
     */
    public List folders;
    public FolderAdapter folderAdapter;
    public boolean folderPanelOpen = false;

    public LinearLayout folderPanel;
    public LinearLayout emptyContainer;
    /**
     * Read only when the view is built: true then shows the empty container.
     */
    public boolean isShowEmpty = false;

    public View rootView;
    /**
     * Its payload must be the hosting MediaActivity; several methods cast it, and they skip their
     * activity updates when this is null.
     */
    public TaggedHandler mediaPresenter;
    public MediaType mediaType;

    /**
     * The panel counts as open only if it is shown on screen and this fragment is visible. When
     * open, the current folder's name, or null with none selected, is saved in the activity's
     * albumState; either way the folder toggle's selected state is set to match. Nothing happens
     * without a presenter or a panel.
     */
    public final void syncFolderPanelState() {
        TaggedHandler presenter = this.mediaPresenter;
        if (presenter != null) {
            View panel = this.folderPanel;
            if (panel != null) {
                boolean panelVisible = panel.isShown() && this.isVisible();

                if (panelVisible) {
                    MediaActivity activity = (MediaActivity) presenter.payload;
                    AlbumState state = activity.albumState;
                    MediaFolder current = activity.folderFragment.selectedFolder;
                    state.lastFolderName = current != null ? current.getName() : null;
                }

                ((MediaActivity) presenter.payload).binding.folderToggle.setSelected(panelVisible);
            }
        }
    }

    /**
     * Needs both the folder list and its adapter. A folder already chosen is re-selected by name;
     * otherwise the first phone folder is selected, and if there is none nothing is selected.
     */
    public final void selectInitialFolder() {
        if (this.folders != null && this.folderAdapter != null) {
            if (this.selectedFolder != null) {
                FolderAdapter adapter = this.folderAdapter;
                String name = this.selectedFolder.getName();
                adapter.selectFolderByName(name);
            } else {
                // 默认选中手机相册文件夹
                for(int index = 0; index < this.folders.size(); ++index) {
                    MediaFolder folder = (MediaFolder)this.folders.get(index);
                    if (folder.isPhoneFolder()) {
                        this.folderAdapter.selectPosition(index);
                        return;
                    }
                }
            }
        }

    }

    @Deprecated
    public FolderFragment() {

    }


    /**
     * Every path runs the delayed task once when it is non-null. The saved folder name is read
     * from this.albumState, which setAlbumState sets to the same state just before calling here.
     */
    @Override
    public final void applyStateWhenReady(AlbumState pendingState, MediaDelayedTask pendingDelayedTask) {

        if (pendingState == null) {
            if (pendingDelayedTask != null) {
                pendingDelayedTask.run();
            }

        } else if (TextUtils.isEmpty(this.albumState.lastFolderName)) {
            if (pendingDelayedTask != null) {
                pendingDelayedTask.run();
            }

        } else if (this.folderAdapter == null) {
            if (pendingDelayedTask != null) {
                pendingDelayedTask.run();
            }

        } else if (this.folderAdapter.selectFolderByName(pendingState.lastFolderName)) {
            // Only a name the adapter can find continues the restore: albumState is cleared, the
            // panel is hidden without animation, and the base class gets the state with no task so
            // the task does not run twice. The task then runs right away, which can be before the
            // posted scroll restore.
            this.albumState = null;
            this.animateFolderPanel(false, false);
            super.applyStateWhenReady(pendingState, (MediaDelayedTask)null);
            if (pendingDelayedTask != null) {
                pendingDelayedTask.run();
            }
        } else {
            if (pendingDelayedTask != null) {
                pendingDelayedTask.run();
            }

        }
    }

    @Override
    public final void cancelThumbnailTasks() {
        super.cancelThumbnailTasks();
    }

    @Override
    public final void setAlbumState(AlbumState state, MediaDelayedTask task) {
        this.albumState = state;
        this.applyStateWhenReady(state, task);
    }

    /**
     * Shows the chosen folder's media; a tap (click true) starts the grid at the top.
     */
    public final void onFolderSelected(MediaFolder folder, boolean click) {
        showFolder(folder, click);
    }

    /**
     * Opens or closes the folder panel, animated when animate is true.
     */
    public final void setFolderListVisible(boolean visible, boolean animate) {
        // Showing without animation puts the list in place at once. Other inputs go to
        // animateFolderPanel: for example (true, true) becomes (true, false), a slide-in; (false,
        // true) stays (false, true), an animated slide-out; (false, false) hides the panel at
        // once.
        if (visible && !animate) {
            if (this.folderPanel != null) {
                this.folderPanel.setVisibility(View.VISIBLE);
                AlbumAnimUtil.move(this.folderList, 0, 0);
                this.syncFolderPanelState();
            }
            return;
        }
        animateFolderPanel(visible, !visible && animate);
    }

    public final void showFolder(MediaFolder folder, boolean resetVisibility) {
        // Kept in pendingMedias so onCreateView can fill an adapter created later.
        this.pendingMedias = folder.getImages();
        if (this.mediaAdapter != null) {
            this.mediaAdapter.setData(pendingMedias);
        }
        this.selectedFolder = folder;
        TaggedHandler presenter = this.mediaPresenter;
        if (presenter != null) {
            String name = folder.getName();
            // 文件夹名过长时截断显示
            if (name.length() > 8) {
                // For example an 11-letter name such as "Screenshots" shows as "Screensh...",
                // while the full name is still stored in albumState below.
                String shortName = name.substring(0, 8) + "...";
                ((MediaActivity) presenter.payload).binding.tvFolderName.setText(shortName);
            } else {
                ((MediaActivity) presenter.payload).binding.tvFolderName.setText(name);
            }
            ((MediaActivity) presenter.payload).albumState.lastFolderName = folder.getName();
            // A tap resets the saved scroll position and offset so a later restore starts at the
            // top.
            if (resetVisibility) {
                AlbumState state = ((MediaActivity) presenter.payload).albumState;
                state.visibilityPosition = 0;
                state.positionOffset = 0;
            }
        }

        RecyclerView list = this.recyclerView;
        GridLayoutManager layoutManager;
        if (list != null) {
            layoutManager = (GridLayoutManager)list.getLayoutManager();
            if (layoutManager != null) {
                // The grid is scrolled to the top on every folder change, tap or not.
                layoutManager.scrollToPosition(0);
            }
        }

    }

    /**
     * With show, the panel becomes visible and the folder list is moved from minus its height to
     * 0. With disableShow, the list is moved from 0 to minus its height with a
     * FolderAnimEndListener attached, and visibility and the toggle are not touched here. With
     * neither, the panel is made invisible at once. Nothing happens before the panel is inflated.
     */
    public final void animateFolderPanel(boolean show, boolean disableShow) {
        if (this.folderPanel != null) {
            if (show) {
                this.folderPanel.setVisibility(View.VISIBLE);
                int height = this.folderList.getHeight();
                View list = this.folderList;
                AlbumAnimUtil.move(list, -height, 0);
                this.syncFolderPanelState();
            } else if (disableShow) {
                int height = this.folderList.getHeight();
                View list = this.folderList;
                FolderAnimEndListener endListener = new FolderAnimEndListener(this);
                AlbumAnimUtil.move(list, 0, -height, endListener);
            } else {
                this.folderPanel.setVisibility(View.INVISIBLE);
                this.syncFolderPanelState();
            }

        }
    }
    /**
     * Keeps the two tabs, their underlines, mediaType and the empty-state text in step; a false
     * value means photo, so mediaType becomes IMAGE.
     */
    public final void updateMediaTypeTab(boolean video) {
        this.rootView.findViewById(R.id.video_btn).setSelected(video);
        this.rootView.findViewById(R.id.video_btn_underLine).setVisibility(video ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.photo_btn).setSelected(!video);
        this.rootView.findViewById(R.id.photo_btn_underLine).setVisibility(video ? View.GONE : View.VISIBLE);
        this.mediaType = video ? MediaType.VIDEO : MediaType.IMAGE;
        TextView txtView = (TextView)this.rootView.findViewById(R.id.no_media);
        if (video) {
            txtView.setText(R.string.album_not_found_video);
        } else {
            txtView.setText(R.string.album_not_found_photo);
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated once; later calls return the same root.
        if (this.rootView != null) {
            return this.rootView;
        } else {
            this.rootView = layoutInflater.inflate(R.layout.album_fragment_media_folder, (ViewGroup)null);
            this.folderPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_folders_panel);
            folderList = (SmartRecyclerView)this.rootView.findViewById(R.id.rv_folders);
            this.emptyContainer = (LinearLayout)this.rootView.findViewById(R.id.llEmptyContainer);
            if (this.isShowEmpty) {
                this.emptyContainer.setVisibility(View.VISIBLE);
            }

            // The folder list's parent must be a LinearLayout for this cast. Its height is set to
            // a fixed fraction, about 65%, of the screen height.
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)this.folderList.getLayoutParams();
            layoutParams.height = (int)(ScreenUtils.getScreenHeight() * 0.65290177F);
            this.folderList.setLayoutParams(layoutParams);
            this.folderAdapter = new FolderAdapter();
            List folderData = this.folders;
            if (folderData != null) {
                // The adapter gets its own copy, so later changes to folders are not seen by it.
                this.folderAdapter.folders = new ArrayList<>(folderData);
                this.folderAdapter.notifyDataSetChanged();
            }

            // Orientation 1 is vertical, not reversed.
            LinearLayoutManager folderLayoutManager = new LinearLayoutManager(this.getContext(), 1, false);
            this.folderList.setLayoutManager(folderLayoutManager);
            this.folderList.setHasFixedSize(true);
            if (this.folderList.getItemAnimator() instanceof DefaultItemAnimator) {
                DefaultItemAnimator folderAnimator = (DefaultItemAnimator)this.folderList.getItemAnimator();
                folderAnimator.setSupportsChangeAnimations(false);
            }

            this.folderList.setAdapter(this.folderAdapter);
            this.mediaAdapter = new MediaAdapter();
            // 设备总内存（GB），缓存后复用
            float memoryGb = AppUtils.screenScale;
            // Same cached total-memory check as the base class: 4 GB or more picks large
            // thumbnails.
            if (AppUtils.isNotApproxEqual(memoryGb, 0.0F)) {
                memoryGb = AppUtils.screenScale;
            } else {
                memoryGb = (float)AppUtils.getTotalMemoryBytes() * 1.0F / 1.07374182E9F;
                AppUtils.screenScale = memoryGb;
            }

            this.mediaAdapter.useLargeThumbnail = memoryGb >= 4.0F;
            MediaAdapter adapter = this.mediaAdapter;
            AlbumConfig config = this.albumConfig;
            // Multi-select follows the config's canPreview flag and is off when there is no
            // config.
            adapter.multiSelectMode = config != null && config.canPreview;
            this.mediaAdapter.listener = handler;
            // pendingMedias holds the images from a showFolder call made before the view existed,
            // if any.
            this.mediaAdapter.setData(this.pendingMedias);
            this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.rv_medias);
            GridLayoutManager mediaLayoutManager = new GridLayoutManager(this.getContext(), 3);
            this.recyclerView.setLayoutManager(mediaLayoutManager);
            RecyclerView mediaList = this.recyclerView;
            SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtils.dpToPx(3.0F));
            mediaList.addItemDecoration(decoration);
            this.recyclerView.setHasFixedSize(true);
            if (this.recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
                DefaultItemAnimator mediaAnimator = (DefaultItemAnimator)this.recyclerView.getItemAnimator();
                mediaAnimator.setSupportsChangeAnimations(false);
            }

            this.recyclerView.setAdapter(this.mediaAdapter);
            // The FolderClickListener kind values 0 to 3 tell apart the goto-camera button, the
            // video tab, the photo tab and the panel background.
            this.rootView.findViewById(R.id.tvGotoCamera).setOnClickListener(new FolderClickListener(this, 0));
            this.folderAdapter.listener = new FolderAnimEndListener(this);
            this.folderPanel.setOnClickListener(new FolderClickListener(this, 3));
            this.recyclerView.addOnScrollListener(new AlbumScrollListener(this));
            // Runs after the folder adapter is set up, since it selects through that adapter.
            this.selectInitialFolder();
            MediaType type;
            if (this.albumConfig != null) {
                type = this.albumConfig.mediaType;
            } else {
                type = MediaType.VIDEO;
            }

            this.mediaType = type;
            // Anything but VIDEO shows the photo tab; for example a config type of ALL ends with
            // mediaType set to IMAGE by updateMediaTypeTab.
            boolean isVideo = type == MediaType.VIDEO;
            this.updateMediaTypeTab(isVideo);
            this.rootView.findViewById(R.id.video_btn).setOnClickListener(new FolderClickListener(this, 1));
            this.rootView.findViewById(R.id.photo_btn).setOnClickListener(new FolderClickListener(this, 2));
            return this.rootView;
        }
    }
}
