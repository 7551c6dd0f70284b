/*
 * Abstract subclass of p2.a_2 that adds no members of its own.
 */
package io.origin;

public abstract class EmptyOrigin extends p2.a_2 {
}
