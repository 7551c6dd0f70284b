/*
 * Holds, in final fields, a class and the DataHandler paired with it.
 */
package registry;

import load.DataHandler;

public final class TypeEntry {

    public final Class type;
    public final DataHandler handler;

    public TypeEntry(Class type, DataHandler handler) {
        this.type = type;
        this.handler = handler;
    }
}
