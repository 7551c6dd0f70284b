/*
 * Builds the project list adapter from the context and four callbacks, each created fresh around
 * the fragment: the import, choose-limit, fill-to-limit and project-id handlers.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.view.ProjectListAdapter

class ProjectListAdapterFactory(private val fragment: ProjectListFragment) :
    () -> ProjectListAdapter {

    override fun invoke(): ProjectListAdapter {
        val context = fragment.requireContext()
        val importAction = ProjectListImportAction(fragment)
        val chooseLimitHandler = ChooseLimitHandler(fragment)
        val fillToLimitHandler = FillToLimitHandler(fragment)
        val newProjectClickListener = NewProjectClickListener(fragment)
        // The constructor arguments are positional, so the callbacks must stay in this order.
        return ProjectListAdapter(context, importAction, chooseLimitHandler,
            fillToLimitHandler, newProjectClickListener)
    }
}
