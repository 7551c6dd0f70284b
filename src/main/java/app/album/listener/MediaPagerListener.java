/*
 * Keeps the media activity's fragments in step with its ViewPager. When the pager leaves the idle
 * state, an open folder panel is animated with arguments false, false. Scrolling over the folder
 * page marks its panel open. Selecting a page resets the pager state, records the page's pending
 * index, refreshes a ready adapter once and resyncs the folder panel.
 */
package app.album.listener;

import androidx.viewpager.widget.ViewPager;

import com.prilaren.camcorder.album.BaseAlbumFragment;
import com.prilaren.camcorder.album.FolderFragment;
import com.prilaren.camcorder.album.MediaActivity;

public final class MediaPagerListener implements ViewPager.OnPageChangeListener {

    public final MediaActivity activity;

    public MediaPagerListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            final FolderFragment folderFragment = this.activity.folderFragment;
            if (folderFragment != null && folderFragment.rootView != null && folderFragment.folderPanelOpen) {
                folderFragment.animateFolderPanel(false, false);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final MediaActivity activity = this.activity;
        if (activity.fragments.get(position) == activity.folderFragment) {
            activity.folderFragment.folderPanelOpen = true;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        final MediaActivity activity = this.activity;
        final BaseAlbumFragment fragment = activity.fragments.get(position);
        activity.pageState.clear();
        activity.pageState.lastPagerId = fragment.pendingIndex;
        // ready works as a one-shot flag: the first selection after it is set runs a full refresh
        // and clears it, so later selections skip the refresh.
        if (fragment.mediaAdapter != null && fragment.ready) {
            fragment.mediaAdapter.notifyDataSetChanged();
            fragment.ready = false;
        }
        if (fragment == activity.folderFragment) {
            activity.folderFragment.syncFolderPanelState();
        }
    }
}
