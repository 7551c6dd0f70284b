package com.prilaren.camcorder.project.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentAlbumListBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.DisplayHelper
import com.prilaren.camcorder.project.view.ProjectAlbumAdapter
import com.prilaren.camcorder.project.vm.ProjectVM
import com.prilaren.camcorder.util.itemdecoration.VerticalDecoration

import kotlinx.coroutines.launch

class ProjectAlbumFragment : BaseFragment() {

    private lateinit var binding: FragmentAlbumListBinding
    /**
     * Lazy because findNavController() needs the fragment attached. It throws if nav_project is
     * not on the back stack.
     */
    private val navGraphEntry by lazy {
        findNavController().getBackStackEntry(R.id.nav_project)
    }
    /**
     * Scoped to the nav_project graph entry, so fragments in that graph share this ProjectVM while
     * the graph stays on the back stack.
     */
    private val viewModel by createViewModelLazy(ProjectVM::class, {
        navGraphEntry.viewModelStore
    }, {
        navGraphEntry.defaultViewModelCreationExtras
    }, {
        navGraphEntry.defaultViewModelProviderFactory
    })
    /**
     * Created on first use, so the ViewModel and its albumList are read only after the fragment is
     * attached.
     */
    private val adapter by lazy {
        ProjectAlbumAdapter(
            context = this,
            list = viewModel.albumList
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_album_list, container, false)
        val rec = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rec)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.rec)
            )
        // binding is lateinit and is set only here, so using it before onCreateView throws.
        binding = FragmentAlbumListBinding(root as ConstraintLayout, rec)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First access here builds the adapter and, through it, the ViewModel.
        binding.rec.adapter = adapter
        // layout manager
        binding.rec.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // item divider decoration
        binding.rec.addItemDecoration(
            VerticalDecoration(
                DisplayHelper.dpToPx(15),
                DisplayHelper.dpToPx(6),
                DisplayHelper.dpToPx(6)
            )
        )

        viewLifecycleOwner.lifecycleScope.launch {
        }
    }

}
