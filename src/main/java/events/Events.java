/*
 * Holds only an empty nested Listener interface that has no methods to implement.
 */
package events;

public class Events {

    public interface Listener {
    }
}
