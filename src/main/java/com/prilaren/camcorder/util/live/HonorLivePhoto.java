/*
 * Mutable holder for a live photo: a still image stream, a video stream, and timing fields for
 * start, duration and frame index. Equality and hashing cover all seven fields, with the streams
 * compared by their own equals.
 */
package com.prilaren.camcorder.util.live;

import androidx.annotation.Nullable;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class HonorLivePhoto {

    @Nullable
    public InputStream photo;

    @Nullable
    public InputStream video;

    public long start;

    public long duration;

    public int frameIndex;

    /**
     * Set to 0 by the only constructor and final, so every instance reports 0 here and in
     * videoLength.
     */
    public final long videoOffset;

    public final long videoLength;

    public HonorLivePhoto() {
        this.photo = null;
        this.video = null;
        this.start = 0;
        this.duration = 1000;
        this.frameIndex = 0;
        this.videoOffset = 0;
        this.videoLength = 0;
    }

    /**
     * Each field is added, then the running total is multiplied by 31; with both streams null and
     * the defaults, this gives 1000*31*31*31 = 29791000.
     */
    public final int hashCode() {
        int fieldHash = photo == null ? 0 : photo.hashCode();
        int result = fieldHash * 31;
        fieldHash = video == null ? 0 : video.hashCode();
        result = ((result + fieldHash) * 31 + Long.hashCode(start)) * 31;
        result = (result + Long.hashCode(duration)) * 31;
        result = (result + frameIndex) * 31;
        result = (result + Long.hashCode(videoOffset)) * 31;
        return result + Long.hashCode(videoLength);
    }

    public final String toString() {
        return "HonorHuaweiLivePhoto(photo=" + photo + ", video=" + video + ", start=" + start + ", duration=" + duration + ", frameIndex=" + frameIndex + ", videoOffset=" + videoOffset + ", videoLength=" + videoLength + ')';
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HonorLivePhoto)) {
            return false;
        } else {
            HonorLivePhoto that = (HonorLivePhoto) other;
            // Streams are compared first; the primitive fields are checked only when both streams
            // match.
            if (!Intrinsics.areEqual(photo, that.photo)) {
                return false;
            } else if (!Intrinsics.areEqual(video, that.video)) {
                return false;
            } else if (start != that.start) {
                return false;
            } else if (duration != that.duration) {
                return false;
            } else if (frameIndex != that.frameIndex) {
                return false;
            } else if (videoOffset != that.videoOffset) {
                return false;
            } else {
                return videoLength == that.videoLength;
            }
        }
    }
}
