/*
 * A pblv subclass that keeps an EventFlags instance in its flags field.
 */
package analytics;

import ms.bz.bd.c.Pgl.pblv;

public final class EventFlagsHolder extends pblv {
    public final pblv.pgla flags;

    public EventFlagsHolder(EventFlags eventFlags) {
        super();
        this.flags = eventFlags;
    }
}
