/*
 * One click handler class serves several folder-screen views and picks its action from the type
 * fixed at construction. Type 0 forwards a debounced header click to the media activity. Types 1
 * and 2 switch the media type tab after checks against the activity's camera and editing state,
 * and any of those checks may show a toast instead. After a switch, the activity's media config
 * takes the fragment's media type, and a preload wait hands the loaded media back through
 * MediaPreloadCallback. Any other type animates the folder panel.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.bean.MediaType;
import com.prilaren.album.helper.AlbumPreLoadHelper;
import com.prilaren.camcorder.album.FolderFragment;
import com.prilaren.camcorder.album.MediaActivity;
import com.prilaren.camcorder.view.toast.RepeatToastView;

import app.media.TaggedHandler;

public final class FolderClickListener implements View.OnClickListener {

    /**
     * Chosen by the creator: 0, 1 and 2 have their own branches, and every other value falls to
     * the default.
     */
    public final int type;

    public final FolderFragment fragment;

    public FolderClickListener(FolderFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        FolderFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                // ignores clicks repeated within 300 ms
                if (retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) {
                    return;
                }
                UiHandler handler = fragment.handler;
                if (handler != null) {
                    ((MediaActivity) ((com.bumptech.glide.TargetCallback) handler).target).onFolderHeaderClick();
                }
                break;
            }
            case 1:
                // When the fragment's media type is already VIDEO the click does nothing, so the
                // tab is not reselected and the media is not reloaded.
                if (fragment.mediaType == MediaType.VIDEO) {
                    return;
                }
                // Two refusals are checked in order. A slide camera that does not allow mixed
                // media cannot import video, and editing a different type blocks the switch. Each
                // refusal shows a 1500 ms toast.
                if (((MediaActivity) fragment.mediaPresenter.payload).isSlideCamera() &&
                        !((MediaActivity) fragment.mediaPresenter.payload).isMixedMediaAllowed()) {
                    RepeatToastView.showToast(fragment.requireContext(), fragment.getString(R.string.slide_no_support_import_video), -1, -1, 1500);
                } else if (((MediaActivity) fragment.mediaPresenter.payload).isEditingOtherType()) {
                    RepeatToastView.showToast(fragment.requireContext(), fragment.getString(R.string.simultaneous_editing_different_type_not_supported), -1, -1, 1500);
                } else {
                    // The tab is updated before the config is written, so the media type copied
                    // into the activity below is whatever updateMediaTypeTab leaves in
                    // fragment.mediaType.
                    fragment.updateMediaTypeTab(true);
                    TaggedHandler presenter = fragment.mediaPresenter;
                    if (presenter != null) {
                        MediaType mediaType = fragment.mediaType;
                        MediaActivity activity = (MediaActivity) presenter.payload;
                        activity.mediaConfig.mediaType = mediaType;
                        // A type 1 callback passes the loaded bundle to onMediaLoaded, or a null
                        // result to onMediaEmpty, once the preload helper finishes.
                        AlbumPreLoadHelper.ins().waitLoaded(new MediaPreloadCallback(activity, 1));
                    }
                }
                break;
            case 2:
                // Mirrors case 1 for images: the click does nothing when the type is already
                // IMAGE, and here the editing-type check comes before the image-support check.
                if (fragment.mediaType == MediaType.IMAGE) {
                    return;
                }
                if (((MediaActivity) fragment.mediaPresenter.payload).isEditingOtherType()) {
                    RepeatToastView.showToast(fragment.requireContext(), fragment.getString(R.string.simultaneous_editing_different_type_not_supported), -1, -1, 1500);
                } else if (!((MediaActivity) fragment.mediaPresenter.payload).supportsImageEditing() &&
                        !((MediaActivity) fragment.mediaPresenter.payload).isMixedMediaAllowed()) {
                    RepeatToastView.showToast(fragment.requireContext(), fragment.getString(R.string.current_camera_not_support_editing_images), -1, -1, 1500);
                } else {
                    fragment.updateMediaTypeTab(false);
                    TaggedHandler presenter = fragment.mediaPresenter;
                    if (presenter != null) {
                        MediaType mediaType = fragment.mediaType;
                        MediaActivity activity = (MediaActivity) presenter.payload;
                        activity.mediaConfig.mediaType = mediaType;
                        AlbumPreLoadHelper.ins().waitLoaded(new MediaPreloadCallback(activity, 1));
                    }
                }
                break;
            default:
                // Every type other than 0, 1 and 2 lands here, with arguments false, true.
                fragment.animateFolderPanel(false, true);
                break;
        }
    }
}
