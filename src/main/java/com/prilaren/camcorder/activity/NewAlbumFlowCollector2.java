/*
 * Collects the album screen's flows and applies each emitted value to NewAlbumActivity, with mode
 * choosing how the value is read. Mode 0 refreshes the banner ad, 1 hands loaded media to a UI
 * task, 2 switches the shown folder, 3 updates the media type tabs and 4 syncs the selected paths.
 * Higher modes toggle the loading overlay or the folder list through updateLoadingState. Every
 * branch returns Unit directly without suspending. Modes other than 1 touch views directly instead
 * of posting, so they rely on being collected on the main thread.
 */
package com.prilaren.camcorder.activity;

import kotlin.Unit;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;


import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.album.bean.MediaType;
import com.prilaren.camcorder.ad.BannerAdHandler;
import com.prilaren.camcorder.album.adapter.NewFolderAdapter;
import com.prilaren.camcorder.album.adapter.NewMediaAdapter;
import com.prilaren.camcorder.databinding.ActivityNewAlbumBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NewAlbumFlowCollector2 implements FlowCollector {
    public final NewAlbumActivity activity;
    // selects which of the activity's flows this collector handles
    public final int mode;


    public NewAlbumFlowCollector2(NewAlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        NewAlbumActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    BannerAdHandler adHandler = activity.bannerAdHandler;
                    if (adHandler != null) {
                        // With no handler set, mode 0 does nothing; the emitted value is never
                        // read.
                        adHandler.refreshAd(activity);
                    }
                }
                return unit;
            case 1:
                {
                    List mediaData = (List) value;
                    // A closing activity drops the loaded list; otherwise the list is posted to
                    // the UI thread rather than applied here.
                    if (!activity.isClosing()) {
                        Log.e("NewAlbumActivity", "onDataLoaded: data loaded");
                        activity.runOnUiThread(new androidx.constraintlayout.motion.widget.SaveAndUiTask(18, activity, mediaData));
                    }
                }
                return unit;
            case 2:
                {
                    MediaFolder folder = (MediaFolder) value;
                    if (!activity.isClosing()) {
                        Log.e("NewAlbumActivity", "selected folder changed");
                        int id = folder.getId();
                        NewFolderAdapter folderAdapter = activity.folderAdapter;
                        // After the selected id changes, every row is refreshed with payload 1, so
                        // both the old and the new selected row redraw.
                        folderAdapter.selectedId = id;
                        folderAdapter.notifyItemRangeChanged(0, folderAdapter.getItemCount(), 1);
                        
                        List<AlbumMedia> mediaList = folder.getImages();
                        
                        NewMediaAdapter mediaAdapter = activity.mediaAdapter;
                        
                        ArrayList medias = mediaAdapter.medias;
                        // The adapter's backing list is replaced in place and then fully
                        // refreshed, because the whole content changes.
                        medias.clear();
                        medias.addAll(mediaList);
                        mediaAdapter.notifyDataSetChanged();
                        
                        String name = folder.getName();
                        if (name != null) {
                            // Names longer than 8 characters are cut to their first 8 plus "...",
                            // so a 12-character "Screenshots1" shows "Screensh..."; a null name
                            // leaves the previous label.
                            if (name.length() > 8) {
                                String strSubstring = name.substring(0, 8);
                                String strC = strSubstring.concat("...");
                                ActivityNewAlbumBinding binding = activity.binding;
                                binding.tvFolderName.setText(strC);
                            } else {
                                ActivityNewAlbumBinding binding2 = activity.binding;
                                binding2.tvFolderName.setText(name);
                            }
                        }
                    }
                }
                return unit;
            case 3:
                {
                    MediaType mediaType = (MediaType) value;
                    ActivityNewAlbumBinding binding3 = activity.binding;
                    // At most one tab is selected and underlined; MediaType.ALL selects none.
                    boolean z = true;
                    MediaType mediaType2 = MediaType.VIDEO;
                    binding3.videoBtn.setSelected(mediaType == mediaType2);
                    ActivityNewAlbumBinding binding4 = activity.binding;
                    View videoBtnUnderLine = binding4.videoBtnUnderLine;
                    videoBtnUnderLine.setVisibility(mediaType == mediaType2 ? View.VISIBLE : View.GONE);
                    ActivityNewAlbumBinding binding5 = activity.binding;
                    MediaType mediaType3 = MediaType.IMAGE;
                    binding5.photoBtn.setSelected(mediaType == mediaType3);
                    ActivityNewAlbumBinding binding6 = activity.binding;
                    View photoBtnUnderLine = binding6.photoBtnUnderLine;
                    photoBtnUnderLine.setVisibility(mediaType == mediaType3 ? View.VISIBLE : View.GONE);
                    ActivityNewAlbumBinding binding7 = activity.binding;
                    MediaType mediaType4 = MediaType.LIVE_PHOTO;
                    binding7.livePhotoBtn.setSelected(mediaType == mediaType4);
                    ActivityNewAlbumBinding binding8 = activity.binding;
                    View livePhotoBtnUnderLine = binding8.livePhotoBtnUnderLine;
                    if (mediaType != mediaType4) {
                        z = false;
                    }
                    livePhotoBtnUnderLine.setVisibility(z ? View.VISIBLE : View.GONE);
                    // The count is read from the view model's current selected paths; the value is
                    // cast to Set and must be non-null here.
                    NewAlbumActivity.updateSelectionCount(activity, ((Set) activity.getAlbumViewModel().getSelectedPaths().getValue()).size());
                }
                return unit;
            case 4:
                {
                    Set selectSet = (Set) value;
                    NewMediaAdapter mediaAdapter2 = activity.mediaAdapter;
                    
                    ArrayList newPaths = new ArrayList(selectSet);
                    
                    Set newPathSet = new TreeSet();
                    // Both sides are copied into TreeSets, so the comparison ignores order.
                    CollectionsKt.toCollection(newPaths, newPathSet);
                    
                    Set selectedPaths = mediaAdapter2.selectedPaths;
                    Set oldPathSet = new TreeSet();
                    CollectionsKt.toCollection(selectedPaths, oldPathSet);
                    
                    // When the sets are equal, the adapter's set is neither cleared nor refreshed.
                    if (!newPathSet.equals(oldPathSet)) {
                        selectedPaths.clear();
                        // The adapter receives the paths in the order the emitted set iterates
                        // them.
                        selectedPaths.addAll(newPaths);
                        mediaAdapter2.notifyItemRangeChanged(0, mediaAdapter2.getItemCount(), 1);
                    }
                    
                    // The counter is updated even when the selection did not change.
                    NewAlbumActivity.updateSelectionCount(activity, selectSet.size());
                }
                return unit;
            // Mode 5 and every higher mode go through updateLoadingState, which branches on mode
            // again.
            case 5:
                updateLoadingState((Boolean) value, continuation);
                return unit;
            default:
                Boolean isProcessing = (Boolean) value;
                updateLoadingState(isProcessing, continuation);
                return unit;
        }
    }


    /**
     * For mode 5 it shows or hides the edit loading overlay with a spinning icon. For any other
     * mode that reaches it, it slides the folder list container in or out over 300 ms. It returns
     * Unit without suspending.
     */
    public final Object updateLoadingState(boolean isProcessing, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int mode = this.mode;
        
        NewAlbumActivity activity = this.activity;
        
        switch (mode) {
            case 5:
                
                ActivityNewAlbumBinding binding = activity.binding;
                View editLoading = binding.editLoading;
                // 0 and 8 are View.VISIBLE and View.GONE.
                editLoading.setVisibility(isProcessing ? 0 : 8);
                ActivityNewAlbumBinding binding2 = activity.binding;
                View tvEditLoadingCancel = binding2.tvEditLoadingCancel;
                // The cancel label stays hidden whether or not processing is on.
                tvEditLoadingCancel.setVisibility(View.GONE);
                
                if (isProcessing) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
                    // The linear interpolator keeps the spin at a constant speed instead of easing
                    // at each loop.
                    animation.setInterpolator(new LinearInterpolator());
                    ActivityNewAlbumBinding binding3 = activity.binding;
                    binding3.ivEditLoading.startAnimation(animation);
                } else {
                    ActivityNewAlbumBinding binding21 = activity.binding;
                    // Stops the spin when processing ends; the overlay was hidden above.
                    binding21.ivEditLoading.clearAnimation();
                }
                
                break;
            default: 
                
                if (isProcessing) {
                    ActivityNewAlbumBinding binding4 = activity.binding;
                    View flFolderListContainer = binding4.flFolderListContainer;
                    // The container is shown first; the value then runs from minus its height to
                    // 0, so a 400 px container goes from -400 to 0.
                    flFolderListContainer.setVisibility(View.VISIBLE);
                    
                    ValueAnimator animator = ValueAnimator.ofFloat(new float[]{-(float) activity.binding.flFolderListContainer.getHeight(), 0.0f});
                    
                    animator.setDuration(300L);
                    
                    animator.addUpdateListener(new NewAlbumAnimationListener(activity, 1));
                    
                    animator.start();
                } else {
                    
                    // Hiding runs the reverse range, from 0 to minus the height; the container's
                    // visibility is not changed here.
                    ValueAnimator animator2 = ValueAnimator.ofFloat(new float[]{0.0f, -(float) activity.binding.flFolderListContainer.getHeight()});
                    
                    animator2.setDuration(300L);
                    
                    animator2.addUpdateListener(new NewAlbumAnimationListener(activity, 2));
                    
                    animator2.start();
                }
                
                break;
        }
        
        return unit;
    }
}
