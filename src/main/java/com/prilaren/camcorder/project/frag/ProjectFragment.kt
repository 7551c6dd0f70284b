/*
 * Hosts a nested navigation graph of project screens under a shared toolbar and keeps that toolbar
 * in step with the graph-scoped ProjectVM. Multi-select flows toggle the select, cancel, count,
 * switch and back views, the camera filter sets the title, and item events open the preview or the
 * saving dialog. The back key first tries to pop the nested graph and only then falls through to
 * the activity. A destination listener flips the album switch and rotates its icon, and the
 * preview view model's zoom index picks which grid cover the exit shared-element transition maps.
 */
package com.prilaren.camcorder.project.frag

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.SharedElementCallback
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.ad.BannerAdHandler
import com.prilaren.camcorder.databinding.FragmentProjectBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.project.view.ProjectListAdapter
import com.prilaren.camcorder.project.vm.ProjectPreviewVM
import com.prilaren.camcorder.project.vm.ProjectVM
import com.prilaren.camcorder.purchase.PurchaseManager3
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils
import kotlinx.coroutines.launch

class ProjectFragment : BaseFragment() {

    lateinit var binding: FragmentProjectBinding

    private var navController: NavController? = null

    /**
     * True while the preview's zoom index is zero or more, and false for any negative index, as
     * set by the zoomState collector in onCreateView.
     */
    var sharedElementPending: Boolean = false

    /**
     * Activity-scoped, so the same instance is seen by other fragments of this activity; it is
     * created on first access of value.
     */
    val previewViewModel = activityViewModels<ProjectPreviewVM>()

    fun previewVmOf(): ProjectPreviewVM = previewViewModel.value

    /**
     * Static accessors that force the lazy view models, for callers that hold only the Lazy or the
     * fragment.
     */
    companion object {
        @JvmStatic
        fun projectVmOf(projectVmLazy: Lazy<ProjectVM>): ProjectVM = projectVmLazy.value

        @JvmStatic
        fun previewVmOf(fragment: ProjectFragment): ProjectPreviewVM = fragment.previewVmOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.bumptech.glide.Analytics.logProject("工程页_进入")

        // 自定义处理系统返回键
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // navigateUp returns false at the nested graph's start destination or when no
            // controller was found. The callback then disables itself so that the re-dispatched
            // press reaches the next handler instead of coming back here; it stays disabled
            // afterwards.
            if (navController?.navigateUp() != true) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_project, container, false)

        // Every child view of the binding is required by the layout.
        binding = FragmentProjectBinding.bind(view)

