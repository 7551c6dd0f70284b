package com.prilaren.album.bean;

/**
 * Where the user left the album: page, folder and scroll position, and how many media files
 * there were.
 */
public class AlbumState {
    public int lastPagerId = -1;
    public String lastFolderName;
    public int mediaFileCount = -1;
    public int visibilityPosition;
    public int positionOffset;

    /** Forgets the folder and the scroll position. */
    public void clear() {
        lastFolderName = null;
        visibilityPosition = 0;
        positionOffset = 0;
    }

    public AlbumState copyInstance() {
        AlbumState state = new AlbumState();
        state.lastPagerId = lastPagerId;
        state.lastFolderName = lastFolderName;
        state.mediaFileCount = mediaFileCount;
        state.visibilityPosition = visibilityPosition;
        state.positionOffset = positionOffset;
        return state;
    }
}
