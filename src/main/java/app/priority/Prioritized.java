/*
 * Declares a single integer priority that each implementing type must report.
 */
package app.priority;

public interface Prioritized {

    int priority();

}
