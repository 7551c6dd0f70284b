/*
 * Holds a field name with a raw property map, compares and hashes by both, and hands out
 * TypedHolder builders that all get the same fixed second argument.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

import logstore.TypedHolder;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    /**
     * Both references are stored as passed, with no null checks, and equals, hashCode and toString
     * call methods on both fields.
     */
    public FieldDescriptor(String name, Map props) {
        this.name = name;
        this.properties = props;
    }

    /**
     * Every builder gets 17 as its second argument, and only the type class name varies between
     * calls.
     */
    public static TypedHolder newBuilder(String typeClassName) {
        return new TypedHolder(typeClassName, 17);
    }

    /**
     * Pairs the name with an empty, unmodifiable map, so two such descriptors with the same name
     * are equal.
     */
    public static FieldDescriptor ofName(String type) {
        return new FieldDescriptor(type, Collections.emptyMap());
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor f = (FieldDescriptor) o;
        return name.equals(f.name) && properties.equals(f.properties);
    }

    @Override
    public final int hashCode() {
        // Computed as name hash times 31 plus the map hash, using the same two fields as equals. A
        // Map hash sums its entries, so insertion order does not change it.
        return name.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public final String toString() {
        // Prints only the map's values, so keys do not appear in the text.
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
