/*
 * Reacts to navigation changes for one target object, with the int kind given with it choosing
 * among kinds 0 to 10 and a default branch for any other value. Kind 0 resumes the camera fragment
 * when emptyFragment becomes current and pauses it, stopping any recording, on every other
 * destination. Kind 5 only reads the destination id, and kind 7 emits a NavEvent when
 * emptyTrialFragment is reached. Most other kinds act when navigation returns to the target's own
 * destination: a flag on the target is checked together with PurchaseManager3's pro status, often
 * also a "ppp" boolean from the current back stack entry, and if all hold a refresh coroutine
 * starts in the target's view lifecycle scope before the flag is reset.
 */
package com.prilaren.camcorder.activity.camera;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import android.os.Bundle;
import android.view.OrientationEventListener;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.album.vm.AlbumNavViewModel;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.CameraTask;
import com.prilaren.camcorder.camerakit.frame.view.FramePanel;
import com.prilaren.camcorder.camerakit.frame.view.SelectedEffectReloader;
import com.prilaren.camcorder.camerakit.frame.view.SelectedFrameReloader;
import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.view.CustomPreview;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.databinding.ActivityCameraBinding;
import com.prilaren.camcorder.edit.fragment.EditEmptyOverlayFragment;
import com.prilaren.camcorder.edit.fragment.EmptyOverlayCameraSync;
import com.prilaren.camcorder.preview.BaseCameraDetailFragment;
import com.prilaren.camcorder.preview.BaseRecordToUnlockFragment;
import com.prilaren.camcorder.preview.CameraDetailLoadTask;
import com.prilaren.camcorder.preview.CameraUnlockedFragment;
import com.prilaren.camcorder.preview.UnlockCheckCoroutine;
import com.prilaren.camcorder.preview.trialTimesLack.BaseTrialTimesLackFragment;
import com.prilaren.camcorder.preview.trialTimesLack.EmptyTrialFragment;
import com.prilaren.camcorder.preview.trialTimesLack.LoadTrialStateCoroutine;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.skin.SkinSwitchFragment;
import com.prilaren.camcorder.skin.SkinSwitchRefreshTask;
import com.prilaren.camcorder.update.CameraUpdateDialog;
import com.prilaren.camcorder.update.HideLoadingCoroutine;
import com.prilaren.camcorder.update.frame.FrameUpdateDialog;
import com.prilaren.camcorder.update.frame.FrameUpdateDialogOld;
import com.prilaren.camcorder.update.frame.LaunchPendingFrameUpdateCoroutine;
import com.prilaren.camcorder.update.frame.StartPendingDownloadCoroutine;

import event.NavEvent;

import kotlin.jvm.internal.Intrinsics;


/**
 * The kind must match the target's class; a mismatch makes the cast at the top of the chosen case
 * throw ClassCastException.
 */
public final class DestinationChangeListener implements NavController.OnDestinationChangedListener {
    public final int kind;
    public final Object target;

