/*
 * Parcelable video metadata that extends MediaInfo with codec name, MIME type, pixel format,
 * duration and bitrate. The constructor reads the superclass state first and then these five
 * values. writeToParcel writes them in the same order, so the two must stay aligned.
 */
package com.prilaren.vavcomposition.utils.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilaren.vavcomposition.utils.ParcelCreators;

public class VideoInfo extends MediaInfo {

    public final String codecName;
    public final String mimeType;
    public final String pixelFormat;
    public final long durationUs;
    public final long bitrate;

    public VideoInfo(Parcel in) {
        super(in);
        codecName = in.readString();
        mimeType = in.readString();
        pixelFormat = in.readString();
        durationUs = in.readLong();
        bitrate = in.readLong();
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new ParcelCreators(19);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first because VideoInfo(Parcel) calls super(in) before
        // reading the five video fields.
        super.writeToParcel(dest, flags);
        dest.writeString(codecName);
        dest.writeString(mimeType);
        dest.writeString(pixelFormat);
        dest.writeLong(durationUs);
        dest.writeLong(bitrate);
    }
}
