/*
 * Sends one CDN request when run: target is cast to CdnManager, and the reply for url goes to a
 * ConfigCallback built from that manager, isSelf and the callback object cast to ScaleMode.
 */
package androidx.fragment.app;

import com.prilaren.utils.http.Http;

import app.cdn.CdnManager;
import app.cdn.ConfigCallback;
import app.common.ScaleMode;

/**
 * A background CDN request; kind 1 fetches a v.json version file and hands the reply to
 * ConfigCallback.
 */
public final class CdnVersionRequest implements Runnable {
    public final int kind;
    public final Object target;
    public final String url;
    public final boolean isSelf;
    public final Object callback;

    public CdnVersionRequest(Object target, String url, boolean isSelf, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.url = url;
        this.isSelf = isSelf;
        this.callback = callback;
    }

    @Override
    public void run() {
        // run never reads kind; a target that is not a CdnManager fails here with
        // ClassCastException.
        CdnManager manager = (CdnManager) this.target;
        Http.getInstance().cdnRequest(this.url, new ConfigCallback(manager, this.isSelf, (ScaleMode) this.callback));
    }
}
