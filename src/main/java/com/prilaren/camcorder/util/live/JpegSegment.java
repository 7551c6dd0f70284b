/*
 * Immutable value describing one segment of a JPEG file by its type and its start and end
 * positions, with equality and hashing over all three fields.
 */
package com.prilaren.camcorder.util.live;

public final class JpegSegment {
    public final int type;
    public final long start;
    public final long end;

    public JpegSegment(int type, long start, long end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public final String toString() {
        return "JpegSegment(type=" + this.type + ", start=" + this.start + ", end=" + this.end + ')';
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof JpegSegment)) {
            return false;
        } else {
            JpegSegment that = (JpegSegment) other;
            if (this.type != that.type) {
                return false;
            } else if (this.start != that.start) {
                return false;
            } else {
                return this.end == that.end;
            }
        }
    }

    public final int hashCode() {
        // For type 1, start 2 and end 3, this gives (1*31+2)*31 = 1023, then 1023+3 = 1026.
        int result = Integer.hashCode(this.type);
        result = (result * 31 + Long.hashCode(this.start)) * 31;
        return result + Long.hashCode(this.end);
    }
}
