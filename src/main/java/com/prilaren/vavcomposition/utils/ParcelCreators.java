/*
 * Builds composition beans from parcels, with one creator per bean type chosen by kind.
 * createFromParcel and newArray switch on the same kind, so a creator always returns objects and
 * arrays of one type.
 */
package com.prilaren.vavcomposition.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilaren.vavcomposition.utils.entity.AreaF;
import com.prilaren.vavcomposition.utils.file.VideoInfo;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

/**
 * Parcel creators of the composition beans: 17 AreaF, 19 VideoInfo, 20 MediaMetadata.
 */
public final class ParcelCreators implements Parcelable.Creator {

    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Any kind other than 17 or 19 falls to MediaMetadata, so an unexpected kind yields
        // MediaMetadata rather than an error.
        switch (kind) {
            case 17:
                return new AreaF(in);
            case 19:
                return new VideoInfo(in);
            default:
                return new MediaMetadata(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 17:
                return new AreaF[size];
            case 19:
                return new VideoInfo[size];
            default:
                return new MediaMetadata[size];
        }
    }
}
