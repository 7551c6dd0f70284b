/*
 * Mutable lookup key for cover bitmaps; two keys are equal when area, pts and path all match, and
 * paths are compared with Objects.equals, so two null paths match. hashCode hashes the same three
 * fields and so stays consistent with equals. A key must not be changed while it sits in a map.
 */
package app.bitmapcache;

import java.util.Arrays;
import java.util.Objects;

/** 封面图的缓存键 */
public final class ThumbBmKey {

    /** 素材路径 */
    public Object path;
    /** 封面面积 */
    public int area;
    /** 时间戳 */
    public long pts;

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        if (that == null || ThumbBmKey.class != that.getClass()) return false;
        final ThumbBmKey key = (ThumbBmKey) that;
        return this.area == key.area 
        && this.pts == key.pts 
        && Objects.equals(this.path, key.path);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{ path, area, pts });
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder("ThumbBmKey{");

        builder.append("path='").append(path).append('\'');
        builder.append(", area=").append(area);
        builder.append(", pts=").append(pts);
        builder.append('}');

        return builder.toString();
    }
}
