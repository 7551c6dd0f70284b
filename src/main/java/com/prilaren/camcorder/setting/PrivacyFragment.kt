/*
 * Shows a web page whose URL and title come from navigation arguments, in a WebView built in code
 * and added to flContainer. Creation happens in onCreateView, the page load in onViewCreated, and
 * teardown in onDestroyView. If creation fails, the error is rethrown only when
 * CamApp.isCompatible is true; otherwise the screen keeps its title and back button with no web
 * content.
 */
package com.prilaren.camcorder.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.databinding.FragmentAgreementPrivacyBinding

class PrivacyFragment : BaseDialogFragment() {

    /**
     * Stays null when WebView creation failed, which the load and teardown steps check.
     */
    var webView: WebView? = null
    private val args: PrivacyFragmentArgs by navArgs()
    lateinit var binding: FragmentAgreementPrivacyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAgreementPrivacyBinding.bind(inflater.inflate(R.layout.fragment_agreement_privacy, container, false))
        binding.iconBack.setOnClickListener { findNavController().navigateUp() }

        try {
            val webView = WebView(this.requireContext())
            binding.flContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val settings: WebSettings = webView.settings
            settings.javaScriptEnabled = true
            webView.webViewClient = PrivacyWebViewClient(this)
            this.webView = webView
        } catch (e: Exception) {
            e.printStackTrace()
            // When isCompatible is false the failure is swallowed and webView remains null.
            if (CamApp.isCompatible) throw e
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            val webView = webView
            if (webView != null) {
                // History and cache are cleared before destroy, because the WebView must not be
                // used after destroy; the container is emptied last so no destroyed view stays
                // attached.
                webView.clearHistory()
                webView.clearCache(true)
                webView.destroy()
                binding.flContainer.removeAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = args.privacyUrl
        val title = args.title
        binding.title.text = title
        try {
            // The ?. skips loading when no WebView was created.
            webView?.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
