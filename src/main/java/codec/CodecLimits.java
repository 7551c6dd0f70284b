package codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * Limits of the device's video encoders.
 */
public final class CodecLimits {

    private CodecLimits() {
    }

    /**
     * Highest bitrate, in kbps, that any HEVC (hevc true) or AVC encoder accepts; 0 when none is
     * found.
     */
    public static int getMaxBitrate(boolean hevc) {
        String mime = hevc ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        int max = 0;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mime)) {
                    continue;
                }
                MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                if (caps != null) {
                    max = Math.max(max, caps.getBitrateRange().getUpper() / 1000);
                }
            }
        }
        return max;
    }
}
