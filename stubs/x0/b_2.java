// A plain stand-in for a library's Application subclass, the base class of MyApplication: it
// adds nothing to android.app.Application.
package x0;

import android.app.Application;

public class b_2 extends Application {
}
