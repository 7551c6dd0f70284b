/*
 * Opens the album preview fragment at a given position. Preview items are built on
 * Dispatchers.Default while the activity-scoped AlbumPreviewViewModel is resolved. The view model
 * then gets the items and the selected index, and the fragment is added over fragment_container
 * with a back-stack entry.
 */
package com.prilaren.camcorder.activity

import androidx.lifecycle.ViewModelLazy
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.album.frag.AlbumPreviewFragment
import com.prilaren.camcorder.album.vm.AlbumPreviewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

class ShowAlbumPreviewTask(private val activity: NewAlbumActivity, private val pos: Int) {
    suspend fun run(scope: CoroutineScope) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_up_in, -1, -1, R.anim.slide_down_out)

        // Started before the view model lookup, so that item building runs alongside it.
        val prepareItems = scope.async(Dispatchers.Default) {
            BuildPreviewItemsTask(activity)()
        }
        val vm = ViewModelLazy(
                AlbumPreviewViewModel::class,
                ComponentViewModelStoreGetter(activity),
                ActivityDefaultFactoryProvider2(activity),
                ViewModelCreationExtrasProducer(null, activity)
        ).value
        val list = prepareItems.await()
        // The items and index are set before the transaction is committed below.
        vm.albumItems.update { ArrayList(list) }
        vm.selectedIndex.update { pos }
        val fragment = AlbumPreviewFragment()
        fragment.callback = ActivityFragmentHolder(activity, fragment, 1)
        transaction.add(R.id.fragment_container, fragment)
        transaction.setReorderingAllowed(true)
        transaction.addToBackStack(null)
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss()
    }
}
