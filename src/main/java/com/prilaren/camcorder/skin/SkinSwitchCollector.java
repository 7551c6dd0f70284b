/*
 * Reacts to flow emissions for the skin switch screen, with the constructor code choosing which
 * kind of value is expected. Kind 0 receives a skin id, moves the "in use" mark in both the
 * thumbnail list and the picture pager, and scrolls each to the new skin. Any other kind
 * recomputes the picture adapter's pro flag and rebinds every page. Both branches read the
 * adapters and the binding from the fragment, so they must run after its view exists.
 */
package com.prilaren.camcorder.skin;

import com.prilaren.camcorder.databinding.FragmentSkinSwitchBinding;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.skin.Skin;
import com.prilaren.camcorder.model.skin.SkinConfig;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class SkinSwitchCollector implements FlowCollector {
    /**
     * 0 means the emitted value is a skin id String. Any other value makes emit cast it to P.
     */
    public final int kind;
    public final SkinSwitchFragment fragment;

    public SkinSwitchCollector(SkinSwitchFragment skinSwitchFragment, int i) {
        this.kind = i;
        this.fragment = skinSwitchFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unitValueInstance = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                String skinId = (String) obj;
                int i = SkinSwitchFragment.stable;
                SkinThumbAdapter thumbAdapter = this.fragment.getThumbAdapter();
                SkinConfigRepository.instance.getClass();
                SkinConfig skinConfigFindSkinConfig = SkinConfigRepository.findSkinConfig(skinId);
                thumbAdapter.getClass();
                Intrinsics.checkNotNullParameter(skinConfigFindSkinConfig, "skin");
                // The old index must be read before usingSkin is replaced below, or the previous
                // row could not be unmarked.
                int iIndexOfSkin = thumbAdapter.indexOfSkin(thumbAdapter.usingSkin);
                int iIndexOfSkin2 = -1;
                // If the same skin arrives again, the new index stays -1: only the old row is
                // refreshed and nothing scrolls.
                if (!Intrinsics.areEqual(skinConfigFindSkinConfig, thumbAdapter.usingSkin)) {
                    iIndexOfSkin2 = thumbAdapter.indexOfSkin(skinConfigFindSkinConfig);
                }
                thumbAdapter.usingSkin = skinConfigFindSkinConfig;
                if (iIndexOfSkin != -1) {
                    // Payload 1 asks for a partial rebind of the row rather than a full one.
                    thumbAdapter.notifyItemChanged(iIndexOfSkin, 1);
                }
                if (iIndexOfSkin2 != -1) {
                    thumbAdapter.notifyItemChanged(iIndexOfSkin2, 1);
                }
                if (iIndexOfSkin2 >= 0) {
                    FragmentSkinSwitchBinding fragmentSkinSwitchBinding = this.fragment.binding;
                    // Throws if the fragment's binding has not been set.
                    if (fragmentSkinSwitchBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    fragmentSkinSwitchBinding.thumbList.smoothScrollToPosition(iIndexOfSkin2);
                }
                SkinPictureAdapter pictureAdapter = this.fragment.getPictureAdapter();
                Skin skin = SkinConfigRepository.findSkin(skinId);
                pictureAdapter.getClass();
                Intrinsics.checkNotNullParameter(skin, "skin");
                // The pager keeps both the Skin itself and its SkinConfig, and uses the config to
                // mark the page in use.
                SkinConfig pictureSkinConfig = SkinConfigRepository.findSkinConfig(skin.getId());
                pictureAdapter.currentSkin = skin;
                int pictureOldIndex = pictureAdapter.indexOfSkin(pictureAdapter.usingSkin);
                int pictureNewIndex = -1;
                if (!Intrinsics.areEqual(pictureSkinConfig, pictureAdapter.usingSkin)) {
                    pictureNewIndex = pictureAdapter.indexOfSkin(pictureSkinConfig);
                }
                pictureAdapter.usingSkin = pictureSkinConfig;
                if (pictureOldIndex != -1) {
                    pictureAdapter.notifyItemChanged(pictureOldIndex, 1);
                }
                if (pictureNewIndex != -1) {
                    pictureAdapter.notifyItemChanged(pictureNewIndex, 1);
                }
                if (pictureNewIndex >= 0) {
                    FragmentSkinSwitchBinding pagerBinding = this.fragment.binding;
                    if (pagerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    // Jumps to the page without animation, so switching skins does not scroll
                    // through the pages in between.
                    pagerBinding.picturePager.setCurrentItem(pictureNewIndex, false);
                }
                return unitValueInstance;
            default:
                P p = (P) obj;
                int stableValue = SkinSwitchFragment.stable;
                SkinPictureAdapter proPictureAdapter = this.fragment.getPictureAdapter();
                proPictureAdapter.isPro = PKt.isPro(p);
                // The pro flag can change what any page shows, so every page is rebound rather
                // than just one.
                proPictureAdapter.notifyDataSetChanged();
                return unitValueInstance;
        }
    }
}
