/*
 * Probes a media file once, at construction, and keeps its size, rotation, duration, frame rate,
 * audio flag and video color standard in a Parcelable value object. The constructor branches on
 * the category. Images are read through bitmap bounds and EXIF. Videos go through VideoExtractor,
 * with a MediaExtractor fallback and a MediaMetadataRetriever audio check. Audio goes through
 * MediaMetadataRetriever, with a MediaPlayer fallback. Probing exceptions are stored in the
 * exception field rather than thrown, identity rests on path and source kind, and the Parcel
 * reader expects fields in exactly the order writeToParcel emits them.
 */
package com.prilaren.vavcomposition.utils.mediametadata;

import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.google.common.collect.AppHelpers;
import com.prilaren.vavcomposition.videoextractor.VideoExtractor;

import java.util.Arrays;
import java.util.Objects;

import media.MediaCategory;

import com.prilaren.vavcomposition.utils.ParcelCreators;

public final class MediaMetadata implements Parcelable {

    public final MediaCategory mediaType;
    //媒体文件的路径
    public final String filePath;
    /**
     * Selects how getVideoFormat opens filePath: 1 reads it from the app assets and any other
     * value treats it as a file path; the probing constructor always sets 0.
     */
    public final int fileFrom;//0 file, 1 asset

    /**
     * 来源
     */
    public final String sourceName;

    public final int width;
    public final int height;
    public final float aspect;
    public final float rotDegree;

    /**
     * The probing constructor sets this to 0 on both its success and failure paths.
     */
    public final long beginS;
    /**
     * Units follow the source: audio is converted from milliseconds to microseconds, the
     * MediaFormat fallback gives microseconds, and images get Integer.MAX_VALUE.
     */
    public final long durationS;

    public final double frameRate;
    /**
     * Derived from frameRate on success; Long.MAX_VALUE when the rate is zero, and 0 when probing
     * threw.
     */
    public final long frameIntervalUs;

    public final boolean hasAudio;
    /** Audio bit rate for an export of this media, in bits per second. */
    public int audioBitRate = 192000;
    /**
     * The probing constructor never assigns this, so it stays false there; only the Parcel
     * constructor restores a stored value.
     */
    public boolean isValid;

    /**
     * Filled from the video track's MediaFormat; it, audioBitRate and exception are not written to
     * the Parcel, so a copy read from one holds their defaults.
     */
    public int colorStandard;

    /**
     * Non-null when probing threw; the other fields then hold whatever was read before the
     * failure, or their starting values.
     */
    public Exception exception;

    public static MediaMetadata create(MediaCategory type, String path, String sourceName) {
        return new MediaMetadata(type, path, sourceName);
    }

