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
import com.google.common.collect.y9
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.databinding.FragmentProjectListBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.project.view.ProjectListAdapter
import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.launch

/**
 * Three-column grid of projects. It shares the graph-scoped ProjectVM with ProjectFragment, which
 * owns the header.
 */
class ProjectListFragment : BaseFragment() {

    /**
     * Lazy, so projectVm is resolved on first use in onViewCreated. The adapter is a fragment
     * field, so it is reused when the view is recreated.
     */
    private val adapter by lazy { ProjectListAdapter(projectVm) }

    private val cameraVm: CameraVM by activityViewModels()

    private val projectVm: ProjectVM by navGraphViewModels(R.id.nav_project)

    lateinit var binding: FragmentProjectListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_project_list, container, false)

        // Every child view below is required by the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val clMultiSelectBottom =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_multi_select_bottom)
                ?: missingView(R.id.cl_multi_select_bottom)
        val ivDelete = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_delete)
            ?: missingView(R.id.iv_delete)
        val ivSave = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_save)
            ?: missingView(R.id.iv_save)
        val rec = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rec)
            ?: missingView(R.id.rec)

        // The layout root must be a ConstraintLayout, or this cast throws.
        binding = FragmentProjectListBinding(
            view as ConstraintLayout,
            clMultiSelectBottom,
            ivDelete,
            ivSave,
            rec
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.rec.layoutManager = gridLayoutManager
        binding.rec.adapter = adapter

        with(binding) {
            y9.Y(ivDelete) {
                projectVm.deleteSelectedProjects()
            }

            y9.Y(ivSave) {
                projectVm.saveSelectedProjects()
            }
        }

        /**
         * 监听生命周期
         */
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Launched in the fragment's scope rather than the view's, so a load still running
                // is not cancelled when the view is destroyed.
                lifecycleScope.launch {
                    projectVm.doLoadData()
                }
            }
        })

        with(viewLifecycleOwner.lifecycleScope) {

            launch {
                projectVm.projects.collect { projects ->
                    adapter.submitList(projects)
                }
            }

            launch {
                projectVm.selectionMode.collect { selecting ->
                    binding.clMultiSelectBottom.isVisible = selecting
                }
            }

            launch {
                projectVm.selectedCount.collect { count ->
                    binding.ivDelete.isEnabled = count > 0
                    binding.ivSave.isEnabled = count > 0
                }
            }

            launch {
                // Any emission redraws every item whatever its value; the list itself is not
                // resubmitted.
                projectVm.frameAllState.collect {
                    adapter.notifyDataSetChanged()
                }
            }

        }
    }


}
