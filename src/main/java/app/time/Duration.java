/*
 * Static helpers read a duration packed into a long: the magnitude is shifted left by one above a
 * unit tag bit, and INFINITE and NEG_INFINITE serve as sentinels. The inMilliseconds fast path
 * aside, every inX method goes through convertUnit. convertUnit maps the sentinels to
 * Long.MAX_VALUE or Long.MIN_VALUE and otherwise converts with TimeUnit, rejecting a null unit.
 */
package app.time;

import com.bumptech.glide.MediaHelpers;

import kotlin.time.DurationUnit;

import kotlin.jvm.internal.Intrinsics;

public abstract class Duration implements Comparable {

    public static final long NEG_INFINITE = MediaHelpers.durationOfMillis(-4611686018427387903L);

    public static final long INFINITE = MediaHelpers.durationOfMillis(4611686018427387903L);

    public static final int ZERO_TAG = 0;

    public static final long inMicroseconds(long _this) {
        return convertUnit(_this, DurationUnit.MICROSECONDS);
    }

    public static final long inMilliseconds(long _this) {
        // A finite millisecond-tagged value needs no conversion: raw 2001 has its low bit set, so
        // 2001 >> 1 returns 1000 directly.
        return ((((int) _this) & 1) == 1) && !isInfinite(_this) ? _this >> 1 : convertUnit(_this, DurationUnit.MILLISECONDS);
    }

    public static final long inMinutes(long _this) {
        return convertUnit(_this, DurationUnit.MINUTES);
    }

    public static final long inSeconds(long _this) {
        return convertUnit(_this, DurationUnit.SECONDS);
    }

    public static final boolean isInfinite(long _this) {
        return _this == INFINITE || _this == NEG_INFINITE;
    }

    public static final long convertUnit(long _this, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        if (_this == INFINITE) {
            return Long.MAX_VALUE;
        }
        if (_this == NEG_INFINITE) {
            return Long.MIN_VALUE;
        }
        // the lowest bit selects the stored unit: 0 = nanoseconds, 1 = milliseconds
        DurationUnit sourceUnit = (((int) _this) & 1) == 0 ? DurationUnit.NANOSECONDS : DurationUnit.MILLISECONDS;
        Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
        // TimeUnit.convert truncates when moving to a coarser unit, so raw 2001 (1000 ms) gives 1
        // in seconds and 0 in minutes.
        return unit.getTimeUnit$kotlin_stdlib().convert(_this >> 1, sourceUnit.getTimeUnit$kotlin_stdlib());
    }
}
