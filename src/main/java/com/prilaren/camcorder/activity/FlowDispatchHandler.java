/*
 * Routes each value emitted by a Kotlin flow to one of many screens, view models or views: the
 * type given at construction picks a branch in emit, and target is cast to the class that branch
 * expects. Simple cases act inline, while paired cases go to helper methods that switch on type a
 * second time to choose between two targets. Most branches update views, adapters or navigation
 * and return Unit.INSTANCE; the branches that call suspending code pass COROUTINE_SUSPENDED back
 * unchanged. Building a collector with a type and a target of mismatched class throws a
 * ClassCastException on its first emission.
 */
package com.prilaren.camcorder.activity;

import kotlin.Unit;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import kotlin.Lazy;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.camcorder.activity.vm.AlbumViewModel;
import com.prilaren.camcorder.ad.BannerAdHandler;
import com.prilaren.camcorder.album.vm.AlbumNavViewModel;
import com.prilaren.camcorder.camerakit.frag.ImageVideoCameraFragment;
import com.prilaren.camcorder.camerakit.manager.TrialManager;
import com.prilaren.camcorder.databinding.DialogCameraUpdateBinding;
import com.prilaren.camcorder.databinding.DialogDiscountRemindBinding;
import com.prilaren.camcorder.databinding.DialogFrameUpdateBinding;
import com.prilaren.camcorder.databinding.DialogNewFrameUpdateBinding;
import com.prilaren.camcorder.dialog.restore.RestoreDialog;
import com.prilaren.camcorder.dialog.restore.RestoreDialogArgs;
import com.prilaren.camcorder.dialog.restore.RestoreDialogDirections;
import com.prilaren.camcorder.edit.fragment.EditPreviewFragment;
import com.prilaren.camcorder.edit.vm.EditMediaType;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.exoplayer.preview.PreviewPlayerView;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig;
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo;
import com.prilaren.camcorder.preview.BaseCameraDetailFragment;
import com.prilaren.camcorder.preview.BaseRecordToUnlockFragment;
import com.prilaren.camcorder.preview.trialTimesLack.EmptyTrialFragment;
import com.prilaren.camcorder.preview.trialTimesLack.EmptyTrialFragmentDirections;
import com.prilaren.camcorder.project.frag.ProjectAlbumFragment;
import com.prilaren.camcorder.project.view.ProjectAlbumAdapter;
import com.prilaren.camcorder.project.vm.ProjectVM;
import com.prilaren.camcorder.purchase.DiscountCountdownVM;
import com.prilaren.camcorder.purchase.DiscountRemindDialog;
import com.prilaren.camcorder.purchase.PurchaseManager2;
import com.prilaren.camcorder.update.CameraUpdateDialog;
import com.prilaren.camcorder.update.CameraUpdateDotAdapter;
import com.prilaren.camcorder.update.frame.FrameUpdateDialog;
import com.prilaren.camcorder.update.frame.FrameUpdateDialogOld;
import com.prilaren.camcorder.update.frame.FrameUpdatePreviewAdapter;
import com.prilaren.camcorder.update.frame.NavigateUpSuspendLambda;
import com.prilaren.camcorder.update.frame.NewFrameUpdateRunnable;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;
import com.prilaren.camcorder.view.textview.FontTextView;
import com.prilaren.camcorder.wx.RecordRepository;
import com.prilaren.utils.ThreadUtil;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;
import app.callback2.ThumbClient;
import java.util.concurrent.TimeUnit;
import viewext.AdjustTextKt;
import app.user.UserInfo;
import theme.ThemeColors;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

// Flow collector shared by several screens: type picks the handler, target is the object it acts on.
public final class FlowDispatchHandler implements FlowCollector {

    /**
     * Read by emit and by every helper; 0 to 16 have their own branches in emit, and any other
     * value falls through to handlePriceText's FrameUpdateDialogOld branch.
     */
    public final int type;

    /**
     * Kept as Object and cast per branch, so its runtime class must match what the chosen type
     * expects (for example, type 11 needs a ProjectAlbumFragment).
     */
    public final Object target;


