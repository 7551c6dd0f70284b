/*
 * When invoked, it downloads the resolved version config URL into the updater's config file,
 * passing LocalConfigCallback with both.
 */
package app.versioning

import app.assets.ResourceUrls
import app.download.DownloadManagerHolder

object VersionConfigReporter : () -> Unit {

    override fun invoke() {
        val file = VersionConfigUpdater.INSTANCE.configFile
        val url = ResourceUrls.resolveUrl("config/version_config.json")
        DownloadManagerHolder.manager.download("", url, file, LocalConfigCallback(file, url))
    }
}
