package com.prilaren.camcorder.filechooser

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.velnoza.oldreel.dv.cn.R

internal open class ProxyFragment(activity: AppCompatActivity?) : Fragment() {
    val containerView: View?

    /**
     * Construction attaches the fragment at once: it reuses the fragment_ct container or adds a
     * 1x1 one, replacing any fragment there.
     *
     * Built without an activity, by the fragment manager for a recreated activity, it attaches nothing.
     */
    init {
        containerView = if (activity == null) null else activity.findViewById(R.id.fragment_ct)
            ?: FrameLayout(activity).apply {
                id = R.id.fragment_ct
                // 找不到容器时，添加新视图
                activity.addContentView(this, ViewGroup.LayoutParams(1, 1))
            }
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.fragment_ct, this@ProxyFragment)
            setReorderingAllowed(true)
            addToBackStack(null)
        }?.commit()
    }
}
