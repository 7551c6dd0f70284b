/*
 * Lists project albums in a vertical RecyclerView, fed from a ProjectVM shared across the
 * nav_project graph. Both the ViewModel and the adapter are lazy, and the graph's back stack entry
 * is looked up only on first access. The adapter object outlives individual views, so each
 * recreated RecyclerView receives the same instance. Item collection runs in the view lifecycle
 * scope.
 */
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
import com.prilaren.utils.ScreenUtils
import com.prilaren.camcorder.project.view.ProjectAlbumAdapter
import com.prilaren.camcorder.project.vm.ProjectVM
import com.prilaren.camcorder.util.itemdecoration.VerticalDecoration

import kotlinx.coroutines.launch

class ProjectAlbumFragment : BaseFragment() {

    private lateinit var binding: FragmentAlbumListBinding
    private val navGraphEntry by lazy {
        // This lookup throws if nav_project is not on the back stack, so the ViewModel may only be
        // touched while this fragment sits inside that graph.
        findNavController().getBackStackEntry(R.id.nav_project)
    }
    /**
     * The store, creation extras and factory all come from the graph entry, so every destination
     * in nav_project gets the same ProjectVM instance.
     */
    val viewModel by createViewModelLazy(ProjectVM::class, {
        navGraphEntry.viewModelStore
    }, {
        navGraphEntry.defaultViewModelCreationExtras
    }, {
        navGraphEntry.defaultViewModelProviderFactory
    })
    /**
     * Created on first use, so the ViewModel is read only after the fragment is
     * attached.
     */
    @JvmField
    val adapter = lazy(AlbumAdapterFactory(this))


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_album_list, container, false)
        binding = FragmentAlbumListBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rec.adapter = adapter.value
        // layout manager
        binding.rec.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // item divider decoration
        binding.rec.addItemDecoration(
            VerticalDecoration(
                ScreenUtils.dpToPx(15f),
                ScreenUtils.dpToPx(6f),
                ScreenUtils.dpToPx(6f)
            )
        )

        // Collection is cancelled when the view is destroyed and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            collectAlbumItems()
        }
    }

}
