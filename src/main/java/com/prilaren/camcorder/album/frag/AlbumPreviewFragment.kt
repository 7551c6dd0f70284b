/*
 * Shows a swipeable preview of album items and lets the user toggle selection of the item on
 * screen. The items and the start index come from a view model shared with the host activity,
 * through two flows that feed the adapter. Each page change and each tap of the select button
 * rebuilds the button's state from the host activity's selection list. That list is reached
 * through the callback, which must also be an ActivityFragmentHolder. The adapter is released on
 * destroy, and its selected item is rebound on each resume and pause of the view.
 */
package com.prilaren.camcorder.album.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.activity.ActivityFragmentHolder
import com.prilaren.camcorder.activity.AlbumActivity
import com.prilaren.camcorder.activity.NewAlbumActivity
import com.prilaren.camcorder.album.vm.AlbumPreviewViewModel
import com.prilaren.camcorder.databinding.FragmentAlbumPreviewBinding
import com.prilaren.camcorder.exoplayer.preview.AlbumPreviewAdapter
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.ScreenUtils
import common.MessageUtils
import kotlinx.coroutines.launch

class AlbumPreviewFragment : BaseFragment() {

    private val viewModel: AlbumPreviewViewModel by activityViewModels()
    private val adapter by lazy {
        AlbumPreviewAdapter(requireContext()) {
            // While the adapter reports true, swiping the pager is disabled; on false it is
            // enabled again.
            binding.preViewPager.setUserInputEnable(!it)
        }
    }
    lateinit var binding: FragmentAlbumPreviewBinding
    var initialPosition = 0

    /**
     * When null, the select button forwards nothing and updateSelection leaves the button as it
     * is.
     */
    var callback: AlbumFragmentListener? = null

    /** The paths of the previewed items, set by the old album screen. */
    var pathListProvider: (() -> List<String>)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        com.bumptech.glide.Analytics.logImport("导入_预览")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentAlbumPreviewBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * The adapter is lazy, so if it was never created it is built here just to be released.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.releaseAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only on screens that are not short is the bottom spacer cut to 1 pixel high.
        if (!ScreenUtils.isShortScreen) {
            binding.botMargin.updateLayoutParams<ViewGroup.LayoutParams> {
                height = 1
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.albumItemsFlow.collect {
                adapter.items = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // initialPosition is read only further down in this method, so a later emission
            // updates the adapter but does not move the pager.
            viewModel.selectedIndexFlow.collect {
                // The screens set the tapped item's index before adding the preview: the
                // pager's start page.
                initialPosition = it
                adapter.setSelectedIndex(it)
            }
        }

        AppHelpers.setThrottledClickListener(binding.iconBack) {
            parentFragmentManager.popBackStack()
        }
        // The adapter gets its items only from the albumItemsFlow collector above, so this check
        // sees them only if that collector has already run. When the list is empty, the fragment
        // leaves before the pager is wired.
        if (adapter.items.isEmpty()) {
            MessageUtils.show("Error")
            parentFragmentManager.popBackStack()
            return
        }
        binding.preViewPager.setAdapter(adapter)
        // Passing false jumps to the start page without a scroll animation.
        binding.preViewPager.viewPager.setCurrentItem(initialPosition, false)
        binding.preViewPager.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                com.bumptech.glide.Analytics.logImport("导入_预览_切换")
                // The path is looked up by page index in the view model's current list.
                updateSelection(viewModel.albumItemsFlow.value[position].localPath)
            }
        })
        // The page callback is registered after the jump, so this call sets the button for the
        // start page.
        updateSelection(viewModel.albumItemsFlow.value[initialPosition].localPath)
        binding.selectBtn.setOnClickListener {
            // Uses the pager's current page.
            val current = binding.preViewPager.viewPager.currentItem
            callback?.onPictureSelectChanged(adapter.items[current].localPath)
            // The button is refreshed after the callback, so its number reflects whatever the
            // callback changed in the selection list.
            updateSelection(adapter.items[current].localPath)
        }
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Rebinds the selected item with one payload on resume and a different one on
                // pause.
                adapter.notifyItemChanged(adapter.selectedIndex, 105)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                adapter.notifyItemChanged(adapter.selectedIndex, 104)
            }

        })
    }

    // Shows the 1-based selection order of the given path, or clears the button when it is not selected.
    private fun updateSelection(path: String) {
        val callback = callback ?: return
        // This cast throws if the callback is not also an ActivityFragmentHolder.
        val holder = callback as ActivityFragmentHolder
        // Kind 0 searches the AlbumActivity's selected media by path; any other kind uses the
        // NewAlbumActivity's selected paths. Both give -1 when the path is absent.
        val index = when (holder.kind) {
            0 -> {
                val activity = holder.activity as AlbumActivity
                var found = -1
                val size = activity.selectedMedias.size
                for (i in 0 until size) {
                    if (activity.selectedMedias[i].path == path) {
                        found = i
                        break
                    }
                }
                found
            }
            else -> {
                val activity = holder.activity as NewAlbumActivity
                activity.albumViewModel.selectedPaths.value.indexOf(path)
            }
        }
        if (index == -1) {
            binding.selectBtn.isSelected = false
            binding.selectBtn.text = ""
        } else {
            binding.selectBtn.isSelected = true
            // For example, a path found at index 2 shows "3".
            binding.selectBtn.text = (index + 1).toString()
        }
    }
}
