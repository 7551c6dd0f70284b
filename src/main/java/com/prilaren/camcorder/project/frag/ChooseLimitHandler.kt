/*
 * Toggles a project's selection by nid and shows the choose-limit toast when toggleSelection
 * returns false, meaning the toggle was refused.
 */
package com.prilaren.camcorder.project.frag

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.fragment.BaseFragment

class ChooseLimitHandler(
    private val fragment: ProjectListFragment
) : (Long) -> Unit {
    override fun invoke(nid: Long) {
        // 超出选择上限时提示
        if (!fragment.projectVm.toggleSelection(nid)) {
            BaseFragment.showToast(fragment, fragment.getString(R.string.fragment_project_choose_limit))
        }
    }
}
