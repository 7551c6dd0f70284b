/*
 * Holds the single DownloadManager shared process-wide, created at class load.
 */
package app.download;

public abstract class DownloadManagerHolder {
    public static final DownloadManager manager = new DownloadManager();
}
