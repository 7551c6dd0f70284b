package app.gl.buffer;

import java.util.Objects;

/** A width and height in pixels; equal sizes are equal keys. */
public class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Size2 size = (Size2) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    @Override
    public String toString() {
        return "Size2{width=" + width + ", height=" + height + '}';
    }
}