    public FlowDispatchHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    /**
     * Reached from emit for types 3 and 10 with the emitted Number as an int. Type 3 hands count
     * to a RecordingStateTask run on the UI thread; type 10 opens the trial-times-lack import
     * screen. The continuation is not used, so this never suspends.
     */
    public final Object handleTrialTimes(final int count, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 3:
                final ImageVideoCameraFragment imageVideoCameraFragment = (ImageVideoCameraFragment) target;
                ThreadUtil.runOnUiThread(new androidx.core.content.res.RecordingStateTask(imageVideoCameraFragment, count, 4));
                return unitValue;
            default:
                EmptyTrialFragment emptyTrialFragment = (EmptyTrialFragment) target;
                NavController navController = FragmentKt.findNavController(emptyTrialFragment);
                String str = emptyTrialFragment.getAlbumNavViewModel().getSelectedCameraId();
                // The count is passed as text along with the selected camera id, so a count of 2
                // arrives at the destination as "2".
                NavControllerUtils.navigateToDirections(navController, new EmptyTrialFragmentDirections.ActionEmptyTrialFragmentToImportTrialTimeLackFragment(str, String.valueOf(count)));
                return unitValue;
        }
    }

    /**
     * Handles types 13, 14 and 15 from emit, with the emitted Number read as a long; 13 only
     * forwards a tick and ignores millis, and 15 ignores millis and refreshes the camera update
     * dialog instead.
     */
    public final Object handleCountdown(long millis, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 13:
                ((DiscountCountdownVM) target).onTick();
                return unitValue;
            case 14:
                // A negative remainder means the countdown has passed, so the dialog is closed by
                // navigating up instead of showing a day count.
                if (millis < 0L) {
                    FragmentKt.findNavController((DiscountRemindDialog) target).navigateUp();
                } else {
                    // whole days left, counting the current one
                    long days = TimeUnit.MILLISECONDS.toDays(millis) + 1L;
                    DiscountRemindDialog discountRemindDialog = (DiscountRemindDialog) target;
                    DialogDiscountRemindBinding dialogDiscountRemindBinding = discountRemindDialog.binding;
                    dialogDiscountRemindBinding.tvDays.setText(String.valueOf(days));
                    DialogDiscountRemindBinding dialogDiscountRemindBinding2 = discountRemindDialog.binding;
                    // The unit text follows the count: 36 hours gives toDays 1 plus 1 = 2 and the
                    // plural string, while 5 hours gives 0 plus 1 = 1 and the singular string; 0
                    // ms also shows 1 day.
                    String string = discountRemindDialog.getString(days > 1L ? R.string.discount_day_plural : R.string.discount_day);
                    dialogDiscountRemindBinding2.tvDayUnit.setText(string);
                }
                return unitValue;
            default:
                CameraUpdateDialog cameraUpdateDialog = (CameraUpdateDialog) target;
                // With no cameras in the preview adapter the state update is skipped, so the
                // pager's current item is only read when it can index a camera.
                if (!cameraUpdateDialog.getPreviewAdapter().getCameras().isEmpty()) {
                    DialogCameraUpdateBinding dialogCameraUpdateBinding = cameraUpdateDialog.binding;
                    cameraUpdateDialog.updateCameraState(dialogCameraUpdateBinding.previewPager.getCurrentItem());
                }
                return unitValue;
        }
    }

    /**
     * Types 2 and 4 both arrive here from emit. Type 2 passes value straight to PKt.isPro, while
     * the restore branch checks value for null first and treats null as a failed restore.
     */
    public final Object handleProStatus(P value) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 2:
                BannerAdHandler bannerAdHandler = (BannerAdHandler) target;
                boolean isPro = PKt.isPro(value);
                // needShowAd is the inverse of the PKt.isPro result, so the banner is visible
                // exactly when that check is false.
                boolean needShowAd = !isPro;
                // The flag is kept in step with the visibility set next.
                bannerAdHandler.isAdShown = needShowAd;
                bannerAdHandler.setAdVisibility(needShowAd ? View.VISIBLE : View.GONE);
                return unitValue;
            default:
                RestoreDialog restoreDialog = (RestoreDialog) target;
                // In auto mode the dialog is dismissed first and a result screen opens only on
                // success; a failed automatic restore just closes the dialog.
                if (restoreDialog.getNavArgs().getIsAuto()) {
                    restoreDialog.dismiss();
                    boolean isRestoredPro = value != null ? PKt.isPro(value) : false;
                    boolean hasUnionId = RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId;
                    if (isRestoredPro) {
                        if (hasUnionId) {
                            NavControllerUtils.navigateToDirections(FragmentKt.findNavController(restoreDialog), new ActionOnlyNavDirections(R.id.action_RestoreDialog_to_RestoreSucDialog));
                        } else {
                            NavControllerUtils.navigateToDirections(FragmentKt.findNavController(restoreDialog), new RestoreDialogDirections.ActionRestoreDialogToRestoreSucNoLoginDialog());
                        }
                    }
                } else {
                    boolean isRestoredPro = value == null ? false : PKt.isPro(value);
                    boolean hasUnionId = RecordRepository.INSTANCE.getLoginStateFlow().getValue().hasUnionId;
                    // Four outcomes from two flags: not restored and no union id opens the
                    // failed-no-login dialog with argument 0; not restored with a union id opens
                    // the failed dialog; restored with a union id opens the success dialog;
                    // restored without one opens the success-no-login dialog.
                    NavControllerUtils.navigateToDirections(FragmentKt.findNavController(restoreDialog), !isRestoredPro && !hasUnionId ? new RestoreDialogDirections.ActionRestoreDialogToRestoreFailedNoLoginDialog(0) : !isRestoredPro ? new ActionOnlyNavDirections(R.id.action_RestoreDialog_to_RestoreFailedDialog) : hasUnionId ? new ActionOnlyNavDirections(R.id.action_RestoreDialog_to_RestoreSucDialog) : new RestoreDialogDirections.ActionRestoreDialogToRestoreSucNoLoginDialog());
                }
                return unitValue;
        }
    }

    /**
     * Returns Unit.INSTANCE unless a delegated suspending call yields COROUTINE_SUSPENDED.
     * That marker must be returned unchanged so the flow resumes this collector later. Shared
     * helpers switch on type again.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        // Types 2/4, 3/10, 5/6, 7/8, 12/default and 13/14/15 share helpers that tell each pair
        // apart again; 0, 1, 9, 11 and 16 are handled inline.
        switch (type) {
            case 0:
                AlbumActivity albumActivity = (AlbumActivity) target;
                BannerAdHandler bannerAdHandler = albumActivity.bannerAdHandler;
                // The album activity may have no banner handler, in which case the emission is
                // ignored.
                if (bannerAdHandler != null) {
                    bannerAdHandler.refreshAd(albumActivity);
                }
                return unitValue;
            case 1:
                AlbumViewModel albumViewModel = (AlbumViewModel) target;
                MediaFolder mediaFolder = AlbumViewModel.loadingFolder;
                // The emitted value is ignored; any emission triggers a reload of the album view
                // model with false.
                albumViewModel.reload(false);
                return unitValue;
            case 2:
                return handleProStatus((P) obj);
            case 3:
                return handleTrialTimes(((Number) obj).intValue(), continuation);
            case 4:
                return handleProStatus((P) obj);
            case 5:
                return handleMetadata((MediaMetadata) obj);
            case 6:
                return handleMetadata((MediaMetadata) obj);
            case 7:
                return updateUseButton(((Boolean) obj).booleanValue(), continuation);
            case 8:
                return updateUseButton(((Boolean) obj).booleanValue(), continuation);
            case 9:
                AnalogCamera analogCamera = (AnalogCamera) obj;
                BaseRecordToUnlockFragment baseRecordToUnlockFragment = (BaseRecordToUnlockFragment) target;
                baseRecordToUnlockFragment.onCameraPurchased(analogCamera);
                return unitValue;
            case 10:
                return handleTrialTimes(((Number) obj).intValue(), continuation);
            case 11:
                List list = (List) obj;
                ProjectAlbumFragment projectAlbumFragment = (ProjectAlbumFragment) target;
                // Takes the fragment's lazily created adapter, replaces its whole item list with
                // the emitted list and asks for a full redraw.
                ProjectAlbumAdapter projectAlbumAdapter = projectAlbumFragment.adapter.getValue();
                projectAlbumAdapter.items = list;
                projectAlbumAdapter.notifyDataSetChanged();
                return unitValue;
            case 12:
                return handlePriceText((String) obj, continuation);
            case 13:
                return handleCountdown(((Number) obj).longValue(), continuation);
            case 14:
                return handleCountdown(((Number) obj).longValue(), continuation);
            case 15:
                return handleCountdown(((Number) obj).longValue(), continuation);
            case 16:
                FrameUpdateConfig frameUpdateConfig = (FrameUpdateConfig) obj;
                // A null config leaves the dialog untouched; an empty frame list closes it;
                // otherwise the dialog is filled from the frames.
                if (frameUpdateConfig != null) {
                    if (frameUpdateConfig.getFrames().isEmpty()) {
                        // nothing new to show: leave the dialog on the main dispatcher
                        FrameUpdateDialog updateDialog = (FrameUpdateDialog) target;
                        // The navigation runs inside withContext on the immediate main dispatcher,
                        // so it happens on the main thread whichever thread emitted the config.
                        Object navigateResult = BuildersKt.withContext(Dispatchers.getMain().getImmediate(), (scope, cont) -> new NavigateUpSuspendLambda(updateDialog).invoke(cont), continuation);
                        // If withContext suspended, its marker replaces Unit.INSTANCE so the flow
                        // waits for the navigation to finish before resuming.
                        if (navigateResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            unitValue = navigateResult;
                        }
                        return unitValue;
                    }
                    FrameUpdateDialog frameUpdateDialog = (FrameUpdateDialog) target;
                    DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding = frameUpdateDialog.binding;
                    // More than one frame uses the counted title with the size as text (3 frames
                    // gives "3"); exactly one frame uses the single-frame title.
                    dialogNewFrameUpdateBinding.titleText.setText(frameUpdateConfig.getFrames().size() > 1 ? frameUpdateDialog.requireContext().getString(R.string.pop_new_frame_num, String.valueOf(frameUpdateConfig.getFrames().size())) : frameUpdateDialog.requireContext().getString(R.string.pop_new_frame_num_single));
                    Lazy lazyValue = frameUpdateDialog.dotAdapterLazy;
                    CameraUpdateDotAdapter cameraUpdateDotAdapter = (CameraUpdateDotAdapter) lazyValue.getValue();
                    // The dot adapter's count is set before the width and visibility lines below,
                    // because the visibility check reads itemCount back from the same adapter.
                    cameraUpdateDotAdapter.itemCount = frameUpdateConfig.getFrames().size();
                    cameraUpdateDotAdapter.notifyDataSetChanged();
                    DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding2 = frameUpdateDialog.binding;
                    View view = dialogNewFrameUpdateBinding2.dotRec;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Width grows linearly with the frame count: 4 frames give 4 times
                    // AppUtils.toRoundedInt(9).
                    layoutParams.width = AppUtils.toRoundedInt(9) * frameUpdateConfig.getFrames().size();
                    view.setLayoutParams(layoutParams);
                    DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding3 = frameUpdateDialog.binding;
                    View view2 = dialogNewFrameUpdateBinding3.dotRec;
                    // With a single frame the dots are INVISIBLE: hidden, but keeping their space.
                    view2.setVisibility(((CameraUpdateDotAdapter) lazyValue.getValue()).itemCount <= 1 ? View.INVISIBLE : View.VISIBLE);
                    // The preview list is replaced with the same frames that sized the dots,
                    // keeping pages and dots in step.
                    FrameUpdatePreviewAdapter previewAdapter = frameUpdateDialog.getPreviewAdapter();
                    List<FrameUpdateInfo> frames = frameUpdateConfig.getFrames();
                    previewAdapter.items = frames;
                    previewAdapter.notifyDataSetChanged();
                    DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding4 = frameUpdateDialog.binding;
                    // Both runnables are posted to the preview container after the adapters
                    // change, so they run on a later main-thread pass, 0 before 1.
                    dialogNewFrameUpdateBinding4.previewContainer.post(new NewFrameUpdateRunnable(frameUpdateDialog, 0));
                    DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding5 = frameUpdateDialog.binding;
                    dialogNewFrameUpdateBinding5.previewContainer.post(new NewFrameUpdateRunnable(frameUpdateDialog, 1));
                }
                return unitValue;
            default:
                // Any type not listed above, including values above 16, lands here and is treated
                // as a price string for FrameUpdateDialogOld.
                return handlePriceText((String) obj, continuation);
        }
    }

    /**
     * Types 5 and 6 arrive here; type 5 forwards the metadata to the preview controller even when
     * it is null, while the EditVM branch skips null.
     */
    public final Object handleMetadata(MediaMetadata mediaMetadata) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 5:
                EditPreviewFragment editPreviewFragment = (EditPreviewFragment) target;
                editPreviewFragment.previewController.getValue().setMetadata(mediaMetadata);
                return unitValue;
            default:
                if (mediaMetadata != null) {
                    EditVM editVM = (EditVM) target;
                    // Only the VIDEO media type gets a thumbnail client; any other media type
                    // leaves the view model unchanged.
                    if (editVM.mediaType == EditMediaType.VIDEO) {
                        ThumbClient thumbClient = editVM.exportController.getValue().createClient(mediaMetadata);
                        // The client is brought alive and given its listener before it is stored
                        // as the playback job, so it is ready by the time the view model holds it.
                        thumbClient.ensureAlive();
                        thumbClient.listener = new androidx.camera.camera2.internal.compat.workaround.PreviewAndThumbCallback(editVM, 28);
                        editVM.setPlaybackJob(thumbClient);
                    }
                }
                return unitValue;
        }
    }

    /**
     * Types 12 and default come here. For type 12 the string goes to fetchProjects, a suspending
     * call whose COROUTINE_SUSPENDED marker is passed back unchanged; the other branch fills the
     * old frame-update dialog's price texts.
     */
    public final Object handlePriceText(String str, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 12:
                Object fetchResult = ((ProjectVM) target).fetchProjects(str, continuation);
                return fetchResult == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchResult : unitValue;
            default:
                FrameUpdateDialogOld frameUpdateDialogOld = (FrameUpdateDialogOld) target;
                DialogFrameUpdateBinding dialogFrameUpdateBinding = frameUpdateDialogOld.binding;
                String string = frameUpdateDialogOld.getString(R.string.original_price, str);
                dialogFrameUpdateBinding.originPrice.setText(string);
                // The purchase manager is updated between the two text updates, after the original
                // price is filled and before the unlock price is set.
                PurchaseManager2.INSTANCE.holder.manager.update();
                DialogFrameUpdateBinding dialogFrameUpdateBinding2 = frameUpdateDialogOld.binding;
                dialogFrameUpdateBinding2.unlockNowPrice.setText(frameUpdateDialogOld.getString(R.string.pop_new_unlock_frames_placeholder, str));
                DialogFrameUpdateBinding dialogFrameUpdateBinding3 = frameUpdateDialogOld.binding;
                View view = dialogFrameUpdateBinding3.tagBenefit;
                // The benefit tag and the original price are set INVISIBLE after being filled, so
                // they keep their layout space but do not show.
                view.setVisibility(View.INVISIBLE);
                DialogFrameUpdateBinding dialogFrameUpdateBinding4 = frameUpdateDialogOld.binding;
                View view2 = dialogFrameUpdateBinding4.originPrice;
                view2.setVisibility(View.INVISIBLE);
                DialogFrameUpdateBinding dialogFrameUpdateBinding5 = frameUpdateDialogOld.binding;
                FontTextView fontTextView = dialogFrameUpdateBinding5.unlockNowPrice;
                // Adjusts the unlock price text with the value 16 once its final string is in
                // place.
                AdjustTextKt.adjustText(fontTextView, 16);
                return unitValue;
        }
    }

    /**
     * Types 7 and 8 arrive here; type 7 toggles a player's controls, and the other branch updates
     * a camera detail screen's use button.
     */
    public final Object updateUseButton(boolean locked, Continuation continuation) {
        Unit unitValue = Unit.INSTANCE;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 7:
                PreviewPlayerView previewPlayerView = (PreviewPlayerView) target;
                Group group = previewPlayerView.getBinding().controllerGroup;
                // A locked state hides the controller group as INVISIBLE, so the player layout
                // does not shift.
                group.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
                return unitValue;
            default:
                if (locked) {
                    BaseCameraDetailFragment fragment = (BaseCameraDetailFragment) target;
                    // report the sample page only once per fragment
                    if (!fragment.isPaused) {
                        fragment.isPaused = true;
                        List trialCameras = TrialManager.cameras;
                        String cameraId = fragment.getNavArgs().getCameraId();
                        // Whether the camera id has a trial chooses the analytics path: a trial
                        // logs two sample-trial events, the second prefixed with the camera label;
                        // otherwise one pay event is logged.
                        if (TrialManager.hasTrial(cameraId)) {
                            com.bumptech.glide.Analytics.logSampleTrial("样图页_试用" + fragment.getNavArgs().getCameraId());
                            com.bumptech.glide.Analytics.logSampleTrial(fragment.getCameraLabel() + "_样图页_试用" + fragment.getNavArgs().getCameraId());
                        } else {
                            com.bumptech.glide.Analytics.logPay("样图页_会员" + fragment.getNavArgs().getCameraId());
                        }
                    }
                }
                // Unlike the analytics above, the button is restyled on every emission, so it
                // follows each change of the locked flag.
                if (locked) {
                    BaseCameraDetailFragment fragment = (BaseCameraDetailFragment) target;
                    fragment.getBinding().tvUse.setText(R.string.to_get_camera);
                    fragment.getBinding().tvUse.setTextColor(ThemeColors.secondaryColor);
                    fragment.getBinding().ivUse.setImageResource(R.drawable.icon_ues_pro);
                } else {
                    BaseCameraDetailFragment fragment = (BaseCameraDetailFragment) target;
                    fragment.getBinding().tvUse.setText(R.string.to_use);
                    // -1 as an ARGB color int is 0xFFFFFFFF, opaque white.
                    fragment.getBinding().tvUse.setTextColor(-1);
                    fragment.getBinding().ivUse.setImageResource(R.drawable.icon_ues);
                }
                return unitValue;
        }
    }
}
