/*
 * Watches the album grid's scroll state and, once scrolling settles, reads the adapter position
 * and top offset of the first child the grid's layout manager holds. It returns early when the
 * layout manager, that child or the fragment's handler is missing.
 */
package app.album.listener;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.camcorder.album.BaseAlbumFragment;

public final class AlbumScrollListener extends RecyclerView.OnScrollListener {

    public final BaseAlbumFragment fragment;

    public AlbumScrollListener(BaseAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        BaseAlbumFragment fragment = this.fragment;
        if (fragment.recyclerView.getLayoutManager() == null) {
            return;
        }
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so drag and settle states are ignored and the
        // lookup runs once per settled scroll.
        if (newState != 0) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) fragment.recyclerView.getLayoutManager();
        View topVisibleView = layoutManager.getChildAt(0);
        if (topVisibleView == null) {
            return;
        }
        UiHandler handler = fragment.handler;
        if (handler == null) {
            return;
        }
        int firstVisibleMaterial = layoutManager.getPosition(topVisibleView);
        int top = topVisibleView.getTop();

        handler.getClass();
    }
}
