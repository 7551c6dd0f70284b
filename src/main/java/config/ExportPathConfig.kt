package config

import com.prilaren.camcorder.CamApp

/**
 * Folders of the app's files. Directory paths that callers append a file name to end with "/";
 * rootDir and cacheDir do not.
 */
object ExportPathConfig {
    /** Projects (video, image, thumb) live under this root. */
    @JvmField
    val rootDir: String = CamApp.appContext.filesDir.absolutePath

    @JvmField
    val cacheDir: String = CamApp.appContext.cacheDir.absolutePath

    /** Intermediate files of imports and edits, removed when an edit is left. */
    @JvmField
    val tempDir: String = "$cacheDir/temp/"

    /** Photos collected by the slide camera before they are rendered. */
    @JvmField
    val captureDir: String = "$cacheDir/capture/"

    /** Camera resources, one folder per resource name. */
    @JvmField
    val basePath: String = "$rootDir/camera/"

    /** Frame resources, one folder per frame id. */
    @JvmField
    val resDir: String = "$rootDir/frame/"

    /** Same folder as resDir. */
    @JvmField
    val resourceRoot: String = resDir

    /** Special-effect resources. */
    @JvmField
    val specialEffectDir: String = "$rootDir/special_effect/"

    /** Same folder as specialEffectDir. */
    @JvmField
    val effectPath: String = specialEffectDir

    /** Skin resources, one folder per skin id. */
    @JvmField
    val skinDir: String = "$rootDir/skin/"

    /** Same folder as skinDir. */
    @JvmField
    val SKIN_FOLDER: String = skinDir
}
