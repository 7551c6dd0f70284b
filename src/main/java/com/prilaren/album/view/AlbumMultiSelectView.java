/*
 * A strip that collects media for a multi-select flow, holding at least a minimum and at most a
 * maximum number of items. Callers add media one at a time or in batches. Each add is capped at
 * the maximum, stored in MultiMediasSelectAdapter, scrolled into view, and then
 * updateSelectUIState refreshes the tip, the count and the start button. Deletes come back through
 * the adapter's listener, and a long-press drag reorders items by swapping them inside the
 * adapter. A start tap hands the selection to MultiSelectListener. init must inflate and find
 * views before initViews, because every later step reads those view fields.
 */
package com.prilaren.album.view;

import util.click.ClickUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.album.R;
import com.prilaren.album.adapter.MultiMediasSelectAdapter;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.SelectAlbumMedia;
import com.prilaren.utils.DisplayUtil;
import com.prilaren.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The view can only be built in code, since its one constructor takes the count limits instead of
 * XML attributes.
 */
@SuppressLint("ViewConstructor")
public class AlbumMultiSelectView extends FrameLayout {

    private TextView tvMultiSelectTip;
    private TextView tvMultiSelectNum;
    private TextView tvMultiSelectStart;
    private RecyclerView rvMultiSelect;

    private MultiMediasSelectAdapter selectAdapter;

    /**
     * The start tap is ignored below minSelectNum, and additions stop at maxSelectNum.
     */
    private final int minSelectNum;
    private final int maxSelectNum;
    private final boolean useAndroidQ;

