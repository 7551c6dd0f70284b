package com.prilaren.camcorder.edit.fragment

/**
 * What the editor's side sheet shows when the overlay is back on its start page: the preview, or
 * a camera tool being edited.
 */
enum class SideSheetState {
    PREVIEW,
    EDIT
}
