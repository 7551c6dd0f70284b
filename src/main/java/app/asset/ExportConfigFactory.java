/*
 * Derives an ExportConfig's video bit rate from a quality level and the frame size and rate; the
 * metadata variant takes audio presence from a MediaMetadata and uses the upper frame-rate bound.
 */
package app.asset;

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.util.DebugLog;
import android.util.Size;

public abstract class ExportConfigFactory {

    static {
        new Size(1, 1);
    }

    /**
     * @param bitRateLevel 1~18，按 3 取余依次对应低、中、高.
     */
    public static ExportConfig createExportConfig(
            int bitRateLevel,
            int width, int height,
            String destPath, long durationUs,
            float frameRate, boolean hasAudio,
            long startTime, int audioBitRate
    ) {
        int[] size = {width, height};
        width = size[0];
        height = size[1];
        float carry;
        // Any level outside 1 to 18 falls to default and throws.
        switch (bitRateLevel) {
            case 1:
            case 4:
            case 7:
            case 10:
            case 13:
            case 16: {
                carry = 0.18F;
                break;
            }
            case 2:
            case 5:
            case 8:
            case 11:
            case 14:
            case 17: {
                carry = 0.28F;
                break;
            }
            case 3:
            case 6:
            case 9:
            case 12:
            case 15:
            case 18: {
                carry = 0.4F;
                break;
            }
            default:
                throw new RuntimeException("Unknown???");
        }
        // Example: level 2 at 1280x720 and 30 fps gives 0.28*1280*720*30 = 7741440, logged as
        // 7560; the float product is narrowed to int, saturating at Integer.MAX_VALUE for very
        // large sizes.
        int BIT_RATE_VIDEO = (int) (carry * width * height * frameRate);
        DebugLog.log("estimateVBitRate: " + BIT_RATE_VIDEO / 1024, "content");
        return new ExportConfig(destPath, durationUs, width, height, frameRate, BIT_RATE_VIDEO, hasAudio, startTime);
    }

    public static ExportConfig createExportConfigFromMetadata(
            int bitRateLevel,
            int width, int height,
            String destPath, MediaMetadata metadata,
            long startTime, long durationUs,
            float min, float max
    ) {
        // The upper bound max is passed as the frame rate, so a higher max raises the estimated
        // bit rate proportionally.
        return createExportConfig(bitRateLevel, width, height, destPath,
                durationUs,
                max,
                metadata.hasAudio,
                startTime,
                metadata.audioBitRate
        );
    }
}
