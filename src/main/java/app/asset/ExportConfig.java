/*
 * Holds the settings for one export: output path, duration, video size, frame rate and bit rate,
 * audio flag and start time, with the key-frame interval fixed at 10 and the audio bit rate at
 * 192000.
 */
package app.asset;

import android.util.Log;

public final class ExportConfig {
    public final String destPath;
    public final long durationUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int bitRate;
    public final int frameInterval;
    public final boolean hasAudio;
    public final int audioBitRate;
    public final long startUs;

    public ExportConfig(String path, long durationUs, int width, int height, float frameRate, int bitRate, boolean hasAudio, long startTime) {
        // Duration, size, frame rate and bit rate must be positive and width and height even; any
        // other value is logged together with all arguments and whether the path exists.
        if (durationUs <= 0 || width <= 0 || height <= 0 || frameRate <= 0 || bitRate <= 0 || width % 2 != 0 || height % 2 != 0) {
            String msg = "ExportConfig() called with: file exist = [" + android.support.v4.media.ExpressionHelpers.fileExists(path) + "], durationUs = [" + durationUs + "], width = [" + width + "], height = [" + height + "], frameRate = [" + frameRate + "], bitRate = [" + bitRate + "], iFrameInterval = [" + 10 + "], hasAudio = [" + hasAudio + "], aBitRate = [" + 192000 + ']';
            Log.d("ExportConfig", msg);
            new RuntimeException(msg);
        }
        destPath = path;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        frameInterval = 10;
        this.hasAudio = hasAudio;
        audioBitRate = 192000;
        // The start time is stored as given, with no check, and toString leaves it out.
        startUs = startTime;
    }


    @Override
    public String toString() {
        return "ExportConfig{" + "destPath='" + destPath + '\'' + ", durationUs=" + durationUs + ", vWidth=" + width + ", vHeight=" + height + ", vFrameRate=" + frameRate + ", vBitRate=" + bitRate + ", vIFrameInterval=" + frameInterval + ", hasAudio=" + hasAudio + ", aBitRate=" + audioBitRate + '}';
    }
}
