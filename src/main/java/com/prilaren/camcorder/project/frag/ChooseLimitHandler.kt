package com.prilaren.camcorder.project.frag

import com.velnoza.oldreel.dv.cn.R

class ChooseLimitHandler(
    private val fragment: ProjectListFragment
) : (Long) -> Unit {
    /**
     * The toggle happens inside the condition, so it runs exactly once per call.
     */
    override fun invoke(nid: Long) {
        // 超出选择上限时提示
        if (!fragment.projectVmOf().toggleSelection(nid)) {
            fragment.showToast(fragment.getString(R.string.fragment_project_choose_limit))
        }
    }
}
