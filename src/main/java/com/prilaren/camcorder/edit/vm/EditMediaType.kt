package com.prilaren.camcorder.edit.vm

/**
 * What the editor was opened with; passed to EditActivity as the "edit_mode" extra.
 */
enum class EditMediaType {
    VIDEO,
    IMAGE,
    LIVE_PHOTO
}
