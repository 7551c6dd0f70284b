/*
 * A single-method function that maps one object to another.
 */
package util.mapping;

public interface Mapper {
   Object apply(Object value);
}
