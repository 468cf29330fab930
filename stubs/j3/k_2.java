// A plain stand-in for the ad service, which never shows an ad: the callback of a full-screen ad,
// never called since no ad is ever shown.
package j3;

public abstract class k_2 {

    /**
     * Dismissed.
     */
    public void b() {
    }

    /**
     * Failed to show.
     */
    public void c(a_2 adError) {
    }

    /**
     * Impression.
     */
    public void d() {
    }

    /**
     * Shown.
     */
    public void e() {
    }
}