        // When the container holds no NavHostFragment, none of the toolbar wiring or the
        // shared-element setup runs; only the banner ad code below still does.
        val navHost = childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment
        navHost?.let { navHost1 ->
            navController = navHost1.navController

            // Scoped to the nav_project graph, so this is the same ProjectVM instance that
            // ProjectListFragment obtains with navGraphViewModels(R.id.nav_project).
            val projectVmLazy = navHost1.navGraphViewModels<ProjectVM>(R.id.nav_project)
            val projectVm by projectVmLazy

            // Switches between the project grid and the per-camera album list.
            binding.albumSwitch.setOnClickListener {
                // Acts as a toggle: when the album list is already showing, the tap goes back
                // instead of pushing a second copy of it.
                if (navController?.currentDestination?.id == R.id.albumListFragment) {
                    navController?.navigateUp()
                } else {
                    navController?.navigate(R.id.albumListFragment)
                }
            }
            binding.iconBack.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            binding.tvSelect.setOnClickListener {
                projectVm.enableMultiSelect()
            }
            binding.tvCancelSelect.setOnClickListener {
                projectVm.disableMultiSelect()
            }

            // Each flow gets its own coroutine because collect suspends until the view lifecycle
            // scope is cancelled, which ends all of them together.
            viewLifecycleOwner.lifecycleScope.apply {
                launch {
                    // In multi-select mode the select button is replaced by cancel.
                    projectVm.multiSelectMode.collect { selecting ->
                        binding.tvSelect.isVisible = !selecting
                        binding.tvCancelSelect.isVisible = selecting
                    }
                }
                launch {
                    projectVm.multiSelectMode.collect { selecting ->
                        binding.tvChooseProjects.isVisible = selecting
                        binding.tvSelectCnt.isVisible = selecting
                    }
                }
                launch {
                    // Runs in its own coroutine so that loading does not hold up the collectors
                    // launched beside it.
                    projectVm.fetchCurrentProjects()
                }
                launch {
                    // Shows the emitted value as the selection count, for example 3 becomes the
                    // text "3".
                    projectVm.itemMapper.collect { count ->
                        binding.tvSelectCnt.text = count.toString()
                    }
                }
                launch {
                    projectVm.multiSelectMode.collect { selecting ->
                        binding.switchGroup.isVisible = !selecting
                    }
                }
                launch {
                    // No camera means the "all" filter.
                    projectVm.filteredProjects.collect { camera ->
                        binding.cameraName.text = camera?.name?.localize() ?: getString(R.string.all)
                    }
                }
                launch {
                    // A pending shared element tells other code that a preview item is zoomed and
                    // a return transition may need a cover view.
                    previewViewModel.value.zoomState.collect { index ->
                        sharedElementPending = index >= 0
                    }
                }
                // Hides back during selection, so cancel is the only way out of that mode from the
                // toolbar.
                launch {
                    projectVm.multiSelectMode.collect { selecting ->
                        binding.iconBack.isVisible = !selecting
                    }
                }
                launch {
                    // The first item is the import entry, so projects exist only beyond it.
                    projectVm.itemsFlow.collect { items ->
                        binding.tvSelect.isEnabled = items.size > 1
                    }
                }
                // A tapped project opens the preview; saving selected projects opens the saving
                // dialog with their ids.
                launch {
                    // Events of any type other than Long or LongArray fall through the when and
                    // are ignored.
                    projectVm.itemEvents.collect { event ->
                        when (event) {
                            is Long -> ProjectIndexCollector(this@ProjectFragment, projectVmLazy).emit(event)
                            is LongArray -> NavControllerUtils.navigateToDirections(
                                findNavController(),
                                ProjectFragmentDirections.actionProjectFragmentToPreviewSavingDialog(event)
                            )
                        }
                    }
                }
                // A project another screen asked to show (ProjectPreviewVM.previewProjectId) is
                // selected when it arrives. Launched after the itemEvents collector: its query can
                // return at once, and a selection emitted before that collector subscribes is lost.
                launch(block = ProjectFlowCollector(this@ProjectFragment, projectVmLazy))
            }

            val vm = projectVm
            // Captured by both rotateSwitchIcon and the onDestroy observer, so the running
            // animation can be cancelled from either place.
            var switchIconAnimator: ObjectAnimator? = null

            // Animates the camera switch icon to the given rotation, cancelling any running animation
            fun rotateSwitchIcon(rotation: Float) {
                switchIconAnimator?.cancel()
                // Compared after the cancel, which leaves the icon at its current angle. For
                // example, an animation stopped at 90 with target 180 starts a new 100 ms
                // animation from 90 to 180, while a target equal to the current angle starts
                // nothing.
                if (rotation == binding.cameraSwitchIcon.rotation) {
                    return
                }
                val icon = binding.cameraSwitchIcon
                val animator = ObjectAnimator.ofFloat(icon, "rotation", icon.rotation, rotation)
                animator.duration = 100L
                animator.start()
                switchIconAnimator = animator
            }

            // NavController also calls a newly added listener with the current destination when
            // there is one, so the switch state and icon are correct from the start.
            val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
                val inAlbumList = destination.id == R.id.albumListFragment
                binding.albumSwitch.isSelected = inAlbumList
                rotateSwitchIcon(if (inAlbumList) 180f else 0f)
            }
            // Kept in a local so that removal happens on the same controller the listener was
            // added to.
            val listenedController = navHost1.navController
            listenedController.addOnDestinationChangedListener(destinationListener)
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // The view can be destroyed while the fragment stays alive on the back stack.
                // Removing the listener here stops it from touching a binding whose views are
                // gone.
                override fun onDestroy(owner: LifecycleOwner) {
                    listenedController.removeOnDestinationChangedListener(destinationListener)
                    switchIconAnimator?.cancel()
                }
            })

            initShareElement()
        }

        // The banner handler is registered as a view-lifecycle observer, so it follows that
        // lifecycle.
        if (!PurchaseManager3.INSTANCE.isProUser()) {
            binding.root.apply {
                findViewById<RelativeLayout>(R.id.layout_admob_banner_ad).let {
                    val bannerAdHandler = BannerAdHandler(it, viewLifecycleOwner)
                    viewLifecycleOwner.lifecycle.addObserver(bannerAdHandler)
                }
            }
        }

        return binding.root
    }

    private fun initShareElement() {
        // When this fragment is left for the preview and later returned to, the first
        // shared-element name is remapped to the cover of the zoomed item. The zoom index is
        // offset by one because adapter position 0 is the import entry, so zoom index 0 maps to
        // position 1.
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                if (!names.isNullOrEmpty() && sharedElements != null) {
                    val cover = findItemImageView(previewViewModel.value.zoomState.value + 1)
                    // With no visible holder at that position, the mapping the framework supplied
                    // is left unchanged.
                    if (cover != null) {
                        sharedElements[names[0]] = cover
                    }
                }
            }
        })
        // Postponed here and released in onViewCreated once the first layout has been posted.
        postponeEnterTransition()
    }

    // Looks up the cover image of the list item at the given adapter position
    fun findItemImageView(position: Int): ImageView? {
        // Returns null when the host is missing, when the host's first child fragment is not the
        // project list, or when the position has no bound holder, for example because it is
        // scrolled off screen.
        val navHost = childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment
            ?: return null
        val listFragment = navHost.childFragmentManager.fragments[0] as? ProjectListFragment
            ?: return null
        val holder = listFragment.binding.rec.findViewHolderForAdapterPosition(position)
                as? ProjectListAdapter.ItemHolder
        return holder?.binding?.thumbShare
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting waits until after the next layout pass, so the list holders exist before the
        // transition starts.
        binding.root.post {
            startPostponedEnterTransition()
        }
    }

}
