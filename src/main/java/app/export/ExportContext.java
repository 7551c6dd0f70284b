/*
 * Per-export state: the session and host, a retry counter, the time range, frame count and scale,
 * with cancelled fixed false at construction.
 */
package app.export;

import com.prilaren.camcorder.dialog.KeyEventHandler;

import origin.AbstractOrigin;

public final class ExportContext {

    public final ExportSession session;
    public final AbstractOrigin host;

    public int retries = 0;

    public final boolean cancelled;
    public long startUs, endUs;
    public int frameCount;
    public double scale;

    public ExportContext(ExportSession session, KeyEventHandler host) {
        this.session = session;
        this.host = host;
        cancelled = false;
    }
}
