/*
 * One click listener class serves four kinds of list items, chosen by type: 0 a folder row, 1 a
 * media cell, 2 a frame and any other value a special effect. The constructors store an untyped
 * target and payload, and onClick casts them to the classes its branch expects, so a target or
 * payload that does not match the type throws ClassCastException on the first click. The folder
 * branch changes FolderAdapter's selection and hides the folder list, the media branch toggles a
 * shared multi-selection, and the frame and effect branches hand the item to their panel
 * listeners.
 */
package com.prilaren.camcorder.album.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.FolderAnimEndListener;
import app.album.listener.UiHandler;
import app.frame.FrameListener;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.camcorder.album.FolderFragment;
import com.prilaren.camcorder.album.MediaActivity;
import com.prilaren.camcorder.camerakit.frame.adapter.FrameAdapter;
import com.prilaren.camcorder.camerakit.frame.view.FrameSelectListener;
import com.prilaren.camcorder.camerakit.frame.view.FramePanel;
import com.prilaren.camcorder.camerakit.specialeffect.adapter.SpecialEffectAdapter;
import com.prilaren.camcorder.camerakit.view.CameraPanelDirections.ActionCameraPanelToNavPurchase;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;
    public final Object payload;

    /**
     * Used with a view holder; note that position comes before payload here but after it in the
     * adapter constructor.
     */
    public ItemClickListener(RecyclerView.ViewHolder target, int position, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    public ItemClickListener(RecyclerView.Adapter target, Object payload, int position, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A single throttle instance serves every branch, so a fast click is judged against the
        // last click of any kind of item.
        retrofit2.ClickGuard clickThrottle = retrofit2.ClickGuard.INSTANCE;

        // Every branch except folders returns early when clickThrottle.isFastClick(300L) is true.
        switch (type) {
        case 0: {
            FolderViewHolder that = (FolderViewHolder) target;
            MediaFolder folder = (MediaFolder) payload;

            // The same selection update as FolderAdapter.selectPosition, but with no range check,
            // and the fragment is notified afterwards rather than before.
            FolderAdapter adapter = that.adapter;
            int lastSelect = adapter.selectedPosition;
            adapter.selectedPosition = position;
            if (lastSelect != -1) adapter.notifyItemChanged(lastSelect);
            if (adapter.selectedPosition != -1) adapter.notifyItemChanged(adapter.selectedPosition);
            FolderAnimEndListener listener = adapter.listener;
            if (listener != null) {
                FolderFragment fragment = listener.fragment;
                // The folder list is hidden first, then the folder is reported with true, which
                // marks the selection as coming from a click.
                fragment.setFolderListVisible(false, true);
                fragment.onFolderSelected(folder, true);
            }
            break;
        }
        case 1: {
            MediaViewHolder that = (MediaViewHolder) target;
            AlbumMedia item = (AlbumMedia) payload;

            if (clickThrottle.isFastClick(300L)) {
                return;
            }
            MediaAdapter adapter = that.adapter;
            UiHandler listener = adapter.listener;
            if (listener != null) {
                // The listener must be a TargetCallback whose target is the MediaActivity; any
                // other UiHandler throws here.
                MediaActivity activity = (MediaActivity) ((com.bumptech.glide.TargetCallback) listener).target;
                boolean processed = false;
                // Only media that pass both checks are toggled; checkSelectable gets false here
                // but true from the zoom handler.
                if (activity.isMediaAvailable(item) && activity.checkSelectable(item, false)) {
                    boolean found = false;
                    // Toggles by path: with selected [a, b], clicking b leaves [a], and then
                    // clicking c gives [a, c].
                    for (int i = 0; i < activity.selectedMedias.size(); i++) {
                        if (Objects.equals(activity.selectedMedias.get(i).getPath(), item.getPath())) {
                            activity.selectedMedias.remove(i);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        activity.selectedMedias.add(item);
                    }
                    // The activity's list is updated first; the adapter's own selectedMedias is
                    // then toggled separately by toggleSelection, so the two lists stay alike only
                    // while both go through this path.
                    activity.updateSelectedViews();
                    processed = true;
                }
                /// 处理多选
                if (processed) {
                    adapter.toggleSelection(item);
                }
            }
            break;
        }
        case 2: {
            FrameAdapter that = (FrameAdapter) target;
            CameraFrame frame = (CameraFrame) payload;

            if (clickThrottle.isFastClick(300L)) {
                return;
            }
            // Clicking the frame that is already selected does nothing.
            if (that.isFrameSelected(frame)) {
                return;
            }
            FrameListener listener = that.listener;
            if (listener != null) {
                listener.onFrame(frame);
            }
            break;
        }
        default: {
            SpecialEffectAdapter that = (SpecialEffectAdapter) target;
            SpecialEffect effect = (SpecialEffect) payload;

            if (clickThrottle.isFastClick(300L)) {
                return;
            }

            // Clicking the effect that is already selected does nothing.
            if (that.isEffectSelected(effect)) {
                return;
            }
            FrameSelectListener listener = that.frameView;
            if (listener != null) {
                boolean pro = effect.getPro();
                FramePanel panel = listener.panel;
                // pro effects without purchase open the purchase page first
                if (pro && !PurchaseManager3.INSTANCE.isProUser()) {
                    // Both values are stored on the panel before leaving for the purchase screen,
                    // and the effect is not applied on this path.
                    panel.effectDownloading = true;
                    panel.lastEffect = effect;
                    NavController controller = FragmentKt.findNavController(panel);
                    // The purchase source label joins fixed text with the effect id.
                    String source = "\u4f1a\u5458\u8fb9\u6846" + effect.getId() + "_\u5185\u8d2d";
                    NavControllerUtils.navigateSafely(controller,
                            new ActionCameraPanelToNavPurchase(source));
                } else {
                    // Free effects, or any effect for a pro user, are applied right away.
                    FramePanel.applyEffect(panel, effect);
                }
            }
            break;
        }
        }
    }
}
