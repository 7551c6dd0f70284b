package com.prilaren.album.bean;

/**
 * A picked album item with the running number of its selection.
 */
public class SelectAlbumMedia {
    public final int selectId;
    public final AlbumMedia media;

    public SelectAlbumMedia(int selectId, AlbumMedia media) {
        this.selectId = selectId;
        this.media = media;
    }
}
