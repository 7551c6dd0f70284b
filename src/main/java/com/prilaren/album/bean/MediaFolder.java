/*
 * Holds one folder's media list together with its display data: name, path, cover path and uri,
 * and counts. Media are appended through addImage or addAllImage, which keep imageNum equal to the
 * list size; the plain setters store values as given and check nothing.
 */
package com.prilaren.album.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (bucket) of the album and its media. The folder without a path is the whole phone
 * album.
 */
public class MediaFolder {
    private int id;
    /** Where the folder comes from, e.g. an ordinary bucket or the app's own folder. */
    private int folderType;
    private String name;
    private String path;
    private String firstImagePath;
    private Uri firstImageUri;
    /**
     * Starts empty, so addImage works on a new folder; getImages hands out this same list, and
     * changes made through it do not update imageNum.
     */
    private List<AlbumMedia> images = new ArrayList<>();
    private int imageNum;
    private int extraMediaCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public Uri getFirstImageUri() {
        return firstImageUri;
    }

    public void setFirstImageUri(Uri firstImageUri) {
        this.firstImageUri = firstImageUri;
    }

    public List<AlbumMedia> getImages() {
        return images;
    }

    /**
     * Replaces the list without recomputing imageNum; a null list makes the next addImage or
     * addAllImage throw NullPointerException.
     */
    public void setImages(List<AlbumMedia> images) {
        this.images = images;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getExtraMediaCount() {
        return extraMediaCount;
    }

    public void setExtraMediaCount(int extraMediaCount) {
        this.extraMediaCount = extraMediaCount;
    }

    /** The whole phone album rather than one folder of it. */
    public boolean isPhoneFolder() {
        return TextUtils.isEmpty(path);
    }

    public void addImage(AlbumMedia media) {
        images.add(media);
        imageNum = images.size();
    }

    public void addAllImage(List<AlbumMedia> medias) {
        // A null argument adds nothing, but imageNum is still reset to the list size.
        if (medias != null) images.addAll(medias);
        imageNum = images.size();
    }
}