    /**
     * filePath and fileFrom are assigned before the try because getVideoFormat, called in the
     * video branch, reads them from the partly built object.
     */
    public MediaMetadata(MediaCategory type, String path, String sourceName) {
        this.mediaType = type;
        this.filePath = path;
        this.sourceName = sourceName;
        this.fileFrom = 0;
        int w = 0, h = 0;
        long duration = 0;
        double frameRate = 0;
        boolean hasVideo = false;
        float rotationDegree = 0;
        float aspect = 0F;
        int colorStandard = 0;

        // Every local starts at a neutral value so the catch block can assign all final fields
        // from whatever point was reached.
        try {
            switch (type) {
                case STATIC_IMAGE:
                    final int[] size = getImageSize(path);
                    w = size[0];
                    h = size[1];
                    // If the image cannot be decoded, getImageSize returns -1 for both sides, so w
                    // and h are -1 and aspect becomes 1.0.
                    aspect = w * 1.0F / h;
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            rotationDegree = AppHelpers.exifRotationDegrees(new ExifInterface(path));
                        } catch (Exception ignore) {
                        }
                    }
                    // image duration 记为 2 ^ 31 - 1
                    duration = Integer.MAX_VALUE;
                    // With duration 2147483647 this gives about 0.000466 fps, which is above the
                    // zero threshold, so frameIntervalUs later comes out near 2147483647.
                    frameRate = 1.0 / ((duration * 1.0) / 1e6);
                    hasVideo = false;
                    break;
                case VIDEO:
                    boolean mediaExtractorFailed = false;
                    VideoExtractor videoExtractor = new VideoExtractor();
                    // This default of 30 stays when no frame rate is reported, giving a frame
                    // interval of (long) (1 / 30 * 1e6) = 33333.
                    frameRate = 30;
                    try {
                        try {
                            videoExtractor.setSource(path);

                            // Opens the path a second time with its own MediaExtractor; if the
                            // track format lacks a color standard, getInteger throws and the
                            // MediaExtractor fallback below runs instead.
                            MediaFormat format = getVideoFormat();
                            colorStandard = format.getInteger(MediaFormat.KEY_COLOR_STANDARD);

                            int[] sampleAspectRatio = videoExtractor.getSampleAspectRatio();

                            // A missing or non-numeric dimension makes parseInt throw, which also
                            // switches to the fallback.
                            w = Integer.parseInt(videoExtractor.getMetadata("video_width"));
                            h = Integer.parseInt(videoExtractor.getMetadata("video_height"));
                            if (sampleAspectRatio != null) {
                                int sw = sampleAspectRatio[0];
                                int sh = sampleAspectRatio[1];
                                if (sw != 0 && sh != 0) {
                                    float sar = sw * 1.0F / sh;
                                    // Only one side is rescaled and the other is kept. With SAR
                                    // 8:9, a height of 480 gives h = (int) (480 / 0.889) = 540.
                                    // With SAR 32:27, a width of 720 gives w = (int) (720 *
                                    // 1.185) = 853.
                                    if (sw < sh) {
                                        h = (int) (h / sar);
                                    } else {
                                        w = (int) (w * sar);
                                    }
                                }
                            }
                            aspect = w * 1.0F / h;
                            String metadata = videoExtractor.getMetadata("rotate");
                            if (!TextUtils.isEmpty(metadata)) {
                                rotationDegree = Float.parseFloat(metadata);
                            }
                            duration = videoExtractor.getVideoDuration();
                            metadata = videoExtractor.getMetadata("framerate");
                            if (!TextUtils.isEmpty(metadata)) {
                                frameRate = Double.parseDouble(metadata);
                            }
                        } catch (Exception e) {
                            mediaExtractorFailed = true;
                            Log.d("MediaMetadata", "MediaMetadata: ", e);
                        }
                        // The fallback reads the first video track's MediaFormat; if it fails too,
                        // frameRate is reset to 0 and the exception goes on to the outer catch.
                        if (mediaExtractorFailed) {
                            MediaExtractor mediaExtractor = new MediaExtractor();
                            try {
                                mediaExtractor.setDataSource(path);
                                int trackIndex = findVideoTrack(mediaExtractor);
                                if (trackIndex < 0) {
                                    throw new Exception("No track found for video");
                                }
                                mediaExtractor.selectTrack(trackIndex);
                                MediaFormat format = mediaExtractor.getTrackFormat(trackIndex);
                                w = format.getInteger(MediaFormat.KEY_WIDTH);
                                h = format.getInteger(MediaFormat.KEY_HEIGHT);
                                aspect = w * 1.0F / h;
                                if (format.containsKey("rotation-degrees")) {
                                    rotationDegree = format.getInteger("rotation-degrees");
                                }
                                duration = format.getLong(MediaFormat.KEY_DURATION);
                                if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                    frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                                }
                            } catch (Exception e) {
                                frameRate = 0;
                                throw e;
                            } finally {
                                mediaExtractor.release();
                            }
                        }
                    } finally {
                        // Runs whether the primary or the fallback path was taken, including when
                        // the fallback rethrows.
                        videoExtractor.releaseResources();
                    }

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(path);
                        // The local hasVideo takes the has-audio key and later becomes the
                        // hasAudio field; an absent key gives null, which equalsIgnoreCase treats
                        // as false.
                        hasVideo = "yes".equalsIgnoreCase(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                    } finally {
                        media.release();
                    }
                    break;
                case AUDIO:
                    media = new MediaMetadataRetriever();
                    hasVideo = false;
                    try {
                        media.setDataSource(path);
                        hasVideo = "yes".equalsIgnoreCase(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                        try {
                            // The retriever reports milliseconds, so 3500 ms is stored as 3500000;
                            // a missing value makes parseLong throw, and the MediaPlayer path is
                            // used.
                            duration = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                        } catch (Exception e) {
                            Log.e("MediaMetadata", "MediaMetadata: ", e);
                            MediaPlayer mp = new MediaPlayer();
                            try {
                                mp.setDataSource(path);
                                mp.prepare();
                                // getDuration is in milliseconds; the 1000L operand makes the
                                // product a long, so long files do not overflow int.
                                duration = mp.getDuration() * 1000L;
                            } finally {
                                mp.release();
                            }
                        }
                    } finally {
                        media.release();
                    }
                    break;
                default:
                    // Thrown inside the try, so an unsupported category is recorded in exception
                    // like any other probing failure.
                    throw new UnsupportedMediaTypeException(type);
            }
        } catch (Exception e) {
            // Every final field must be assigned before this early return; unlike the success
            // path, frameIntervalUs is set to 0 here rather than derived from the rate.
            Log.e("MediaMetadata", "MediaMetadata: ", e);
            this.exception = e;
            this.width = w;
            this.height = h;
            this.aspect = aspect;
            this.rotDegree = rotationDegree;
            this.beginS = 0;
            this.durationS = duration;
            this.frameRate = frameRate;
            this.frameIntervalUs = 0;
            this.hasAudio = hasVideo;
            this.colorStandard = colorStandard;
            return;
        }
        // A rate within 1e-7 of zero gives Long.MAX_VALUE; otherwise the interval is 1e6 / rate
        // truncated, so 25 fps gives 40000.
        boolean zeroFrameRate = Math.abs(frameRate - 0) < 0.0000001;
        long frameInterval = zeroFrameRate ? Long.MAX_VALUE : (long) (1 / frameRate * 1e6);
        this.exception = null;
        this.width = w;
        this.height = h;
        this.aspect = aspect;
        this.rotDegree = rotationDegree;
        this.beginS = 0;
        this.durationS = duration;
        this.frameRate = frameRate;
        this.frameIntervalUs = frameInterval;
        this.hasAudio = hasVideo;
        this.colorStandard = colorStandard;
    }

    /**
     * Decodes only the bounds, so no pixels are allocated; returns {-1, -1} when decoding fails or
     * reports a non-positive side.
     */
    public static int[] getImageSize(String path) {
        int[] size = new int[]{-1, -1};
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        }
        return size;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video", or -1 when no
     * track does.
     */
    public static int findVideoTrack(MediaExtractor mediaExtractor) {
        for (int ti = 0; ti < mediaExtractor.getTrackCount(); ti++) {
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(ti);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video")) {
                return ti;
            }
        }
        return -1;
    }

    /**
     * Swaps the sides when rotDegree modulo 180 is exactly 90, as for 90, 270 or 450; Java's
     * remainder keeps the sign, so -90 stays -90 and no swap happens.
     */
    public final int getDisplayWidth() {
        return rotDegree % 180 == 90 ? height : width;
    }

    public final int getDisplayHeight() {
        return rotDegree % 180 == 90 ? width : height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match; equality rests on filePath and fileFrom only, in step
        // with hashCode, so two probes of one file compare equal even if their results differ.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaMetadata that = (MediaMetadata) o;
        return fileFrom == that.fileFrom && Objects.equals(filePath, that.filePath);
    }

    /**
     * Creates a fresh MediaExtractor on each call and releases it before returning or throwing;
     * throws when the source has no video track.
     */
    public final MediaFormat getVideoFormat() throws Exception {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            if (fileFrom == 1) {
                AssetFileDescriptor assetFileDescriptor =
                        AppHelpers.appContext.getAssets().openFd(filePath);
                try {
                    mediaExtractor.setDataSource(
                            assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(),
                            assetFileDescriptor.getLength()
                    );
                } finally {
                    // The asset descriptor is closed as soon as setDataSource returns or throws.
                    assetFileDescriptor.close();
                }
            } else {
                mediaExtractor.setDataSource(filePath);
            }
            int trackIndex = findVideoTrack(mediaExtractor);
            if (trackIndex < 0) {
                throw new Exception("No track found for video");
            }
            mediaExtractor.selectTrack(trackIndex);
            return mediaExtractor.getTrackFormat(trackIndex);
        } finally {
            mediaExtractor.release();
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{filePath, fileFrom});
    }

    @Override
    public final String toString() {
        return "MediaMetadata{" +
                "exception=" + exception +
                ", mediaType=" + mediaType +
                ", filePath='" + filePath + '\'' +
                ", fileFrom=" + fileFrom +
                ", w=" + width +
                ", h=" + height +
                ", aspect=" + aspect +
                ", rotDegree=" + rotDegree +
                ", beginS=" + beginS +
                ", durationS=" + durationS +
                ", frameRate=" + frameRate +
                ", frameIntervalUs=" + frameIntervalUs +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; an unknown or null type name
     * leaves mediaType null instead of failing.
     */
    public MediaMetadata(Parcel in) {
        MediaCategory type = null;
        try {
            type = MediaCategory.valueOf(in.readString());
        } catch (Throwable ignore) {
        }
        mediaType = type;
        filePath = in.readString();
        fileFrom = in.readInt();
        sourceName = in.readString();
        width = in.readInt();
        height = in.readInt();
        aspect = in.readFloat();
        rotDegree = in.readFloat();
        beginS = in.readLong();
        durationS = in.readLong();
        frameRate = in.readDouble();
        frameIntervalUs = in.readLong();
        hasAudio = in.readByte() != 0;
        isValid = in.readByte() != 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // name() is called on mediaType, so it must be non-null when writing.
        parcel.writeString(mediaType.name());
        parcel.writeString(filePath);
        parcel.writeInt(fileFrom);

        parcel.writeString(sourceName);

        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeFloat(aspect);
        parcel.writeFloat(rotDegree);

        parcel.writeLong(beginS);
        parcel.writeLong(durationS);

        parcel.writeDouble(frameRate);
        parcel.writeLong(frameIntervalUs);

        // Each boolean is written as one byte, 1 for true, and read back as true when nonzero.
        parcel.writeByte((byte) (hasAudio ? 1 : 0));
        parcel.writeByte((byte) (isValid ? 1 : 0));
    }

    public static final Creator<MediaMetadata> CREATOR = new ParcelCreators(20);

}
