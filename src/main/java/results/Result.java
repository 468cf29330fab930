/*
 * Declares an empty interface that has no methods to implement.
 */
package results;

public interface Result {
}
