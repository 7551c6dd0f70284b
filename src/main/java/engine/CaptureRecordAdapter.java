package engine;

/**
 * A loaded resource held in memory: its size in bytes, and how it is freed.
 */
public interface CaptureRecordAdapter {
    int getSize();

    void recycle();
}
