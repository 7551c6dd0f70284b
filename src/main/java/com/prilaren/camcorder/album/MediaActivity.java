package com.prilaren.camcorder.album;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import app.album.listener.MediaClickListener;
import app.album.listener.MediaPagerListener;
import app.album.listener.MediaPreloadCallback;
import app.album.listener.UiHandler;
import app.media.TaggedHandler;

import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.bean.MediaType;
import com.prilaren.album.bean.MediasBundle;
import com.prilaren.album.helper.AlbumPreLoadHelper;
import com.prilaren.album.util.AlbumMediaLoader;
import com.prilaren.camcorder.album.adapter.MediaAdapter;
import com.prilaren.camcorder.album.vm.AlbumNavViewModel;
import com.prilaren.camcorder.album.vm.AlbumPreviewRequest;
import com.prilaren.camcorder.album.vm.AlbumPreviewViewModel;
import com.prilaren.camcorder.databinding.ActivityMediaBinding;
import com.prilaren.camcorder.dialog.NoPermissionDialog;
import com.prilaren.camcorder.exoplayer.PreviewItem;
import com.prilaren.camcorder.helper.PermissionExplainManager;
import com.prilaren.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import permission.PermissionType;

/**
 * Base of the old album screen: one folder page (FolderFragment) in a pager, the selection, the
 * loading of the phone album and the storage permission. Subclasses decide through the open hooks
 * what may be picked and what happens with the selection.
 */
public class MediaActivity extends AppCompatActivity {

    /** The page shown first, and after the album changed since the state was kept. */
    public static final int DEFAULT_PAGE = 0;

    /** pendingIndex of the folder page. */
    public static final int FOLDER_PAGE_INDEX = 4;

    /** Album states by AlbumConfig.stateId, shared by every screen opened with that id. */
    private static final Map<Integer, AlbumState> STATES = new HashMap<>();

    public ActivityMediaBinding binding;
    public AlbumConfig mediaConfig;
    public AlbumState albumState;
    /** The same state as albumState, as the pager sees it. */
    public AlbumState pageState;
    public final List<BaseAlbumFragment> fragments = new ArrayList<>();
    public FolderFragment folderFragment;
    public ArrayList<AlbumMedia> selectedMedias = new ArrayList<>();
    /** The selection as handed to confirmSelection; follows selectedMedias. */
    public List<AlbumMedia> selectedMedia = selectedMedias;
    public final SelectHelper selectHelper = new SelectHelper();
    public ActivityResultLauncher<String[]> permissionLauncher;
    public final UiHandler uiHandler = new com.bumptech.glide.TargetCallback(this, 0);

    /** Keeps the grid's selection marks in step with selectedMedias. */
    public final class SelectHelper {
        public final Selection selection = new Selection();
    }

