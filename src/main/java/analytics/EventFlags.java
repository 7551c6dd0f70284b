/*
 * Marks a key by storing "1" under it in the inherited field o.
 */
package analytics;

import ms.bz.bd.c.Pgl.pblv;

public final class EventFlags extends pblv.pgla {
    public final void setFlag(String str) {
        this.o.put(str, "1");
    }

    protected EventFlags() {
        super(null, 0);
    }
}
