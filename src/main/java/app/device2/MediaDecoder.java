/*
 * Contract for a video decoder that reads from a file path, renders to a Surface, reports frame
 * timestamps and supports exact or inexact seeking.
 */
package app.device2;

import android.view.Surface;

import com.prilaren.camcorder.frame.RenderResFactory;

public interface MediaDecoder {
    long getTimestamp();

    void onFrameAvailable();

    boolean prepare();

    void release();

    void seekTo(long time, boolean exact);

    void setDataSource(String path);

    void setOutputListener(RenderResFactory renderResFactory);

    void setSurface(Surface surface);
}