    public final class Selection {
        /** Clears the mark of the media in every page's grid. */
        public void unselect(AlbumMedia media) {
            for (BaseAlbumFragment fragment : fragments) {
                MediaAdapter adapter = fragment.mediaAdapter;
                if (adapter != null && MediaAdapter.isSelected(adapter, media)) {
                    adapter.toggleSelection(media);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMediaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AlbumConfig config = getIntent().getParcelableExtra("albumConfig");
        mediaConfig = config != null ? config : AlbumConfig.getDefaultInstance();
        // A slide camera takes photos only; the other cameras open on videos.
        mediaConfig.mediaType = isSlideCamera() ? MediaType.IMAGE : MediaType.VIDEO;
        albumState = STATES.get(mediaConfig.stateId);
        if (albumState == null) {
            albumState = new AlbumState();
            STATES.put(mediaConfig.stateId, albumState);
        }
        pageState = albumState;

        folderFragment = new FolderFragment();
        folderFragment.pendingIndex = FOLDER_PAGE_INDEX;
        folderFragment.albumConfig = mediaConfig;
        folderFragment.handler = uiHandler;
        folderFragment.mediaPresenter = new TaggedHandler(this, 0);
        fragments.add(folderFragment);
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        binding.viewPager.addOnPageChangeListener(new MediaPagerListener(this));

        binding.ivBack.setOnClickListener(new MediaClickListener(this, 0));
        binding.folderToggle.setOnClickListener(new MediaClickListener(this, 1));
        binding.tvConfirm.setOnClickListener(new MediaClickListener(this, 3));
        binding.tvGrant.setOnClickListener(new MediaClickListener(this, 4));
        updateSelectedViews();
        loadAlbum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (folderFragment != null) {
            folderFragment.cancelThumbnailTasks();
        }
        AlbumPreLoadHelper.ins().clear();
    }

    // ---- hooks ---------------------------------------------------------------------------------

    /** True when the camera the media is imported with is a slide camera (photos only). */
    public boolean isSlideCamera() {
        return false;
    }

    /** True when the camera can take photos, so photos may be imported. */
    public boolean supportsPhotoMode() {
        return true;
    }

    /** True when videos and photos may be picked whatever the camera supports. */
    public boolean isMultiSelect() {
        return false;
    }

    /** The confirmed selection. */
    public void onMediaSelected(List<AlbumMedia> mediaList) {
    }

    /** Shows the album items at uris, starting at position. */
    public void openPreview(ArrayList<String> uris, int position) {
    }

    public boolean hasSelection() {
        return !selectedMedias.isEmpty();
    }

    /** False when the media may not be added to the selection now. */
    public boolean checkSelectable(AlbumMedia media) {
        return true;
    }

    /**
     * False when the media can't be imported. hasHandledExport skips the checks that only matter
     * for an import.
     */
    public boolean validateMedia(AlbumMedia media, boolean hasHandledExport) {
        return true;
    }

    /** Leaves the screen without a result. */
    public void finishWithoutProject() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // ---- state ---------------------------------------------------------------------------------

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public boolean isPageClosed() {
        return isFinishingOrDestroyed();
    }

    public boolean isClosing() {
        return isFinishingOrDestroyed();
    }

    public boolean isDestroyedOrFinishing() {
        return isFinishingOrDestroyed();
    }

    public boolean isBusy() {
        return isFinishingOrDestroyed();
    }

    public boolean isMixedMediaAllowed() {
        return isMultiSelect();
    }

    public boolean supportsImageEditing() {
        return supportsPhotoMode();
    }

    /** True when media of one type are picked already, so the other type can't be added. */
    public boolean isEditingOtherType() {
        return hasSelection();
    }

    public List<AlbumMedia> getSelectAlbumMediaList() {
        return selectedMedias;
    }

    // ---- loading -------------------------------------------------------------------------------

    public static boolean hasStoragePermission() {
        return permission.PermissionChecks.hasStorageAccess();
    }

    /** Shows the album, from the preloaded scan when there is one. */
    public void loadAlbum() {
        if (!hasStoragePermission()) {
            binding.llPermissionTips.setVisibility(View.VISIBLE);
            updateLoadingState(false);
            return;
        }
        hidePermissionTips();
        updateLoadingState(true);
        AlbumPreLoadHelper.ins().waitLoaded(new MediaPreloadCallback(this, 0));
    }

    /** Nothing was preloaded: scans the album of the configured type in the background. */
    public void onMediaEmpty() {
        final MediaType type = mediaConfig.mediaType;
        ThreadUtil.runOnBackground(() -> onMediaLoaded(new AlbumMediaLoader().loadSyn(getApplicationContext(), type)));
    }

    /** Hands the scanned album to the pages on the UI thread, with the state kept before. */
    public void onMediaLoaded(MediasBundle bundle) {
        if (isPageClosed()) return;
        AlbumState state = albumState.copyInstance();
        runOnUiThread(new androidx.camera.core.processing.MediaTask(this, 11, bundle, state));
    }

    /** The page whose pendingIndex is pagerId, or null. */
    public BaseAlbumFragment getPagerFragment(int pagerId) {
        for (BaseAlbumFragment fragment : fragments) {
            if (fragment.pendingIndex == pagerId) return fragment;
        }
        return null;
    }

    /** Shows the first page and ends the loading state. */
    public void initPager(boolean smoothScroll) {
        binding.viewPager.setCurrentItem(DEFAULT_PAGE, smoothScroll);
        updateLoadingState(false);
    }

    public void showLoading(boolean show) {
        updateLoadingState(show);
    }

    public void updateLoadingState(boolean loading) {
        binding.loadingMask.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void hidePermissionTips() {
        binding.llPermissionTips.setVisibility(View.GONE);
    }

    /** The storage permission request ended. */
    public void allPermissionsGranted(boolean granted) {
        hidePermissionTips();
        PermissionExplainManager.dismissExplain(this);
        if (granted && hasStoragePermission()) {
            loadAlbum();
        } else {
            binding.llPermissionTips.setVisibility(View.VISIBLE);
            new NoPermissionDialog(this, PermissionType.READ_AND_WRITE_STORAGE).show();
        }
    }

    // ---- selection -----------------------------------------------------------------------------

    /** The media may still be added: it is picked already or the limit is not reached. */
    public boolean isMediaAvailable(AlbumMedia media) {
        return checkSelectable(media);
    }

    /** The media can be imported; for a preview (true) only the file itself is checked. */
    public boolean checkSelectable(AlbumMedia media, boolean preview) {
        return validateMedia(media, preview);
    }

    /** Adds or removes the media, in selectedMedias and in the grid. */
    public void toggleMedia(AlbumMedia media) {
        if (!isMediaAvailable(media) || !checkSelectable(media, false)) return;
        boolean found = false;
        for (int i = 0; i < selectedMedias.size(); i++) {
            if (Objects.equals(selectedMedias.get(i).getPath(), media.getPath())) {
                selectedMedias.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            selectedMedias.add(media);
        }
        updateSelectedViews();
        for (BaseAlbumFragment fragment : fragments) {
            if (fragment.mediaAdapter != null) {
                fragment.mediaAdapter.toggleSelection(media);
            }
        }
    }

    /** The preview toggled the item at path. */
    public void onPreviewSelectChanged(String path) {
        if (folderFragment == null || folderFragment.mediaAdapter == null || folderFragment.mediaAdapter.items == null) return;
        for (AlbumMedia media : folderFragment.mediaAdapter.items) {
            if (Objects.equals(media.getPath(), path)) {
                toggleMedia(media);
                return;
            }
        }
    }

    /** selectedMedias was replaced; the views follow. */
    public void refreshSelection() {
        updateSelectedViews();
    }

    public void updateSelectedViews() {
        selectedMedia = selectedMedias;
        binding.tvConfirm.setVisibility(hasSelection() ? View.VISIBLE : View.INVISIBLE);
    }

    public void confirmSelection(List<AlbumMedia> medias) {
        if (medias.isEmpty()) return;
        onMediaSelected(new ArrayList<>(medias));
    }

    /** Previews items from position: the preview's items are set, then the request is sent. */
    public void previewMedia(List<AlbumMedia> items, int position) {
        ArrayList<PreviewItem> previewItems = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            AlbumMedia media = items.get(i);
            // 1 = video, 2 = still image; at 90 or 270 degrees width and height are swapped.
            boolean rotated = media.orientation == 90 || media.orientation == 270;
            previewItems.add(new PreviewItem(i, media.getPath(), media.getDuration(),
                    rotated ? media.height : media.width, rotated ? media.width : media.height,
                    media.isVideo() ? 1 : 2, media.loadState));
            paths.add(media.getPath());
        }
        ViewModelProvider provider = new ViewModelProvider(this);
        provider.get(AlbumPreviewViewModel.class).getAlbumItems().setValue(previewItems);
        provider.get(AlbumNavViewModel.class).getNavRequests().tryEmit(new AlbumPreviewRequest(paths, position));
    }

    // ---- folders -------------------------------------------------------------------------------

    public void toggleFolderPanel() {
        FolderFragment fragment = folderFragment;
        if (fragment == null || fragment.folderPanel == null) return;
        if (fragment.folderPanel.getVisibility() == View.VISIBLE) {
            fragment.animateFolderPanel(false, true);
        } else {
            fragment.animateFolderPanel(true, false);
        }
    }

    /** The "go to camera" button of the empty album. */
    public void onFolderHeaderClick() {
        finishWithoutProject();
    }
}