    public DestinationChangeListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDestinationChanged(final NavController navController, final NavDestination navDestination, final Bundle bundle) {
        final int kind = this.kind;
        final Object target = this.target;
        // Stays null unless kind 3 finds that its preview list uses a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = null;
        switch (kind) {
            case 0: {
                final CameraActivity cameraActivity = (CameraActivity) target;
                final int request_CODE = CameraActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // Only emptyFragment counts as the camera screen; every other destination, dialogs
                // included, takes the pause path in the else branch.
                if (navDestination.getId() == R.id.emptyFragment) {
                    final ActivityCameraBinding binding = cameraActivity.binding;
                    // A binding not yet assigned ends the callback with
                    // UninitializedPropertyAccessException instead of a NullPointerException.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // Color 0 is fully transparent in ARGB, so whatever lies behind the container
                    // shows through.
                    binding.container.setBackgroundColor(0);
                    com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u8fdb\u5165\u9996\u9875");
                    // The last skin id is appended to the event key, so each skin gets its own
                    // event name.
                    com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u76ae\u80a4".concat(AppDataPrefs.INSTANCE.getLastSkinId()));
                    final CameraFragment cameraFragment2 = cameraActivity.cameraFragment;
                    if (cameraFragment2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
                        throw null;
                    }
                    // Before the camera fragment's view exists there is no camera view to resume,
                    // so both calls are skipped.
                    if (cameraFragment2.viewCreated) {
                        cameraFragment2.resumeCameraView();
                        cameraFragment2.startCamera();
                    }
                } else {
                    // Any destination other than emptyFragment pauses the camera, with the same
                    // viewCreated guard as the resume path.
                    final CameraFragment cameraFragment2 = cameraActivity.cameraFragment;
                    if (cameraFragment2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
                        throw null;
                    }
                    if (cameraFragment2.viewCreated) {
                        final OrientationEventListener orientationListener = cameraFragment2.orientationListener;
                        if (orientationListener != null) {
                            // Rotation events stop being delivered while another screen is
                            // showing.
                            orientationListener.disable();
                        }
                        // A recording still running when the user navigates away is stopped rather
                        // than left going in the background.
                        if (cameraFragment2.isRecording()) {
                            cameraFragment2.stopRecording();
                        }
                        final CameraPreviewView previewView = cameraFragment2.cameraView;
                        if (previewView != null) {
                            final CustomPreview customPreview = previewView.customPreview;
                            if (customPreview != null) {
                                // Turning updates off and clearing both first-frame flags means
                                // the preview starts from false again on its next start.
                                customPreview.updatesEnabled = false;
                            }
                            if (customPreview != null) {
                                customPreview.firstFrameShown = false;
                                customPreview.frameSeen = false;
                            }
                        }
                        // The kind 3 CameraTask goes onto the preview view's message queue, so it
                        // runs after the current callback finishes, and only when camera access is
                        // granted.
                        if (previewView != null && permission.PermissionChecks.hasCameraAccess()) {
                            previewView.post(new CameraTask(cameraFragment2, previewView, 3));
                        }
                    }
                }
                return;
            }
            case 1: {
                final FramePanel framePanel = (FramePanel) target;
                Intrinsics.checkNotNullParameter(framePanel, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // Only a return to cameraPanel triggers reloads; other destinations leave both
                // download flags as they are.
                if (navDestination.getId() == R.id.cameraPanel) {
                    // The frame is reloaded only if a frame download was marked in progress and
                    // the user is now pro.
                    if (framePanel.frameDownloading && PurchaseManager3.INSTANCE.isProUser()) {
                        final LifecycleOwner viewLifecycleOwner = framePanel.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        // The immediate main dispatcher starts the coroutine without a further
                        // dispatch when already on the main thread; tying it to the view lifecycle
                        // scope cancels it if the view is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                                new SelectedFrameReloader(framePanel, null));
                    }
                    // Cleared whether or not a reload started, so a later return to cameraPanel
                    // does not reload again.
                    framePanel.frameDownloading = false;
                    // The effect flag is handled separately from the frame flag, so one return can
                    // launch both reloads.
                    if (framePanel.effectDownloading && PurchaseManager3.INSTANCE.isProUser()) {
                        final LifecycleOwner viewLifecycleOwner = framePanel.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                                new SelectedEffectReloader(framePanel, null));
                    }
                    framePanel.effectDownloading = false;
                }
                return;
            }
            case 2: {
                final EditEmptyOverlayFragment overlayFragment = (EditEmptyOverlayFragment) target;
                Intrinsics.checkNotNullParameter(overlayFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // Same pattern as kind 1, with savedState as the flag and a single sync coroutine.
                if (navDestination.getId() == R.id.edit_empty_fragment) {
                    if (overlayFragment.savedState && PurchaseManager3.INSTANCE.isProUser()) {
                        final LifecycleOwner viewLifecycleOwner = overlayFragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT,
                                new EmptyOverlayCameraSync(overlayFragment, null));
                    }
                    // Reset on every return to edit_empty_fragment, including returns where the
                    // user is not pro.
                    overlayFragment.savedState = false;
                }
                return;
            }
            case 3: {
                final BaseCameraDetailFragment detailFragment = (BaseCameraDetailFragment) target;
                Intrinsics.checkNotNullParameter(detailFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // getCameraType() serves as the destination id to compare against here.
                if (navDestination.getId() == detailFragment.getCameraType()) {
                    // Boolean flag stored under "ppp" in the current back stack entry.
                    final NavBackStackEntry currentBackStackEntry = FragmentKt.findNavController(detailFragment)
                            .getCurrentBackStackEntry();
                    SavedStateHandle savedStateHandle;
                    Boolean savedFlag;
                    // A missing back stack entry or missing key both leave savedFlag null, which
                    // becomes false below; for example, with no "ppp" key the load never starts.
                    if (currentBackStackEntry != null
                            && (savedStateHandle = currentBackStackEntry.getSavedStateHandle()) != null) {
                        savedFlag = (Boolean) savedStateHandle.get("ppp");
                    } else {
                        savedFlag = null;
                    }
                    boolean booleanValue;
                    if (savedFlag != null) {
                        booleanValue = savedFlag;
                    } else {
                        booleanValue = false;
                    }
                    // The concatenated string is never null, so this check passes and nothing is
                    // printed.
                    Intrinsics.checkNotNullParameter("onBackToThisFragment: " + booleanValue, "content");
                    // All three must hold: a purchase was requested, the user is now pro, and
                    // "ppp" is true.
                    if (detailFragment.getPurchaseRequested() && PurchaseManager3.INSTANCE.isProUser() && booleanValue) {
                        final LifecycleOwner viewLifecycleOwner = detailFragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        // With an empty context, lifecycleScope's own main dispatcher is used.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new CameraDetailLoadTask(detailFragment, null));
                    }
                    final RecyclerView.LayoutManager layoutManager = detailFragment.getBinding().previewList.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        linearLayoutManager = (LinearLayoutManager) layoutManager;
                    }
                    if (linearLayoutManager != null) {
                        // Both positions count only fully visible items; for example, first 2 and
                        // last 5 change items 2 to 5, a count of 4, with payload 100 so the
                        // adapter can do a partial bind. With none fully visible, both are -1,
                        // giving start -1 and count 1.
                        final int firstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        final int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // The visible rows are refreshed on each matching return, whether or not
                        // the user became pro.
                        detailFragment.getPreviewAdapter()
                                .notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1,
                                        Integer.valueOf(100));
                        // Reset only when the layout manager is linear; with any other layout
                        // manager purchaseRequested stays true.
                        detailFragment.setPurchaseRequested(false);
                    }
                }
                return;
            }
            case 4: {
                final BaseRecordToUnlockFragment unlockFragment = (BaseRecordToUnlockFragment) target;
                Intrinsics.checkNotNullParameter(unlockFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // getNavDestinationId() gives the destination this fragment treats as its own.
                if (navDestination.getId() == unlockFragment.getNavDestinationId()) {
                    // Unlike kinds 3, 6, 8, 10 and the default, this branch does not read "ppp"; a
                    // purchase attempt plus pro status is enough.
                    if (unlockFragment.wentToPurchase && PurchaseManager3.INSTANCE.isProUser()) {
                        final LifecycleOwner viewLifecycleOwner = unlockFragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new UnlockCheckCoroutine(unlockFragment, null));
                    }
                    unlockFragment.wentToPurchase = false;
                }
                return;
            }
            case 5: {
                final CameraUnlockedFragment unlockedFragment = (CameraUnlockedFragment) target;
                Intrinsics.checkNotNullParameter(unlockedFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // The id is read but nothing depends on it, so this kind has no effect.
                navDestination.getId();
                return;
            }
            case 6: {
                final BaseTrialTimesLackFragment lackFragment = (BaseTrialTimesLackFragment) target;
                Intrinsics.checkNotNullParameter(lackFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                if (navDestination.getId() == lackFragment.getTrialType()) {
                    final NavBackStackEntry currentBackStackEntry = FragmentKt.findNavController(lackFragment)
                            .getCurrentBackStackEntry();
                    SavedStateHandle savedStateHandle;
                    Boolean savedFlag;
                    if (currentBackStackEntry != null
                            && (savedStateHandle = currentBackStackEntry.getSavedStateHandle()) != null) {
                        savedFlag = (Boolean) savedStateHandle.get("ppp");
                    } else {
                        savedFlag = null;
                    }
                    final boolean booleanValue = savedFlag != null ? savedFlag.booleanValue() : false;
                    // The purchase outcome is judged only if the purchase dialog was marked as
                    // showing; otherwise the branch just resets that marker.
                    if (lackFragment.isPurchaseDialogShowing()) {
                        if (PurchaseManager3.INSTANCE.isProUser() && booleanValue) {
                            // Marked as purchased before the load starts, so code running in the
                            // meantime already sees it.
                            lackFragment.purchased = true;
                            final LifecycleOwner viewLifecycleOwner = lackFragment.getViewLifecycleOwner();
                            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    (scope, cont) -> new LoadTrialStateCoroutine(lackFragment).invoke(cont));
                        } else {
                            // Not pro, or "ppp" false or missing, both count as not purchased.
                            lackFragment.handleNotPurchased();
                        }
                    }
                    // Reset on every return to the trial destination, whichever way the check
                    // above went.
                    lackFragment.setPurchaseDialogShowing(false);
                }
                return;
            }
            case 7: {
                final EmptyTrialFragment emptyTrialFragment = (EmptyTrialFragment) target;
                Intrinsics.checkNotNullParameter(emptyTrialFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                if (navDestination.getId() == R.id.emptyTrialFragment) {
                    // tryEmit does not suspend; its result is ignored, so an emit it rejects is
                    // dropped and not retried.
                    emptyTrialFragment.getAlbumNavViewModel().events.tryEmit(NavEvent.INSTANCE);
                }
                return;
            }
            case 8: {
                final SkinSwitchFragment skinSwitchFragment = (SkinSwitchFragment) target;
                Intrinsics.checkNotNullParameter(skinSwitchFragment, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // destinationId is the fragment's own destination; the refresh follows the same
                // three-way check as kind 3.
                if (navDestination.getId() == skinSwitchFragment.destinationId) {
                    final NavBackStackEntry currentBackStackEntry = FragmentKt.findNavController(skinSwitchFragment)
                            .getCurrentBackStackEntry();
                    SavedStateHandle savedStateHandle;
                    Boolean savedFlag;
                    if (currentBackStackEntry != null
                            && (savedStateHandle = currentBackStackEntry.getSavedStateHandle()) != null) {
                        savedFlag = (Boolean) savedStateHandle.get("ppp");
                    } else {
                        savedFlag = null;
                    }
                    final boolean booleanValue = savedFlag != null ? savedFlag.booleanValue() : false;
                    if (skinSwitchFragment.wentToPurchase && PurchaseManager3.INSTANCE.isProUser() && booleanValue) {
                        final LifecycleOwner viewLifecycleOwner = skinSwitchFragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new SkinSwitchRefreshTask(skinSwitchFragment));
                    }
                    // Cleared on every matching return, so a failed purchase also ends the pending
                    // state.
                    skinSwitchFragment.wentToPurchase = false;
                }
                return;
            }
            case 9: {
                final CameraUpdateDialog cameraUpdateDialog = (CameraUpdateDialog) target;
                Intrinsics.checkNotNullParameter(cameraUpdateDialog, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                if (navDestination.getId() == R.id.cameraUpdateDialog) {
                    // The preview player resumes after any trip to purchase, whether or not the
                    // user became pro; hiding the loading state needs pro.
                    if (cameraUpdateDialog.wentToPurchase) {
                        cameraUpdateDialog.getPreviewAdapter().player.play();
                        if (PurchaseManager3.INSTANCE.isProUser()) {
                            final LifecycleOwner viewLifecycleOwner = cameraUpdateDialog.getViewLifecycleOwner();
                            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                            kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                    new HideLoadingCoroutine(cameraUpdateDialog));
                        }
                    }
                    // No "ppp" check here; the flag alone decides, and it is reset whenever the
                    // dialog becomes current again.
                    cameraUpdateDialog.wentToPurchase = false;
                }
                return;
            }
            case 10: {
                final FrameUpdateDialog frameUpdateDialog = (FrameUpdateDialog) target;
                Intrinsics.checkNotNullParameter(frameUpdateDialog, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                if (navDestination.getId() == R.id.frameUpdateDialog) {
                    // The player restarts on every return to frameUpdateDialog, not only after a
                    // purchase attempt.
                    frameUpdateDialog.getPreviewAdapter().getPlayer().play();
                    final NavBackStackEntry currentBackStackEntry = FragmentKt.findNavController(frameUpdateDialog)
                            .getCurrentBackStackEntry();
                    SavedStateHandle savedStateHandle;
                    Boolean savedFlag;
                    if (currentBackStackEntry != null
                            && (savedStateHandle = currentBackStackEntry.getSavedStateHandle()) != null) {
                        savedFlag = (Boolean) savedStateHandle.get("ppp");
                    } else {
                        savedFlag = null;
                    }
                    boolean booleanValue;
                    if (savedFlag != null) {
                        booleanValue = savedFlag;
                    } else {
                        booleanValue = false;
                    }
                    Intrinsics.checkNotNullParameter("onBackToThisFragment: " + booleanValue, "content");
                    // The purchase flag lives on the frame view model, not the dialog, so it is
                    // read and cleared there.
                    if (frameUpdateDialog.getFrameViewModel().wentToPurchase && PurchaseManager3.INSTANCE.isProUser() && booleanValue) {
                        final LifecycleOwner viewLifecycleOwner = frameUpdateDialog.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new LaunchPendingFrameUpdateCoroutine(frameUpdateDialog));
                    }
                    frameUpdateDialog.getFrameViewModel().wentToPurchase = false;
                }
                return;
            }
            default: {
                // Any kind other than 0 to 10 lands here and must carry a FrameUpdateDialogOld.
                final FrameUpdateDialogOld frameUpdateDialogOld = (FrameUpdateDialogOld) target;
                Intrinsics.checkNotNullParameter(frameUpdateDialogOld, "this$0");
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(navDestination, "destination");
                // Uses the same destination id as kind 10, so both dialogs react to
                // frameUpdateDialog.
                if (navDestination.getId() == R.id.frameUpdateDialog) {
                    final NavBackStackEntry currentBackStackEntry = FragmentKt.findNavController(frameUpdateDialogOld)
                            .getCurrentBackStackEntry();
                    SavedStateHandle savedStateHandle;
                    Boolean savedFlag;
                    if (currentBackStackEntry != null
                            && (savedStateHandle = currentBackStackEntry.getSavedStateHandle()) != null) {
                        savedFlag = (Boolean) savedStateHandle.get("ppp");
                    } else {
                        savedFlag = null;
                    }
                    boolean booleanValue;
                    if (savedFlag != null) {
                        booleanValue = savedFlag;
                    } else {
                        booleanValue = false;
                    }
                    Intrinsics.checkNotNullParameter("onBackToThisFragment: " + booleanValue, "content");
                    // isLoaded serves as the purchase flag; it, pro status and "ppp" must all be
                    // true for the pending download to start.
                    if (frameUpdateDialogOld.isLoaded && PurchaseManager3.INSTANCE.isProUser() && booleanValue) {
                        final LifecycleOwner viewLifecycleOwner = frameUpdateDialogOld.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new StartPendingDownloadCoroutine(frameUpdateDialogOld));
                    }
                    // Reset on every matching return, so the pending download is started at most
                    // once per return.
                    frameUpdateDialogOld.isLoaded = false;
                }
                return;
            }
        }
    }
}
