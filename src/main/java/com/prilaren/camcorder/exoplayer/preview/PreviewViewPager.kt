/*
 * Hosts a full-size ViewPager2 and turns its scroll state into adapter updates: on each real
 * change it sets controllersVisible true only when idle and canShowController holds, and sends
 * payload 101 to every item. On settling it updates the selected index and sends that page 105;
 * otherwise it sends 104 to the last settled page. Page selection asks the preview fragment to
 * update control margins, and getCurrentTime reads the position of the current page's video
 * player.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prilaren.camcorder.project.frag.ProjectPreviewCallback

@SuppressLint("ClickableViewAccessibility")
class PreviewViewPager constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0){
    val viewPager: ViewPager2 = ViewPager2(context)
    private lateinit var _adapter: AlbumPreviewAdapter

    var vpCallBack: PreviewListener? = null
    var canShowController = true
        set(value) {
            field = value

        }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            viewPager.currentItem = value
        }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            // Starts idle, so an idle report with no change in between is dropped.
            private var lastScrollState = ViewPager2.SCROLL_STATE_IDLE
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (lastScrollState == state) {
                    return
                }
                lastScrollState = state
                val scrollDone = state == ViewPager2.SCROLL_STATE_IDLE
                // setAdapter sets this and _adapter together, so without it _adapter may not be
                // initialized yet.
                viewPager.adapter ?: return
                _adapter.controllersVisible = scrollDone && canShowController
                _adapter.notifyItemRangeChanged(0, _adapter.items.size, 101)
                if (scrollDone) {
                    // The index moves only on settle, so during a drag payload 104 goes to the
                    // page the drag started from.
                    _adapter.setSelectedIndex(viewPager.currentItem )
                    _adapter.notifyItemChanged(_adapter.selectedIndex, 105)
                } else {
                    _adapter.notifyItemChanged(_adapter.selectedIndex, 104)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // vpCallBack must be a ProjectPreviewCallback, because it is cast without a check.
                val cb = vpCallBack ?: return
                with((cb as ProjectPreviewCallback).fragment) {
                    val vm = sharedPreviewViewModel.value
                    if (!vm.exposureStateFlow.value) {
                        updateControlMargins()
                    }
                }
            }
        })
    }

    internal fun setAdapter(adapter: AlbumPreviewAdapter) {
        this._adapter = adapter
        viewPager.adapter = adapter
    }

    fun setUserInputEnable(enable: Boolean) {
        viewPager.isUserInputEnabled = enable
    }

    fun getCurrentTime(): Long {
        val index = currentItem
        // Index 0 is ViewPager2's internal RecyclerView, which owns the page view holders.
        val recyclerView = viewPager[0] as RecyclerView
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
        val holder = viewHolder as? AlbumPreviewAdapter.VideoVH
        val playerView = holder?.binding?.preView?.binding?.player
        // Yields 0 when the page is off screen, is not a video, or has no player.
        return playerView?.player?.currentPosition ?: 0
    }
}
