package app.callback2;

import java.util.List;

/**
 * Runs on the manager's thread: hands the collected thumbs, already retained, to the client's
 * listener. A client abandoned meanwhile gets nothing and the thumbs are released.
 */
public final class ReshapeManager implements Runnable {
    public final AlignThumbRange range;
    public final boolean checkGeneratingComplete;
    public final List list;

    public ReshapeManager(AlignThumbRange range, boolean checkGeneratingComplete, List list) {
        this.range = range;
        this.checkGeneratingComplete = checkGeneratingComplete;
        this.list = list;
    }

    @Override
    public void run() {
        ThumbClient client = range.client;
        if (client.abandoned || client.listener == null) {
            AlignThumbRange.releaseThumbs(list);
            return;
        }
        client.listener.onResult(list);
    }
}
