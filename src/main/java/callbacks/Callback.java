/*
 * Declares a listener that can also be told to finish and be handed a result.
 */
package callbacks;

import events.Events;
import results.Result;

public interface Callback extends Events.Listener {
    
    public void finish();
    
    public void deliver(Result result);
}
