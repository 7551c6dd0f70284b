/*
 * Carries out one deferred action chosen by an integer kind from 9 to 20, covering album
 * preloading and refresh, a text gradient, slide export completion or failure, thumbnail saving,
 * camera provider binding, camera error cleanup, video export completion, decoder surface setup
 * and preview release. The four fields are set once in the constructor and only read in run, which
 * casts target, value and arg to the types its branch expects. The caller must therefore pair each
 * kind with objects of matching types. Kinds 16, 18 and 20 block the running thread, on a future,
 * on four futures and on a latch respectively.
 */
package androidx.camera.core.processing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.util.Consumer;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Analytics;
import com.bumptech.glide.MediaHelpers;
import com.velnoza.oldreel.dv.cn.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.album.bean.MediaType;
import com.prilaren.album.bean.MediasBundle;
import com.prilaren.album.helper.AlbumPreLoadHelper;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.activity.camera.PortraitPurchaseNavigator;
import com.prilaren.camcorder.album.BaseAlbumFragment;
import com.prilaren.camcorder.album.FolderFragment;
import com.prilaren.camcorder.album.MediaActivity;
import com.prilaren.camcorder.album.adapter.FolderAdapter;
import com.prilaren.camcorder.album.adapter.MediaAdapter;
import com.prilaren.camcorder.camerakit.frag.CameraFragmentCallback;
import com.prilaren.camcorder.camerakit.frag.SlideCameraExportFragment;
import com.prilaren.camcorder.camerakit.frag.AutoSaveResultToast;
import com.prilaren.camcorder.camerakit.videocapture.CustomVideoCapture;
import com.prilaren.camcorder.camerakit.view.CameraConfig;
import com.prilaren.camcorder.camerakit.view.CameraErrorListener;
import com.prilaren.camcorder.camerakit.view.CameraStateListener;
import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.vm.CameraVM;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.skin.SkinSetTextConfig;
import com.prilaren.camcorder.project.frag.AnalyticsEvent;
import com.prilaren.camcorder.view.SlideExportProgressView;
import com.prilaren.utils.ThreadUtil;

