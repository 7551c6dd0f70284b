/*
 * Splash screen: it inflates its layout, drops a redundant launcher start, and posts the splash
 * work to the logo view's queue.
 */
package com.prilaren.camcorder.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ActivitySplashBinding

class SplashActivity : BaseActivity() {
    lateinit var binding: ActivitySplashBinding
    /**
     * Back does nothing while either privacy dialog is the current destination, or when
     * upper_container holds no NavHostFragment.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.upper_container) as? NavHostFragment ?: return
        val dest = fragment.findNavController().currentDestination?.id
        if (dest != R.id.privacyPolicyConfirmDialog && dest != R.id.privacyPolicyAgreeDialog) {
            super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivitySplashBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        val action = intent.action
        // A launcher MAIN intent that arrives when this activity is not the task root finishes at
        // once, instead of showing a second splash over the existing task.
        if (isTaskRoot.not() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && null != action) {
            if (action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        binding.ivLogoOn.post(SplashRunnable(this, 0))
    }
}