    /**
     * A long press starts a drag and swiping is off. Only START/END moves are allowed, which suits
     * the horizontal list.
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Each step across a neighbour calls this once. Returning true tells the helper the
            // swap was applied, so a drag over three slots makes three adjacent swaps.
            selectAdapter.swapSelectMedias(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        // Left empty because the swipe flags are zero, so no swipe is ever reported.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }
    });

    public AlbumMultiSelectView(@NonNull Context context, int minSelectMediaCount, int maxSelectMediaCount, boolean useAndroidQ) {
        super(context);
        minSelectNum = minSelectMediaCount;
        maxSelectNum = maxSelectMediaCount;
        this.useAndroidQ = useAndroidQ;
        init();
    }

    private void findViews() {
        tvMultiSelectTip = findViewById(R.id.tv_multi_select_tip);
        tvMultiSelectNum = findViewById(R.id.tv_multi_select_num);
        tvMultiSelectStart = findViewById(R.id.tv_multi_select_start);
        rvMultiSelect = findViewById(R.id.rv_multi_select);
    }

    private void init() {
        inflate(getContext(), R.layout.album_multi_select_view, this);
        findViews();
        initViews();
    }

    private void initViews() {

        tvMultiSelectTip.setText(getContext()
                .getString(R.string.album_collage_select_guide, maxSelectNum));

        initRvMultiSelect();
        initMultiSelectStart();
        updateSelectUIState();
    }

    private void initRvMultiSelect() {
        // Sizes items so about four and a half fit beside 54dp of padding. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 162) / 4.5 = 204px.
        int mediaSize = (int) ((DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(54.0f)) / 4.5f);
        selectAdapter = new MultiMediasSelectAdapter(maxSelectNum, mediaSize);
        selectAdapter.setUseAndroidQ(useAndroidQ);
        // total memory in GB, cached after the first lookup
        float memorySize = DeviceUtil.totalMemoryGb;
        // Works the figure out from bytes only when no cached value is reported, then stores it.
        // For example, 6442450944 bytes / 2^30 = 6.0.
        if (!DeviceUtil.greaterThan(memorySize, 0f)) {
            memorySize = DeviceUtil.getTotalMemory() * 1.0f / (1024 * 1024 * 1024);
            DeviceUtil.totalMemoryGb = memorySize;
        }
        // Devices with 4 GB or more get the larger mode, so 3.6 GB gives false and 4.0 GB gives
        // true.
        selectAdapter.setHighSize(memorySize >= 4);
        selectAdapter.setSelectListener(new MultiMediasSelectAdapter.MultiSelectListener() {

            @Override
            public void onDelete(SelectAlbumMedia media) {
                // The UI is refreshed right after removal so the count, the tip and the start
                // state follow the new size.
                selectAdapter.deleteSelectMedias(media);
                updateSelectUIState();
            }

            @Override
            public void onLongClick() {
            }

        });
        rvMultiSelect.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvMultiSelect.setAdapter(selectAdapter);
        // 设置高度
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvMultiSelect.getLayoutParams();
        layoutParams.height = mediaSize;
        rvMultiSelect.setLayoutParams(layoutParams);
        // Attached after the adapter and layout manager are set, so drags report adapter
        // positions.
        itemTouchHelper.attachToRecyclerView(rvMultiSelect);
    }

    private void initMultiSelectStart() {
        tvMultiSelectStart.setOnClickListener(v -> {
            // Taps that the click helper flags as coming within 1000 ms of the last one are
            // dropped.
            if (ClickUtil.Companion.isFastClick(1000L)) {
                return;
            }
            // Below the minimum the tap does nothing at all, not even a toast.
            if (selectAdapter.getSelectMediasNum() < minSelectNum) {
                return;
            }
            if (selectListener != null) {
                selectListener.onStart(selectAdapter.getSelectMedias());
            }
        });
    }

    private void showSupportMaxPicturesToast() {
        if (selectListener != null) {
            // The toast text takes maxSelectNum, the supported maximum.
            selectListener.onShowToast(getContext()
                    .getString(R.string.album_collage_select_toast, maxSelectNum));
        }
    }

    private void updateSelectUIState() {
        // With nothing selected, the tip shows the full maximum and the count is hidden with
        // INVISIBLE, which keeps its space in the layout.
        if (selectAdapter.getSelectMediasNum() <= 0) {
            tvMultiSelectTip.setText(getContext()
                    .getString(R.string.album_collage_select_guide, maxSelectNum));
            tvMultiSelectNum.setVisibility(INVISIBLE);
            tvMultiSelectStart.setSelected(false);
        } else {
            // The tip shows how many more can be picked, so max 9 with 3 selected shows 6.
            tvMultiSelectTip.setText(getContext()
                    .getString(R.string.album_collage_select_guide, (maxSelectNum - selectAdapter.getSelectMediasNum())));
            tvMultiSelectNum.setText(String.valueOf(selectAdapter.getSelectMediasNum()));
            tvMultiSelectStart.setSelected(true);
            tvMultiSelectNum.setVisibility(VISIBLE);
        }
    }

    public void addSelectMedia(@NonNull AlbumMedia media) {
        // When the strip is already full, only the toast is shown and nothing is added.
        if (selectAdapter.getSelectMediasNum() >= maxSelectNum) {
            showSupportMaxPicturesToast();
            return;
        }
        selectAdapter.addSelectMedias(media);
        // Animates to the newest item, which sits at the last index.
        rvMultiSelect.smoothScrollToPosition(selectAdapter.getSelectMediasNum() - 1);
        updateSelectUIState();
    }

    public void addSelectMedias(@NonNull List<AlbumMedia> medias) {
        if (selectAdapter.getSelectMediasNum() >= maxSelectNum) {
            showSupportMaxPicturesToast();
            return;
        }
        // Trims a copy so the caller's list is left untouched.
        ArrayList<AlbumMedia> supportMedias = new ArrayList<>(medias);
        // Drops the overflow from the end. For example, 7 selected plus 4 passed with max 9 gives
        // diff 2: the last two are removed, two are added, and the toast is still shown.
        int diff = (selectAdapter.getSelectMediasNum() + supportMedias.size()) - maxSelectNum;
        if (diff > 0) {
            showSupportMaxPicturesToast();
            for (int i = 0; i < diff; i++) {
                supportMedias.remove(supportMedias.size() - 1);
            }
        }
        selectAdapter.addSelectMedias(supportMedias);
        // A batch add jumps to the end without animation.
        rvMultiSelect.scrollToPosition(selectAdapter.getSelectMediasNum() - 1);
        updateSelectUIState();
    }

    @NonNull
    public ArrayList<AlbumMedia> getSelectMedias() {
        return selectAdapter.getSelectMedias();
    }

    public void release() {
        selectAdapter.releaseVideoThumbnailTasks();
    }

    /**
     * May be null, in which case both the start and toast callbacks are skipped.
     */
    private MultiSelectListener selectListener;

    public void setSelectListener(MultiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface MultiSelectListener {
        void onStart(ArrayList<AlbumMedia> selectedMedias);

        void onShowToast(@NonNull String msg);
    }
}
