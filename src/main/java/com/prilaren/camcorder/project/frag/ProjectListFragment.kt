/*
 * Shows the graph-scoped ProjectVM's items in a three-column grid, sharing that view model with
 * ProjectFragment through the nav_project scope. Delete and save buttons get throttled click
 * handlers. Each resume of the view launches a list load in the fragment's own scope, while
 * view-scoped coroutines run three list helpers and refresh the list whenever projectsFlow emits.
 */
package com.prilaren.camcorder.project.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.databinding.FragmentProjectListBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.project.view.ProjectListAdapter
import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.launch

class ProjectListFragment : BaseFragment() {

    @JvmField
    val adapter = lazy(ProjectListAdapterFactory(this))

    private val cameraVm: CameraVM by activityViewModels()

    /**
     * Same instance as the one ProjectFragment obtains through its NavHostFragment.
     */
    val projectVm: ProjectVM by navGraphViewModels(R.id.nav_project)

    lateinit var binding: FragmentProjectListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_project_list, container, false)
        // Every child view of the binding is required by the layout.
        binding = FragmentProjectListBinding.bind(view)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.rec.layoutManager = gridLayoutManager
        binding.rec.adapter = adapter.value

        with(binding) {
            // Throttled listeners drop rapid repeated taps, so a double tap cannot start delete or
            // save twice.
            AppHelpers.setThrottledClickListener(ivDelete, DeleteSelectedClickListener(this@ProjectListFragment))
            AppHelpers.setThrottledClickListener(ivSave, ProjectListPermissionClickListener(this@ProjectListFragment))
        }

        /**
         * 监听生命周期
         */
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Launched in the fragment's lifecycleScope rather than the view's, so a load can
                // outlive the view. Every resume, such as a return from another screen, starts a
                // new load.
                lifecycleScope.launch(block = ProjectListLoader(this@ProjectListFragment))
            }
        })

        with(viewLifecycleOwner.lifecycleScope) {
            launch {
                projectListCollectorCoroutine()
            }
            launch {
                projectListCollectSuspend()
            }
            launch {
                projectListFrameSuspend()
            }
            // Stored projects changed elsewhere, for example by an import: fetch the list again.
            launch {
                projectVm.projectsFlow.collect {
                    // The refresher is invoked with the collecting coroutine's scope on every
                    // emission, including any value projectsFlow emits as soon as collection
                    // starts.
                    ProjectListRefresher(this@ProjectListFragment)(this)
                }
            }
        }
    }


}
