/*
 * Click handler for a project list row that passes the holder's prjId to adapter.onItemClick,
 * unless ClickGuard reports a repeat click.
 */
package com.prilaren.camcorder.project.view

import android.view.View

import retrofit2.ClickGuard

class ProjectListItemClickListener(private val adapter: ProjectListAdapter, private val holder: ProjectListAdapter.ItemHolder) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // 500ms内的重复点击忽略
        if(ClickGuard.INSTANCE.isFastClick(500L)){
            return
        }
        adapter.onItemClick.invoke(holder.prjId)
    }
}
