/*
 * Delivers one position to a listener on the main thread. The owner's timestamp is set first, and
 * then its seek handler is called with the same value. Both type values take the same steps:
 * PlayTask posts type 0 and SeekTask posts type 1.
 */
package app.preview;

import com.prilaren.camcorder.edit.controller.RendererRef;

public final class ProgressNotifier implements Runnable {

    public final int type;
    public final RendererRef listener;
    public final long progressMs;

    public ProgressNotifier(final RendererRef rendererRef, final long progressMs, final int type) {
        this.type = type;
        this.listener = rendererRef;
        this.progressMs = progressMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:

                listener.owner.timestamp = progressMs;
                (listener.owner).seekHandler.invoke(progressMs);

                return;
            default:
                listener.owner.timestamp = progressMs;
                (listener.owner).seekHandler.invoke(progressMs);

                return;
        }
    }
}