import app.asset.BaseFilter;
import app.asset.ExportStatus;
import app.asset.GlVideoExporter;
import app.asset.MediaDecoder;
import app.callback.DualCallback;
import config.ExportPathConfig;
import app.refund.FileUtils;
import egl.RenderThread;
import app.preview.PreviewController;
import app.preview.ReleaseTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Runs one of several deferred actions; the kind {@link #kind} selects which one.
 */
public final class MediaTask implements Runnable {
    /**
     * Selects the branch in run; a value with no matching case makes run do nothing.
     */
    public final int kind;
    /**
     * The main object the branch acts on, usually a fragment, activity, view or engine object.
     */
    public final Object target;
    /**
     * Third input, read after target and value; its type depends on the kind.
     */
    public final Object arg;
    /**
     * Second input; its type depends on the kind.
     */
    public final Object value;

    /**
     * The parameter order differs from the field order (kind, target, arg, value). Each case in
     * run casts these three values to fixed types, so a kind paired with values of other types
     * fails only when run, with ClassCastException.
     */
    public MediaTask(Object target, int kind, Object value, Object arg) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.arg = arg;
    }

    /**
     * Every branch returns right after its work, so no two branches ever run for one task.
     */
    @Override
    public void run() {
        // There is no default case, so any kind outside 9 to 20 finishes without effect.
        switch (kind) {
            // Forwards the owner, context and media type to the static preload routine unchanged.
            case 9 -> { // AlbumPreLoadHelper
                final AlbumPreLoadHelper owner = (AlbumPreLoadHelper) target;
                final Context context = (Context) value;
                final MediaType mediaType = (MediaType) arg;
                AlbumPreLoadHelper.preload(owner, context, mediaType);
                return;
            }
            case 10 -> {
                // Restore the list's scroll position from the saved album state
                BaseAlbumFragment owner = (BaseAlbumFragment) target;
                AlbumState newAlbumState = (AlbumState) value;
                Runnable runnable = (Runnable) arg;
                // A detached fragment skips the restore, keeping its saved album state and never
                // running the follow-up runnable.
                if (owner.isDetached()) {
                    return;
                }
                // Without a RecyclerView the saved state stays in place and the runnable is not
                // run, so a later call can still apply it.
                RecyclerView rv = owner.recyclerView;
                if (rv != null) {
                    // scrollToPositionWithOffset puts the saved item at the saved pixel offset
                    // from the top, rather than only making it visible.
                    LinearLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(newAlbumState.visibilityPosition, newAlbumState.positionOffset);
                    }
                    // The state is cleared right after one restore so it is not applied again.
                    owner.albumState = null;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return;
            }
            // Spreads a freshly loaded media bundle over the activity's album pages, rebuilds the
            // folder list, decides the pager state and prunes selections of media that no longer
            // exist.
            case 11 -> {

                MediaActivity owner = (MediaActivity) target;
                MediasBundle mediasBundle = (MediasBundle) value;

                AlbumState newAlbumState = (AlbumState) arg;
                // A closed page gets no updates, so the loaded bundle is dropped.
                if (owner.isPageClosed()) {
                    return;
                }
                // The activity's count is refreshed from the full list whatever media type is
                // configured.
                owner.albumState.mediaFileCount = mediasBundle.allMedias.size();
                // Emptiness is judged on the full list only, and it drives both the tab bar and
                // the folder page's empty view.
                boolean empty = mediasBundle.allMedias.size() == 0;
                // pendingIndex picks each page's content: 1 gets all media, 2 videos, 3 images and
                // 4 the folder list; other values leave the page untouched.
                for (BaseAlbumFragment albumFragment : owner.fragments) {
                    if (albumFragment.pendingIndex == 1) {
                        albumFragment.medias = mediasBundle.allMedias;
                        MediaAdapter mediaAdapter = albumFragment.mediaAdapter;
                        if (mediaAdapter != null) {
                            mediaAdapter.setData(mediasBundle.allMedias);
                        }
                        albumFragment.setAlbumState(albumFragment.albumState, null);
                    } else if (albumFragment.pendingIndex == 2) {
                        albumFragment.medias = mediasBundle.videoMedias;
                        MediaAdapter mediaAdapter = albumFragment.mediaAdapter;
                        if (mediaAdapter != null) {
                            mediaAdapter.setData(mediasBundle.videoMedias);
                        }
                        albumFragment.setAlbumState(albumFragment.albumState, null);
                    } else if (albumFragment.pendingIndex == 3) {
                        albumFragment.medias = mediasBundle.imageMedias;
                        MediaAdapter mediaAdapter = albumFragment.mediaAdapter;
                        if (mediaAdapter != null) {
                            mediaAdapter.setData(mediasBundle.imageMedias);
                        }
                        albumFragment.setAlbumState(albumFragment.albumState, null);
                    } else if (albumFragment.pendingIndex == 4) {
                        // Index 0 of the new list is always the synthetic all-media folder, and
                        // the copied source folders follow it.
                        ArrayList<MediaFolder> newFolders = new ArrayList<>();
                        // A folder that holds all media of the configured type
                        MediaFolder addAllMediaFolder = new MediaFolder();
                        // For VIDEO or IMAGE the cover comes from the first item of the matching
                        // list, and an empty list leaves the cover unset.
                        if (owner.mediaConfig.mediaType == MediaType.ALL) {
                            addAllMediaFolder.addAllImage(mediasBundle.allMedias);
                        } else if (owner.mediaConfig.mediaType == MediaType.VIDEO) {
                            addAllMediaFolder.addAllImage(mediasBundle.videoMedias);
                            if (mediasBundle.videoMedias.size() != 0) {
                                AlbumMedia head = mediasBundle.videoMedias.get(0);
                                addAllMediaFolder.setFirstImagePath(head.getPath());
                                addAllMediaFolder.setFirstImageUri(head.getUri());
                            }
                        } else {
                            addAllMediaFolder.addAllImage(mediasBundle.imageMedias);
                            if (mediasBundle.imageMedias.size() != 0) {
                                AlbumMedia head = mediasBundle.imageMedias.get(0);
                                addAllMediaFolder.setFirstImagePath(head.getPath());
                                addAllMediaFolder.setFirstImageUri(head.getUri());
                            }
                        }
                        addAllMediaFolder.setName(owner.getString(R.string.album_all));
                        // Counts are summed over the unfiltered source folders, so for VIDEO or
                        // IMAGE they can exceed the number of items the synthetic folder holds.
                        int extraMediaCount = 0;
                        int imageNum = 0;
                        for (MediaFolder mediaFolder : mediasBundle.allMediaFolders) {
                            extraMediaCount += mediaFolder.getExtraMediaCount();
                            imageNum += mediaFolder.getImages().size();
                        }
                        addAllMediaFolder.setExtraMediaCount(extraMediaCount);
                        addAllMediaFolder.setImageNum(imageNum);
                        newFolders.add(addAllMediaFolder);
                        List<MediaFolder> folders = mediasBundle.allMediaFolders;
                        // Each source folder is rebuilt as a new object, so filtering its media
                        // never changes the bundle's own folders.
                        List<MediaFolder> copiedFolders = new ArrayList<>();
                        for (MediaFolder sourceFolder : folders) {
                            MediaFolder folder = new MediaFolder();
                            folder.setId(sourceFolder.getId());
                            folder.setFolderType(sourceFolder.getFolderType());
                            folder.setPath(sourceFolder.getPath());
                            folder.setName(sourceFolder.getName());
                            folder.setExtraMediaCount(sourceFolder.getExtraMediaCount());
                            folder.setFirstImagePath(sourceFolder.getFirstImagePath());
                            folder.setFirstImageUri(sourceFolder.getFirstImageUri());
                            folder.setImageNum(sourceFolder.getImageNum());
                            List<AlbumMedia> images = sourceFolder.getImages();
                            ArrayList<AlbumMedia> temp = new ArrayList<>();
                            Iterator<AlbumMedia> iterator = images.iterator();
                            while (iterator.hasNext()) {
                                AlbumMedia media = iterator.next();
                                // A copy keeps only media that match a VIDEO or IMAGE
                                // configuration. With ALL, every media is kept.
                                if (owner.mediaConfig.mediaType == MediaType.ALL) {
                                    temp.add(media);
                                } else if (media.isVideo() && owner.mediaConfig.mediaType == MediaType.VIDEO) {
                                    temp.add(media);
                                } else if (!media.isVideo() && owner.mediaConfig.mediaType == MediaType.IMAGE) {
                                    temp.add(media);
                                }
                            }
                            // A folder left with no media of the configured type is dropped. For
                            // example, under VIDEO a folder holding only photos does not appear.
                            if (temp.size() > 0) {
                                folder.setImages(temp);
                                copiedFolders.add(folder);
                            }
                        }
                        newFolders.addAll(copiedFolders);
                        // Reaching this cast assumes that only the folder page uses pendingIndex
                        // 4.
                        FolderFragment fragment = (FolderFragment) albumFragment;
                        fragment.folders = newFolders;
                        FolderAdapter folderAdapter = fragment.folderAdapter;
                        if (folderAdapter != null) {
                            // The adapter receives its own copy of the list, so later edits to the
                            // fragment's list do not reach it without a new refresh.
                            folderAdapter.folders = new ArrayList<>(newFolders);
                            folderAdapter.notifyDataSetChanged();
                        }
                        // With no remembered folder name the fragment picks its initial folder
                        // itself; otherwise the saved state is reapplied.
                        if (fragment.albumState == null || TextUtils.isEmpty(fragment.albumState.lastFolderName)) {
                            fragment.selectInitialFolder();
                        } else {
                            fragment.setAlbumState(fragment.albumState, null);
                        }
                        // Finds the remembered folder by name, falling back to index 0 when none
                        // matches. With names All, Camera and Download and a saved name of
                        // Download, i ends at 2.
                        int i = 0;
                        while (true) {
                            if (i >= newFolders.size()) {
                                i = 0;
                                break;
                            }
                            String lastFolderName2 = owner.albumState.lastFolderName;
                            String name = newFolders.get(i).getName();
                            if (Objects.equals(lastFolderName2, name)) {
                                break;
                            }
                            i++;
                        }
                        fragment.showFolder(newFolders.get(i), true);
                        // Renaming the all-media folder here sets the same name again; the flag
                        // and the container visibility are what reflect the empty state.
                        if (empty) {
                            addAllMediaFolder.setName(owner.getString(R.string.album_all));
                            fragment.isShowEmpty = true;
                            if (fragment.emptyContainer != null) {
                                fragment.emptyContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fragment.isShowEmpty = false;
                            if (fragment.emptyContainer != null) {
                                fragment.emptyContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // INVISIBLE rather than GONE keeps the space of the tab bar and indicator in the
                // layout while nothing is loaded.
                if (empty) {
                    owner.binding.tabBar.setVisibility(View.INVISIBLE);
                    owner.binding.tabIndicator.setVisibility(View.INVISIBLE);
                } else {
                    owner.binding.tabBar.setVisibility(View.VISIBLE);
                    owner.binding.tabIndicator.setVisibility(View.VISIBLE);
                }
                int mediaFileCount = mediasBundle.allMedias.size();
                // The pager is rebuilt when no page was saved or the media count changed since the
                // state was taken; otherwise the saved state is applied 20 ms later through a
                // posted task.
                if (newAlbumState.lastPagerId < 0 || newAlbumState.mediaFileCount != mediaFileCount) {
                  owner.initPager(false);
                } else {
                  owner.binding.viewPager.postDelayed(new androidx.constraintlayout.motion.widget.SaveAndUiTask(19, owner, newAlbumState), 20);
                }
                if (!owner.selectedMedias.isEmpty()) {
                    // Keep only the selected medias that still exist
                    boolean isVideo = owner.selectedMedias.get(0).isVideo();
                    // The first selected item decides which list is searched, so the selection is
                    // assumed to hold only one media type.
                    List<AlbumMedia> tempAllMedias = isVideo ? mediasBundle.videoMedias : mediasBundle.imageMedias;
                    ArrayList<AlbumMedia> tempSelectedMedia = new ArrayList<>();
                    // Matching is by path with a linear scan for each selected item. For example,
                    // with a and b selected and only a still in the list, b is unselected and the
                    // selection becomes a alone.
                    for (int i = 0; i < owner.selectedMedias.size(); i++) {
                        boolean find = false;
                        int j = 0;
                        while (true) {
                            if (j >= tempAllMedias.size()) {
                                break;
                            } else if (Objects.equals(tempAllMedias.get(j).path, owner.selectedMedias.get(i).path)) {
                                find = true;
                                break;
                            } else {
                                j++;
                            }
                        }
                        if (find) {
                            tempSelectedMedia.add(owner.selectedMedias.get(i));
                        } else {
                            AlbumMedia unSelectMedia = owner.selectedMedias.get(i);
                            // Dropped items are also removed from the selection helper so its
                            // state stays consistent with selectedMedias.
                            owner.selectHelper.selection.unselect(unSelectMedia);
                        }
                    }
                    // The list is replaced with a new list rather than edited in place, so the
                    // loop above never changes the list it is reading.
                    owner.selectedMedias = tempSelectedMedia;
                    owner.refreshSelection();
                }
                // Preloaded data is cleared once the fresh bundle has been applied.
                AlbumPreLoadHelper.ins().clear();
                return;
            }

            case 12 -> {

                // target holds four fractions of the view size in this order: start x, start y,
                // end x, end y.
                float lineStartPercentX = ((float[]) target)[0];
                float lineStartPercentY = ((float[]) target)[1];
                float lineEndPercentX = ((float[]) target)[2];
                float lineEndPercentY = ((float[]) target)[3];
                float x0 = (lineStartPercentX * ((TextView) value).getWidth());
                float y0 = (lineStartPercentY * ((TextView) value).getHeight());
                // Both the start and end points are scaled by the view size. End fractions 1.0
                // and 0.5 on a 200x40 view give an end point
                // of (200, 20).
                float x1 = (lineEndPercentX * ((TextView) value).getWidth());
                float y1 = (lineEndPercentY * ((TextView) value).getHeight());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and that exception leaves this branch before the shader is set.
                int[] color = {Color.parseColor(((SkinSetTextConfig) arg).getFirstColor()), Color.parseColor(((SkinSetTextConfig) arg).getSecondColor())};
                // A null positions array spreads the two colors evenly along the line, and CLAMP
                // repeats the edge colors beyond its ends.
                LinearGradient gradient = new LinearGradient(x0, y0, x1, y1, color, null, Shader.TileMode.CLAMP);
                ((TextView) value).getPaint().setShader(gradient);
                ((View) value).invalidate();
                return;
            }

            case 13 -> {

                SlideCameraExportFragment owner = ((SlideCameraExportFragment) target);
                Project project = (Project) value;
                SlideExportProgressView progressView = (SlideExportProgressView) arg;
                // Once the fragment's view has been released, none of the completion steps run.
                if (SlideCameraExportFragment.isViewReleased(owner)) {
                    return;
                }
                Activity mActivity = owner.getActivity();
                // The keep-screen-on flag is cleared as soon as export ends, before any saving or
                // navigation.
                Window window = mActivity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // The gallery copy is made only when the auto-save preference is on, with a toast
                // object handling the result.
                if (AppDataPrefs.INSTANCE.isIaAutoSave()) {
                    AutoSaveResultToast toast = new AutoSaveResultToast(owner);
                    MediaHelpers.saveProjectToGallery(project, new DualCallback(toast, 0));
                }
                // Reset the camera order to an empty list
                CameraVM cameraVM = owner.getCameraViewModel();
                MutableStateFlow cameraOrder;
                Object current;
                // Retries until compareAndSet swaps the value it last read for an empty list, so
                // an update by another thread between the read and the swap is not lost.
                do {
                    cameraOrder = cameraVM.cameraOrderFlow;
                    current = cameraOrder.getValue();
                } while (!cameraOrder.compareAndSet(current, CollectionsKt.emptyList()));
                // The temporary export directory is deleted recursively once the project is
                // complete.
                FileUtils.deleteRecursively(new File(ExportPathConfig.tempDir));
                Analytics.logSlide("slide_\u6e32\u67d3_\u5b8c\u6210");
                // The project id is stored statically before navigating, so the preview screen can
                // find it.
                SlideCameraExportFragment.pendingProjectId = project.getId();
                // A resumed fragment fades out its progress and navigates at once; otherwise it
                // only shows success and does not navigate.
                if (owner.isResumed()) {
                    progressView.startFadeOut();
                    SlideCameraExportFragment.navigateToPreview(owner);
                    Analytics.logSlide("slide_\u6e32\u67d3_\u5b8c\u6210_\u8df3\u8f6c");
                    return;
                }
                // This path runs when the fragment is not resumed and leaves the navigation to the
                // user.
                progressView.showSucceed();
                return;
            }
            case 14 -> {

                SlideCameraExportFragment owner = (SlideCameraExportFragment) target;
                AtomicBoolean cancel = (AtomicBoolean) value;
                SlideExportProgressView progressView = (SlideExportProgressView) arg;
                if (SlideCameraExportFragment.isViewReleased(owner)) {
                    return;
                }
                Activity mActivity = owner.getActivity();
                Window window = mActivity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // A set cancel flag means the user stopped the export, so the screen is closed
                // with no error; an unset flag is treated as failure.
                if (cancel.get()) {
                    FragmentKt.findNavController(owner).navigateUp();
                } else {
                    Analytics.logSlide("slide_\u6e32\u67d3_\u5931\u8d25");
                    progressView.showError();
                }
                return;
            }
            case 15 -> {

                Bitmap coverBitmap = (Bitmap) target;
                CustomVideoCapture owner = (CustomVideoCapture) value;
                String p = (String) arg;
                try {
                    // A recycled bitmap is skipped with no file written. Any exception while
                    // scaling or saving is printed and not passed on.
                    if (!coverBitmap.isRecycled()) {
                        /*缩略图最长边*/
                        final int THUMB_MAX_W_OR_H = 500;
                        int w = coverBitmap.getWidth();
                        int h = coverBitmap.getHeight();
                        // The longer side becomes 500 and the other keeps the aspect ratio. A
                        // 1000x800 frame gives 500x400, and a 600x1200 frame gives 250x500 through
                        // the branch below.
                        int newH = (int) ((float) (h * THUMB_MAX_W_OR_H) / w);
                        int newW = THUMB_MAX_W_OR_H;
                        if (h > w) {
                            newH = THUMB_MAX_W_OR_H;
                            newW = (int) ((float) (w * THUMB_MAX_W_OR_H) / h);
                        }
                        // The source bitmap is recycled only when no cover callback is set, since
                        // a registered callback may still use it.
                        boolean recycle = owner.coverCallback == null;
                        Bitmap clearBitmap = Bitmap.createScaledBitmap(coverBitmap, newW, newH, false);
                        // createScaledBitmap can return the source itself when the size is
                        // unchanged, so it is recycled only when the two are different objects.
                        if (recycle && coverBitmap != clearBitmap) {
                            coverBitmap.recycle();
                        }
                        // The scaled copy is recycled right after saving because nothing else
                        // holds it.
                        FileUtils.saveBitmap(p, clearBitmap);
                        clearBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 16 -> {
                CameraPreviewView owner = (CameraPreviewView) target;
                var provider = (ListenableFuture) value;
                CameraSelector cameraSelector = (CameraSelector) arg;
                CameraConfig config = owner.config;
                try {
                    // get blocks until the provider future completes, and a failed or interrupted
                    // future lands in the catch below.
                    owner.cameraProvider = ((ProcessCameraProvider) provider.get());
                    config.attach(owner);
                    // The front camera is applied only when it was requested and the config allows
                    // it; otherwise the config keeps its current selector.
                    if (Objects.equals(cameraSelector, CameraSelector.DEFAULT_FRONT_CAMERA) && config.frontEnabled) {
                        config.cameraSelector = cameraSelector;
                    }
                    // Preview starts only after the provider is stored and the config is attached,
                    // so it can use both.
                    owner.startPreview();
                    CameraStateListener listener = owner.stateCallback;
                    if (listener != null) {
                        listener.onStateChanged(1002);
                    }
                } catch (Exception e) {
                    // Any failure while binding reports state 1001 instead of 1002, and the
                    // preview is left unstarted.
                    e.printStackTrace();
                    CameraStateListener listener = owner.stateCallback;
                    if (listener != null) {
                        listener.onStateChanged(1001);
                    }
                }

                return;
            }
            case 17 -> {
                // The listener is cast to CameraFragmentCallback, so any other listener type fails
                // here with ClassCastException.
                CameraErrorListener listener = ((CameraPreviewView) target).errorListener;
                if (listener != null) {
                    PortraitPurchaseNavigator navigator = ((CameraFragmentCallback) listener).fragment.activityHost;
                    if (navigator != null) {
                        CameraActivity cameraActivity = navigator.activity;
                        ThreadUtil.post(new androidx.camera.core.impl.ScreenSetupTask(cameraActivity, 16));
                    }
                }

                // The file is deleted and the consumer is called with null whether or not the
                // listener path ran.
                FileUtils.deleteFile((String) value);
                ((Consumer) arg).accept(null);
                return;

            }
            case 18 -> { // GlVideoExporter

                GlVideoExporter owner = (GlVideoExporter) target;
                ExportStatus exportStatus = (ExportStatus) value;
                Uri coverUri = (Uri) arg;

                // 确保引用的对象能正常执行到完结状态，非完结状态会阻塞
                try {
                    // Each get blocks until that future finishes, in the order audio, audio mux,
                    // video, video mux, and each field is nulled only after its own get returns.
                    owner.audioTask.get();
                    owner.audioTask = null;
                    owner.audioMuxTask.get();
                    owner.audioMuxTask = null;
                    owner.videoTask.get();
                    owner.videoTask = null;
                    owner.videoMuxTask.get();
                    owner.videoMuxTask = null;
                } catch (Exception e2) {
                    Log.e("GLVideoExporter", "notifyEndInEventThreadWithErr: ", e2);
                    // A failed get replaces the status with code 1006, keeping the old status as
                    // text; futures after the failing one are not awaited and their fields stay
                    // set.
                    exportStatus = new ExportStatus(1006, "future.get()\u672a\u77e5\u9519\u8bef  \u539fnotify\u4fe1\u606f\uff1a" + exportStatus, e2);
                }

                // The state is reset under the exporter's lock before the callback, so the
                // callback and other threads already see it as no longer exporting.
                synchronized (owner.stateLock) {
                    owner.state = 0;
                }

                // callback
                owner.callback.onEnd(owner.exportParams, exportStatus, coverUri);

                return;
            }
            case 19 -> {
                BaseFilter owner = (BaseFilter) target;
                CountDownLatch latch = (CountDownLatch) value;
                Exception[] exception = (Exception[]) arg;
                try {
                    // Create the decoder's output surface on the given texture
                    MediaDecoder decoder = owner.decoder;
                    int textureId = owner.oesTextureId;
                    (decoder.surfaceTexture = new SurfaceTexture(textureId)).setOnFrameAvailableListener(decoder.frameLock);
                    SurfaceTexture surfaceTexture = decoder.surfaceTexture;
                    // The decoder writes frames into this Surface, which feeds the SurfaceTexture
                    // bound to the OES texture.
                    decoder.surface = new Surface(surfaceTexture);
                    // The latch is released only once the surface exists, so a waiting thread can
                    // use it at once.
                    latch.countDown();
                } catch (Exception fatal) {
                    Log.e("VideoRenderer", "init: ", fatal);
                    // On failure the exception is stored in the shared one-slot array for the
                    // waiting side to read, and the latch is not counted down.
                    exception[0] = fatal;
                }
                return;
            }
            case 20 -> {
                PreviewController owner = (PreviewController) target;
                Handler callbackHandler = (Handler) value;
                Runnable finishRunnable = (Runnable) arg;
                // Wait for both release tasks before posting the finish callback
                CountDownLatch[] latches = { null };
                // A latch of two, one for each release path, is made only when a finish callback
                // was supplied; otherwise nothing waits.
                if (callbackHandler != null && finishRunnable != null) {
                    latches[0] = new CountDownLatch(2);
                }

                RenderThread glThread = owner.renderHandler;
                // A render thread that is already abandoned means release has already run, so a
                // second call throws rather than releasing twice.
                if (glThread.abandoned) {
                    throw new IllegalStateException("has abandoned.");
                }
                // Pending messages with what code 1001 are removed first so they cannot run after
                // the release task.
                glThread.handler.removeMessages(1001);
                // If the render thread refuses the task, its count is removed here so the wait
                // below can still finish.
                if (!owner.renderHandler.post(new ReleaseTask(owner, latches, 0))) {
                    CountDownLatch latch = latches[0];
                    if (latch != null) {
                        latch.countDown();
                    }
                }

                RenderThread releasing = owner.renderHandler;
                // The release task is posted before quitSafely, which still processes messages
                // already due, so that task runs before the thread ends.
                releasing.abandoned = true;
                Handler handler = releasing.handler;
                if (handler != null) {
                    handler.post(new AnalyticsEvent(releasing, 12));
                    releasing.handler = null;
                }
                HandlerThread thread = releasing.thread;
                if (thread != null) {
                    // quitSafely lets queued messages finish instead of dropping them, unlike
                    // quit.
                    thread.quitSafely();
                    releasing.thread = null;
                }
                owner.renderHandler = null;
                owner.previewRenderer = null;

                Executor executor = owner.executor;
                if (executor != null) {
                    // The executor path takes the second count; shutdown still lets the submitted
                    // release task finish.
                    executor.execute(new ReleaseTask(owner, latches, 1));
                    owner.executor.shutdown();
                    owner.executor = null;
                } else {
                    CountDownLatch latch = latches[0];
                    if (latch != null) {
                        latch.countDown();
                    }
                }
                // This thread blocks until both paths have counted down, then posts the finish
                // callback to the supplied handler.
                try {
                    CountDownLatch latch = latches[0];
                    if (latch != null) {
                        latch.await();
                    }
                    if (callbackHandler != null && finishRunnable != null) {
                        callbackHandler.post(finishRunnable);
                    }
                } catch (InterruptedException criticalException) {
                    // An interrupted wait is rethrown as an unchecked exception, and the finish
                    // callback is not posted.
                    throw new RuntimeException(criticalException);
                }
                return;
            }
        }
    }
}
