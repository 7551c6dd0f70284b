/*
 * Holds the options for one album opening and carries them through a Parcel. The field
 * initialisers are the defaults that getDefaultInstance returns. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, with each boolean as one byte and the two
 * MediaType values as ordinals, so adding, removing or moving a field means changing both methods
 * in step.
 */
package com.prilaren.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of one album opening, built by Album and passed to MediaActivity.
 */
public class AlbumConfig implements Parcelable {
    public boolean forResult;
    public int requestCode;
    public boolean canPreview = true;
    public int maxSelectPhoto = 1;
    public int minSelectPhoto = 1;
    public int maxSelectVideo = 1;
    public int minSelectVideo = 1;
    public MediaType mediaPage = MediaType.ALL;
    public MediaType mediaType = MediaType.ALL;
    public boolean requestPermission = true;
    public boolean singleSelect = true;
    public int stateId;
    public boolean useAndroidQ;
    public boolean useCamera;

    public AlbumConfig() {
    }

    /**
     * Each call returns a new object, so changing it never alters later defaults.
     */
    public static AlbumConfig getDefaultInstance() {
        return new AlbumConfig();
    }

    protected AlbumConfig(Parcel in) {
        // Any nonzero byte reads back as true.
        forResult = in.readByte() != 0;
        requestCode = in.readInt();
        canPreview = in.readByte() != 0;
        maxSelectPhoto = in.readInt();
        minSelectPhoto = in.readInt();
        maxSelectVideo = in.readInt();
        minSelectVideo = in.readInt();
        // The ordinal indexes MediaType.values(), so reordering the enum's constants changes what
        // a stored number means, and a number out of range throws ArrayIndexOutOfBoundsException.
        mediaPage = MediaType.values()[in.readInt()];
        mediaType = MediaType.values()[in.readInt()];
        requestPermission = in.readByte() != 0;
        singleSelect = in.readByte() != 0;
        stateId = in.readInt();
        useAndroidQ = in.readByte() != 0;
        useCamera = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (forResult ? 1 : 0));
        dest.writeInt(requestCode);
        dest.writeByte((byte) (canPreview ? 1 : 0));
        dest.writeInt(maxSelectPhoto);
        dest.writeInt(minSelectPhoto);
        dest.writeInt(maxSelectVideo);
        dest.writeInt(minSelectVideo);
        dest.writeInt(mediaPage.ordinal());
        dest.writeInt(mediaType.ordinal());
        dest.writeByte((byte) (requestPermission ? 1 : 0));
        dest.writeByte((byte) (singleSelect ? 1 : 0));
        dest.writeInt(stateId);
        dest.writeByte((byte) (useAndroidQ ? 1 : 0));
        dest.writeByte((byte) (useCamera ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * CREATOR is the static field the Parcelable machinery looks up to rebuild instances; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<AlbumConfig> CREATOR = new Creator<AlbumConfig>() {
        @Override
        public AlbumConfig createFromParcel(Parcel in) {
            return new AlbumConfig(in);
        }

        @Override
        public AlbumConfig[] newArray(int size) {
            return new AlbumConfig[size];
        }
    };
}
