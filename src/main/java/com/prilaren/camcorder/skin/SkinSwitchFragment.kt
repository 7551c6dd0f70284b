/*
 * Runs the skin picker: a vertical pager of skin pictures kept in step with a horizontal thumbnail
 * strip, both filled from SkinConfigRepository by loadSkins. Selecting a page selects and scrolls
 * the matching thumbnail, because loadSkins gives both adapters the same list of configs.
 * applySkin either writes a downloaded skin's id into the view model's skinIdState, or records the
 * skin in pendingSkin and starts its download. refresh reads the pro state again and then applies
 * the current page. The two collectors start only after loadSkins has filled the adapters, and the
 * destination listener lives only as long as the view.
 */
package com.prilaren.camcorder.skin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.download.DownloadStatus
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.activity.camera.DestinationChangeListener
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.databinding.FragmentSkinSwitchBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.skin.Skin
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The skin screen of the settings graph: camera-body skins as pages, with a thumbnail strip below.
 * Free skins are applied at once (after their download); pro skins open the purchase page unless
 * the user is pro.
 */
class SkinSwitchFragment : BaseFragment() {
    /**
     * Set in onCreateView, so reading it before the view exists throws.
     */
    lateinit var binding: FragmentSkinSwitchBinding

    /**
     * The store, creation extras and factory come from the three providers, each given this
     * fragment, and the model is made on first read.
     */
    val viewModel: CameraVM by createViewModelLazy(
        CameraVM::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
        ActivityViewModelFactoryProvider(this),
    )

    /**
     * Each adapter is made on first access by its factory, which receives this fragment.
     */
    val thumbAdapter by lazy(SkinThumbAdapterFactory(this))
    val pictureAdapter by lazy(SkinPictureAdapterFactory(this))

    /** The skin waiting for its download; applied when the download ends if still wanted. */
    var pendingSkin: Skin? = null

    @JvmField
    var wentToPurchase = false

    /**
     * Id of the nav destination that is current when the view is made, or 0 when there is none.
     */
    @JvmField
    var destinationId = 0

    /**
     * Added in onViewCreated and removed in onDestroyView, so it is registered only while a view
     * exists.
     */
    private val destinationListener = DestinationChangeListener(this, 8)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSkinSwitchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        destinationId = findNavController().currentDestination?.id ?: 0
        AppHelpers.setThrottledClickListener(binding.btnBack, NavigateUpClickListener(this))

