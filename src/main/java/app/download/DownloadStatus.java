/*
 * States of a url's download; statuses stores only ING and SUCCESS, FAIL is only dispatched.
 */
package app.download;

public enum DownloadStatus {
    SUCCESS,
    FAIL,
    ING
}
