/*
 * Carries a play/pause change to one listener. Instances are posted to the main handler, so the
 * owner's toggle handler runs on the main thread.
 */
package app.preview;

import com.prilaren.camcorder.edit.controller.RendererRef;

public final class PlayStateNotifier implements Runnable {

        public final int type;

        public final RendererRef listener;

        public PlayStateNotifier(final RendererRef listener, final int type) {
            this.type = type;
            this.listener = listener;
        }

        // Reports the play state to the listener's owner: false for type 0, true otherwise.
        @Override // java.lang.Runnable
        public final void run() {
            switch (type) {
                case 0:
                    listener.owner.playingToggleHandler.invoke(Boolean.FALSE);
                    return;

                default:
                    listener.owner.playingToggleHandler.invoke(Boolean.TRUE);
            }
        }
    }
