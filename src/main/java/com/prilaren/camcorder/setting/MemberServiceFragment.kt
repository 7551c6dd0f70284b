/*
 * Shows the membership text, built from the goods price in PurchaseManager and the lifetime VIP
 * price in RecordRepository, and manages a full-screen loading view. onViewCreated wires the back
 * button, fills the text once, and then starts separate coroutines in lifecycleScope: one picks
 * how the loading view is hidden, one refreshes the text on every goods emission, and one runs
 * memberServiceLaunchCollectors. binding must be set in onCreateView before updateMemberText or
 * hideLoading runs.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.FragmentMemberServiceBinding
import com.prilaren.camcorder.purchase.PurchaseManager
import com.prilaren.camcorder.wx.RecordRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 会员服务fragment
 */
class MemberServiceFragment : BaseDialogFragment() {

    lateinit var binding: FragmentMemberServiceBinding

    /**
     * Rebuilds the text from both prices each time.
     */
    fun updateMemberText() {
        // Reads only the current snapshot of each price, so the text changes only when this method
        // is called again, as the goods collector does.
        val price = PurchaseManager.INSTANCE.loadGoods().value
        val lifetimePrice = RecordRepository.lifetimeVipPrice.value

        val text = getString(R.string.member_service, price, lifetimePrice)
        binding.tvContent.text = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent; the fragment attaches the returned root itself.
        binding = FragmentMemberServiceBinding.bind(
            inflater.inflate(R.layout.fragment_member_service, null, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppHelpers.setThrottledClickListener(binding.iconBack) { findNavController().navigateUp() }
        updateMemberText()
        // An empty goods value means the price has not arrived yet, so the loading view waits for
        // it; otherwise memberServiceDelayedHide handles hiding.
        if (PurchaseManager.INSTANCE.loadGoods().value.isEmpty()) {
            // Price not loaded yet: hide the loading view once it arrives
            lifecycleScope.launch {
                // Suspends until the first non-empty emission; if the fragment's scope is
                // cancelled first, hideLoading never runs.
                PurchaseManager.INSTANCE.loadGoods().first { it.isNotEmpty() }
                hideLoading(this@MemberServiceFragment)
            }
        } else {
            lifecycleScope.launch { memberServiceDelayedHide(this@MemberServiceFragment) }
        }
        lifecycleScope.launch {
            // collect does not return while the scope lives, so it needs its own launch; placed in
            // the same coroutine as the next launch, that one would never start.
            PurchaseManager.INSTANCE.loadGoods().collect { updateMemberText() }
        }
        lifecycleScope.launch { memberServiceLaunchCollectors(this@MemberServiceFragment) }
    }

    companion object {
        @JvmStatic
        fun hideLoading(fragment: MemberServiceFragment) {
            val fullLoading = fragment.binding.fullLoading
            fullLoading.visibility = View.GONE
            fullLoading.findViewById<View>(R.id.iv_loading).clearAnimation()
        }
    }

}
