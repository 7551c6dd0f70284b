package app.callback2;

import java.util.Arrays;
import java.util.Objects;

/**
 * Key of the thumb key pool: media path and slot start time.
 */
public final class PortraitAnimListener {
    public Object path;
    public long time;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PortraitAnimListener.class != o.getClass()) return false;
        PortraitAnimListener that = (PortraitAnimListener) o;
        return time == that.time && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{path, time});
    }
}
