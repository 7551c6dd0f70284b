/*
 * Describes one photo or video and carries it through a Parcel, with equality by id and path.
 * buildUri prefers a stored uri and otherwise builds the MediaStore content uri from the id and
 * media type. The Parcel constructor reads the thirteen fields in the order writeToParcel writes
 * them, so both methods must change together.
 */
package com.prilaren.album.bean;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * One photo or video of the phone's album.
 */
public class AlbumMedia implements Parcelable {
    public long id;
    public String path;
    public Uri uri;
    public String mimeType;
    public int width;
    public int height;
    public long duration;
    public long size;
    public int orientation;
    /**
     * Defaults to IMAGE, so isVideo and buildUri treat an item as a photo until the type is set.
     */
    public MediaType mediaType = MediaType.IMAGE;
    /** Crop thumbnails from the top instead of the centre. */
    public boolean topCrop;
    /** Thumbnails of this item skip animation and the disk cache. */
    public boolean model;
    /** Thumbnail load state: 0 not loaded, 1 failed, 2 loaded. */
    public int loadState;

    public AlbumMedia() {
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return mediaType == MediaType.VIDEO;
    }

    /** The MediaStore content Uri of the item. */
    public Uri buildUri() {
        // A stored uri wins. Otherwise, a video with id 42, for example, gets the external video
        // content uri with 42 appended.
        if (uri != null) return uri;
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    public boolean isFileExist() {
        // Returns false for a null or empty path without touching the file system; otherwise the
        // file must exist at the time of the call.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumMedia)) return false;
        AlbumMedia other = (AlbumMedia) o;
        // Two items are equal only when both id and path match, and TextUtils.equals treats two
        // null paths as equal. Other fields, such as uri or size, are ignored.
        return id == other.id && TextUtils.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike; a null path counts as 0.
        return (path == null ? 0 : path.hashCode()) * 31 + Long.hashCode(id);
    }

    protected AlbumMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        // Uri's class loader is used to rebuild the Uri, and a null uri written by writeParcelable
        // reads back as null.
        uri = in.readParcelable(Uri.class.getClassLoader());
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        size = in.readLong();
        orientation = in.readInt();
        // The MediaType ordinal indexes values(), so the enum's order must stay the same between
        // write and read.
        mediaType = MediaType.values()[in.readInt()];
        topCrop = in.readByte() != 0;
        model = in.readByte() != 0;
        loadState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(orientation);
        dest.writeInt(mediaType.ordinal());
        dest.writeByte((byte) (topCrop ? 1 : 0));
        dest.writeByte((byte) (model ? 1 : 0));
        dest.writeInt(loadState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumMedia> CREATOR = new Creator<AlbumMedia>() {
        @Override
        public AlbumMedia createFromParcel(Parcel in) {
            return new AlbumMedia(in);
        }

        @Override
        public AlbumMedia[] newArray(int size) {
            return new AlbumMedia[size];
        }
    };
}
