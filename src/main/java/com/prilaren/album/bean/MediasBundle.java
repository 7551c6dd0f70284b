package com.prilaren.album.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one album scan: every item, the videos, the photos, the live photos and the
 * folders.
 */
public class MediasBundle {
    public List<AlbumMedia> allMedias = new ArrayList<>();
    public List<AlbumMedia> videoMedias = new ArrayList<>();
    public List<AlbumMedia> imageMedias = new ArrayList<>();
    public List<AlbumMedia> livePhotoMedias = new ArrayList<>();
    public List<MediaFolder> allMediaFolders = new ArrayList<>();
}
