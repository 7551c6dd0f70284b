/*
 * An effect resource that plays a directory of image files as frames at 24 per second. The
 * constructor lists and sorts the directory once. selectFrame maps a timestamp to a file name and
 * asks the shared BitmapCache to decode it in the background. loadFrame then fetches that bitmap,
 * decoding synchronously if needed, and uploads it as a fresh GLTexture. resId serves as the cache
 * group, so all frames of one resource share a group.
 */
package app.frame2;

import android.graphics.Bitmap;

import com.prilaren.camcorder.effect.resource.EffectResource;

import app.gl.texture.GLTexture;
import app.time.Duration;
import kotlin.time.DurationUnit;

import java.io.File;
import java.util.Arrays;

import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

public final class FrameDirResource extends EffectResource {
    public final String resId; // 资源id， 唯一id + 内存(bitmap) cache key
    public final int sortKey;
    public final int layer;
    public final String frameDir;

    public final BitmapCache cache;

    public GLTexture texture;
    /**
     * False when the directory is missing, unreadable or empty; then selectFrame does nothing and
     * loadFrame returns -1.
     */
    public final boolean hasFrames;

    public String currentFrame = "";       //frameTime对应的图片文件名
    public String[] frameNames = new String[0];   //全部的图片文件名

    /* 每帧时长：1秒 / 24 */
    public static final long frameDurationNs;

    static {
        // Divides one second by 24 using the raw Duration long, where the code reads the low bit
        // as a unit flag and the other bits as the value. For one second held in nanoseconds, the
        // first branch gives 1,000,000,000 / 24 = 41,666,666 ns.
        int mode = Duration.ZERO_TAG;
        DurationUnit unit = DurationUnit.SECONDS;
        int sign = 1;
        long duration = kotlin.time.DurationKt.toDuration(1, unit);
        long negativeInfinite = Duration.NEG_INFINITE;
        long infinite = Duration.INFINITE;
        int unitBit = (int) duration & 1;
        // Low bit 0: the value is in nanoseconds and is divided by 24 directly, dropping the
        // remainder.
        if (unitBit == 0) {
            duration = com.bumptech.glide.MediaHelpers.durationOfNanos((duration >> 1) / 24);
        } else if (Duration.isInfinite(duration)) {
            int scaleSign = Integer.signum(24);
            if (Duration.isInfinite(duration)) {
                if (scaleSign == 0) {
                    throw new IllegalArgumentException("Multiplying infinite duration by zero yields an undefined result.");
                }
                if (scaleSign <= 0) {
                    duration = (-(duration >> 1) << 1) + unitBit;
                    int level = Duration.ZERO_TAG;
                }
            } else if (scaleSign == 0) {
                duration = 0L;
            } else {
                long value = duration >> 1;
                long scale = scaleSign;
                long product = value * scale;
                if (unitBit == 0) {
                    if (new LongRange(-2147483647L, 2147483647L).contains(value)) {
                        duration = com.bumptech.glide.MediaHelpers.durationOfNanos(product);
                    } else if (product / scale == value) {
                        duration = new LongRange(-4611686018426999999L, 4611686018426999999L).contains(product)
                                ? com.bumptech.glide.MediaHelpers.durationOfNanos(product)
                                : com.bumptech.glide.MediaHelpers.durationOfMillis(product / 1000000);
                    } else {
                        long nanosPerMilli = 1000000;
                        long millis = value / nanosPerMilli;
                        long millisProduct = millis * scale;
                        long total = (value - millis * nanosPerMilli) * scale / nanosPerMilli + millisProduct;
                        if (millisProduct / scale == millis && (total ^ millisProduct) >= 0L) {
                            duration = com.bumptech.glide.MediaHelpers.durationOfMillis(RangesKt.coerceIn(total,
                                    new LongRange(-4611686018427387903L, 4611686018427387903L)));
                        } else {
                            // When even the millisecond product overflows, the result saturates to
                            // positive or negative infinity according to the signs of value and
                            // scale.
                            if (value < 0L) {
                                sign = -1;
                            } else if (value <= 0L) {
                                sign = 0;
                            }
                            if (Integer.signum(scaleSign) * sign <= 0) {
                                duration = negativeInfinite;
                            } else {
                                duration = infinite;
                            }
                        }
                    }
                } else if (product / scale == value) {
                    duration = com.bumptech.glide.MediaHelpers.durationOfMillis(RangesKt.coerceIn(product,
                            new LongRange(-4611686018427387903L, 4611686018427387903L)));
                } else {
                    if (value < 0L) {
                        sign = -1;
                    } else if (value <= 0L) {
                        sign = 0;
                    }
                    if (Integer.signum(scaleSign) * sign <= 0) {
                        duration = negativeInfinite;
                    } else {
                        duration = infinite;
                    }
                }
            }
        } else {
            // Low bit 1: the value is in milliseconds. The quotient by 24 keeps whole milliseconds
            // and the remainder is carried into nanoseconds; for example, 1000 ms gives 41 ms plus
            // 16 × 1,000,000 / 24 = 666,666 ns, or 41,666,666 ns in all.
            long value = duration >> 1;
            long divisor = 24;
            long quotient = value / divisor;
            if (new LongRange(-4611686018426L, 4611686018426L).contains(quotient)) {
                long nanosPerMilli = 1000000;
                duration = com.bumptech.glide.MediaHelpers.durationOfNanos(quotient * nanosPerMilli + (value - quotient * divisor) * nanosPerMilli / divisor);
            } else {
                // Quotients too large to express in nanoseconds fall back to whole milliseconds.
                duration = com.bumptech.glide.MediaHelpers.durationOfMillis(quotient);
            }
        }
        frameDurationNs = Duration.convertUnit(duration, DurationUnit.NANOSECONDS);
    }

