package com.prilaren.camcorder.edit.vm

/**
 * The editor's bottom tabs; EditActivity matches a tab by name when restoring it.
 */
enum class EditTab {
    CAMERA,
    SIZE,
    CUT,
    PORTRAIT,
    BACKGROUND
}