        pictureAdapter.holder = SkinSwitchFragmentHolder(this)
        binding.thumbList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.thumbList.adapter = thumbAdapter
        binding.picturePager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps one page laid out on each side of the current one.
        binding.picturePager.offscreenPageLimit = 1
        binding.picturePager.setPageTransformer(SkinPageTransformer())
        binding.picturePager.adapter = pictureAdapter
        binding.picturePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A position past the end of the configs list is ignored.
                val config = pictureAdapter.skinConfigs.getOrNull(position) ?: return
                val index = thumbAdapter.setSelectedSkin(config)
                // A negative index from setSelectedSkin means there is no thumbnail to scroll to.
                if (index >= 0) {
                    binding.thumbList.smoothScrollToPosition(index)
                }
            }
        })

        // The scope is tied to the view, so loading and both collectors stop when the view is
        // destroyed. loadSkins suspends until the adapters are filled, and only then are the
        // collectors launched.
        viewLifecycleOwner.lifecycleScope.launch {
            loadSkins(this@SkinSwitchFragment)
            launch { SkinSwitchFlowCollector(this@SkinSwitchFragment).collect() }
            launch { PurchaseStateCollector(this@SkinSwitchFragment).collect() }
        }
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    override fun onDestroyView() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
    }

    fun showToast(msg: String) {
        BaseFragment.showToast(this, msg)
    }

    companion object {
        @JvmField
        val stable = 8

        /**
         * A downloaded skin becomes the camera's skin at once; any other is downloaded first and
         * applied by SkinDownloadUiUpdater when it is still the one waited for.
         */
        @JvmStatic
        fun applySkin(fragment: SkinSwitchFragment, skin: Skin) {
            // The download state is updated first, because the when below branches on it.
            SkinConfigRepository.updateDownloadState(skin)
            val adapter = fragment.pictureAdapter
            // The result is -1 when the skin's config is not among the pages, and then no page is
            // redrawn.
            val index = adapter.indexOfSkin(SkinConfigRepository.findSkinConfig(skin.id))
            when (skin.downloadState) {
                DownloadStatus.SUCCESS -> {
                    // Clearing the pending skin stops an earlier download from applying its skin
                    // when it ends.
                    fragment.pendingSkin = null
                    fragment.viewModel.skinIdState.value = skin.id
                }
                DownloadStatus.FAIL -> {
                    fragment.pendingSkin = skin
                    // Marked ING before the launch, so repeat taps wait for this download.
                    skin.downloadState = DownloadStatus.ING
                    if (index != -1) {
                        // The call passes a payload, so the adapter can do a partial bind of that
                        // one page.
                        adapter.notifyItemChanged(index, 2)
                    }
                    fragment.viewLifecycleOwner.lifecycleScope.launch { SkinDownloadUiUpdater(skin, fragment).update() }
                }
                else -> fragment.pendingSkin = skin
            }
        }

        /** Back from a successful purchase: the pages show pro, and the page's skin is applied. */
        @JvmStatic
        suspend fun refresh(fragment: SkinSwitchFragment) {
            val adapter = fragment.pictureAdapter
            adapter.isPro = PurchaseManager3.INSTANCE.isProUser()
            // Every page rebinds, because isPro is set on the adapter as a whole.
            adapter.notifyDataSetChanged()
            // With an empty list or an out-of-range page there is nothing to apply.
            val config = adapter.skinConfigs.getOrNull(fragment.binding.picturePager.currentItem) ?: return
            applySkin(fragment, adapter.skinOf(config))
        }

        /** Fills both lists with the skin configs and opens the page of the skin in use. */
        @JvmStatic
        suspend fun loadSkins(fragment: SkinSwitchFragment) {
            // Reading the configs and updating each skin's download state run on the IO
            // dispatcher. The adapter changes after it run on the caller's context, which from the
            // lifecycle scope is the main thread.
            val configs = withContext(Dispatchers.IO) {
                val configs = SkinConfigRepository.skinConfigs
                for (config in configs) {
                    config.skinList.forEach { SkinConfigRepository.updateDownloadState(it) }
                }
                configs
            }
            // The skin in use comes from skinIdFlow's current value, and both lookups below use
            // that id.
            val skinId = fragment.viewModel.skinIdFlow.value
            val skin = SkinConfigRepository.findSkin(skinId)
            val using = SkinConfigRepository.findSkinConfig(skinId)

            val thumbAdapter = fragment.thumbAdapter
            thumbAdapter.skinConfigs = configs
            thumbAdapter.usingSkin = using
            thumbAdapter.selectedSkin = using
            thumbAdapter.previewPaths[using.skinType] = skin.id

            val pictureAdapter = fragment.pictureAdapter
            pictureAdapter.skinConfigs = configs
            pictureAdapter.usingSkin = using
            pictureAdapter.currentSkin = skin
            pictureAdapter.isPro = PurchaseManager3.INSTANCE.isProUser()
            // showingMap is set from previewPaths after the in-use skin's entry has been put into
            // it.
            pictureAdapter.showingMap = thumbAdapter.previewPaths

            thumbAdapter.notifyDataSetChanged()
            pictureAdapter.notifyDataSetChanged()
            // The pager's index is also used for the thumbnail list, because both lists hold the
            // same configs. Jumping without a smooth scroll fires onPageSelected when the page
            // actually changes.
            val index = pictureAdapter.indexOfSkin(using)
            if (index >= 0) {
                fragment.binding.picturePager.setCurrentItem(index, false)
                fragment.binding.thumbList.scrollToPosition(index)
            }
        }
    }
}