    public FrameDirResource(String id, int sortKey, int layer, String frameDir, BitmapCache cache) {
        this.resId = id;
        this.sortKey = sortKey;
        this.layer = layer;
        this.frameDir = frameDir;
        this.cache = cache;

        boolean exists = false;
        File dir = new File(frameDir);
        try {
            String[] list = dir.list();
            // File.list returns null for a missing or non-directory path, which counts as no
            // frames; any exception also leaves frameNames empty.
            if (list == null) list = new String[0];
            // Frames play in name order, since File.list does not guarantee a sorted order.
            Arrays.sort(list);
            this.frameNames = list;
            exists = list.length > 0;
        } catch (Exception ignored) {
        }
        this.hasFrames = exists;
    }

    @Override
    public String getId() {
        return resId;
    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    @Override
    public int getLayer() {
        return layer;
    }

    @Override
    public void selectFrame(long timeNs) {
        if (!hasFrames) return;
        String[] frames = frameNames;
        int idx;
        if (!this.hasFrames) {
            idx = -1;
        } else if (frames.length == 1) {
            idx = 0;
        } else {
            // With frameDurationNs of 41,666,666 and 3 frames, timeNs 100,000,000 gives index
            // 100,000,000 / 41,666,666 = 2, and 125,000,000 gives 3 % 3 = 0, so playback loops.
            idx = (int) (timeNs / frameDurationNs) % frames.length;
        }
        currentFrame = frames[idx];

        String path = new File(frameDir, currentFrame).getAbsolutePath();       // 视频帧图片路径
        // This only queues a background decode; loadFrame reads the result, and a newer
        // selectFrame replaces any request still pending.
        cache.requestDecode(resId, path);
    }

    @Override
    public int loadFrame() {
        if (!hasFrames) return -1;
        String path = new File(frameDir, currentFrame).getAbsolutePath();
        // getBitmap decodes synchronously if the background decode has not finished, so this call
        // can block on file decoding.
        Bitmap bitmap = cache.getBitmap(resId, path);
        if (bitmap == null) {
            return -1;
        }

        // The new texture is built before the old one is released, and a null bitmap returns early
        // above, which leaves the previous texture in place.
        GLTexture newTexture = new GLTexture(bitmap);
        if (texture != null) {
            texture.release();
        }
        texture = newTexture;
        return newTexture.id;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void release() {
        // Only the GL texture is freed; the bitmaps stay in the shared cache until their group is
        // released.
        if (texture != null) {
            texture.release();
        }
        texture = null;
    }

}
