package com.prilaren.vavcomposition.utils.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the parcelable media descriptions; subclasses write their own fields after this part.
 */
public abstract class MediaInfo implements Parcelable {

    protected MediaInfo() {
    }

    protected MediaInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
