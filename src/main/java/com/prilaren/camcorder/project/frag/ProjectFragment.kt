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
import kotlinx.coroutines.launch

/**
 * Hosts the nested project nav graph in fragment_container and keeps the header views in step with
 * the graph-scoped ProjectVM.
 */
class ProjectFragment : BaseFragment() {

    private lateinit var binding: FragmentProjectBinding

    private var navController: NavController? = null

    var sharedElementPending: Boolean = false

    private val previewViewModel: ProjectPreviewVM by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.bumptech.glide.d.r("工程页_进入")

        // 自定义处理系统返回键
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Back first pops the nested graph. When nothing is left to pop, the callback disables
            // itself before dispatching again; otherwise the dispatcher would call this same
            // callback again.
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

        // Every child view below is required by the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val albumSwitch = ViewBindings.findChildViewById<ImageView>(view, R.id.album_switch)
            ?: missingView(R.id.album_switch)
        val cameraName = ViewBindings.findChildViewById<TextView>(view, R.id.camera_name)
            ?: missingView(R.id.camera_name)
        val cameraSwitchIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.camera_switch_icon)
            ?: missingView(R.id.camera_switch_icon)
        // This view is only checked for presence; the binding does not keep it.
        ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container)
            ?: missingView(R.id.fragment_container)
        val iconBack = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_back)
            ?: missingView(R.id.icon_back)
        ViewBindings.findChildViewById<ImageView>(view, R.id.line_album_title_img)
            ?: missingView(R.id.line_album_title_img)
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_ad_banner)
            ?: missingView(R.id.rl_ad_banner)
        val switchGroup = ViewBindings.findChildViewById<Group>(view, R.id.switch_group)
            ?: missingView(R.id.switch_group)
        val tvCancelSelect = ViewBindings.findChildViewById<TextView>(view, R.id.tv_cancel_select)
            ?: missingView(R.id.tv_cancel_select)
        val tvChooseProjects = ViewBindings.findChildViewById<TextView>(view, R.id.tv_choose_projects)
            ?: missingView(R.id.tv_choose_projects)
        val tvSelect = ViewBindings.findChildViewById<TextView>(view, R.id.tv_select)
            ?: missingView(R.id.tv_select)
        val tvSelectCnt = ViewBindings.findChildViewById<TextView>(view, R.id.tv_select_cnt)
            ?: missingView(R.id.tv_select_cnt)

        // The layout root must be a ConstraintLayout, or this cast throws.
        binding = FragmentProjectBinding(
            view as ConstraintLayout,
            albumSwitch,
            cameraName,
            cameraSwitchIcon,
            iconBack,
            switchGroup,
            tvCancelSelect,
            tvChooseProjects,
            tvSelect,
            tvSelectCnt
        )

        // If the container holds no NavHostFragment, nothing in this block runs. navController
        // then stays null, and back goes straight to the activity.
        val navHost = childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment
        navHost?.let { navHost1 ->
            navController = navHost1.navController

            // Scoped to the nav_project graph, so ProjectListFragment gets the same instance while
            // that graph is on the back stack.
            val projectVm: ProjectVM by navHost1.navGraphViewModels(R.id.nav_project)

            binding.albumSwitch.setOnClickListener {
                projectVm.switchAlbum(requireContext())
            }
            binding.iconBack.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            binding.tvSelect.setOnClickListener {
                projectVm.startSelection()
            }
            binding.tvCancelSelect.setOnClickListener {
                projectVm.endSelection()
            }

            // Every collector gets its own launch, because collect suspends until its flow
            // completes. A second collect placed in the same coroutine would wait behind the
            // first. All of them stop when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.apply {
                launch {
                    projectVm.selectionMode.collect { selecting ->
                        binding.tvSelect.isVisible = !selecting
                        binding.tvCancelSelect.isVisible = selecting
                    }
                }
                launch {
                    projectVm.selectionMode.collect { selecting ->
                        binding.tvChooseProjects.isVisible = selecting
                    }
                }
                launch {
                    projectVm.doLoadData()
                }
                launch {
                    projectVm.selectedCount.collect { count ->
                        binding.tvSelectCnt.text = count.toString()
                    }
                }
                launch {
                    projectVm.selectionMode.collect { selecting ->
                        binding.switchGroup.isVisible = !selecting
                    }
                }
                launch {
                    projectVm.cameraName.collect { name ->
                        binding.cameraName.text = name
                    }
                }
                // Any index of 0 or more marks a shared-element return as pending; a negative
                // index clears it.
                launch {
                    previewViewModel.selectedIndex.collect { index ->
                        sharedElementPending = index >= 0
                    }
                }
                launch {
                    projectVm.albumMode.collect { albumMode ->
                        binding.albumSwitch.isSelected = albumMode
                    }
                }
                launch {
                    projectVm.selectionMode.collect { selecting ->
                        binding.iconBack.isVisible = !selecting
                    }
                }
                launch {
                    projectVm.projectCount.collect { count ->
                        binding.tvSelect.isEnabled = count > 0
                    }
                }
            }

            val vm = projectVm
            // Held so that a new rotation request cancels the one still running.
            var switchIconAnimator: ObjectAnimator? = null

            // Animates the camera switch icon to the given rotation, cancelling any running animation
            fun rotateSwitchIcon(rotation: Float) {
                switchIconAnimator?.cancel()
                // Cancelling leaves the icon at its mid-way angle, so this exact check only skips
                // when the icon already sits at the target.
                if (rotation == binding.cameraSwitchIcon.rotation) {
                    return
                }
                val icon = binding.cameraSwitchIcon
                // Starts from the current angle, so an interrupted turn continues from where it
                // stopped and takes 100 ms.
                val animator = ObjectAnimator.ofFloat(icon, "rotation", icon.rotation, rotation)
                animator.duration = 100L
                animator.start()
                switchIconAnimator = animator
            }

            navController?.addOnDestinationChangedListener { _, destination, _ ->
                val inProjectGraph = destination.parent?.id == R.id.nav_project
                vm.setInProjectList(inProjectGraph)
                rotateSwitchIcon(if (inProjectGraph) 0f else 180f)
            }

            initShareElement()
        }

        // VIP status is read once, when the view is created. The banner handler is tied to the
        // view lifecycle.
        if (!PurchaseManager3.isVip()) {
            binding.root.apply {
                findViewById<RelativeLayout>(R.id.layout_admob_banner_ad).let {
                    val bannerAdHandler = BannerAdHandler(it, 2)
                    viewLifecycleOwner.lifecycle.addObserver(bannerAdHandler)
                }
            }
        }

        return binding.root
    }

    private fun initShareElement() {
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                if (!names.isNullOrEmpty() && sharedElements != null) {
                    // The preview index is shifted by one into an adapter position: index 0 maps
                    // to position 1.
                    val cover = findProjectCover(previewViewModel.selectedIndex.value + 1)
                    // With no bound holder at that position, for example when it is scrolled
                    // off-screen, the default mapping is left unchanged.
                    if (cover != null) {
                        sharedElements[names[0]] = cover
                    }
                }
            }
        })
        // Resumed by the post in onViewCreated. This runs only when the nav host exists.
        postponeEnterTransition()
    }

    // Looks up the cover image of the list item at the given adapter position
    private fun findProjectCover(position: Int): ImageView? {
        val navHost = childFragmentManager.findFragmentById(R.id.fragment_container) as? NavHostFragment
            ?: return null
        // Assumes the first fragment in the nav host is the list; any other fragment yields null.
        val listFragment = navHost.childFragmentManager.fragments[0] as? ProjectListFragment
            ?: return null
        val holder = listFragment.binding.rec.findViewHolderForAdapterPosition(position)
                as? ProjectListAdapter.ItemHolder
        return holder?.binding?.ivCover
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so the transition starts after onViewCreated returns and the queued layout work
        // has had a chance to run.
        binding.root.post {
            startPostponedEnterTransition()
        }
    }

}
