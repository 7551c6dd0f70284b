/*
 * Reacts to each preview list from the view model. An empty list hides the template and dims and
 * disables export; any other list detaches the adapter's player, restores both views and submits
 * the list.
 */
package com.prilaren.camcorder.project.frag

internal suspend fun ProjectPreviewFragment.collectPreviews() {
    previewViewModel.flow.collect { list ->
        if (list.isEmpty()) {
            binding.template.alpha = 0f
            binding.tvExport.alpha = 0.5f
            binding.tvExport.isEnabled = false
            return@collect
        }

        mAdapter.detachPlayer()
        binding.template.alpha = 1f
        binding.tvExport.alpha = 1f
        binding.tvExport.isEnabled = true
        mAdapter.submitList(list)
    }
}
