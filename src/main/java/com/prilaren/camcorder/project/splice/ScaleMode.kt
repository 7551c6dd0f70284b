package com.prilaren.camcorder.project.splice

/** Display scale of the spliced long image: BIG is full width, MIDDLE half, SMALL fits all. */
enum class ScaleMode {
    BIG,
    MIDDLE,
    SMALL,
}
