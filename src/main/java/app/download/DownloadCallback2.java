package app.download;

/** Receives the state of one download: ING while running, then SUCCESS or FAIL. */
public interface DownloadCallback2 {
    void onResult(DownloadStatus status);
}
