/*
 * Declares an empty interface. Implementers write no methods, as an anonymous instance shows.
 */
package handlers;

public interface EventHandler {
}
