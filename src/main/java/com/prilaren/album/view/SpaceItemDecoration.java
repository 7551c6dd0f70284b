/*
 * Adds item gaps for a grid of spanCount columns: horizontal gaps are split so every cell gets the
 * same total inset, and each row after the first gets space above it.
 */
package com.prilaren.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    // 列数
    private int spanCount;
    // 项间距
    private int space;


    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Falls back to the layout position while the adapter position is unknown, for example
        // during a pending update.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        int column = position % spanCount;

        // With spanCount 3 and space 30, the columns get left/right insets of 0/20, 10/10 and
        // 20/0. Each cell loses 20, and every gap between columns is 30.
        outRect.left = (int) ((float) column * space / spanCount);
        outRect.right = space - (int) ((float) (column + 1) * space / spanCount);

        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
