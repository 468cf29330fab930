// A plain stand-in for the ad service, which never shows an ad: the callback that ll1 forwards
// N1 and h to.
package r3;

public interface i2_2 {

    void N1(l2_2 videoLifecycleCallbacks);

    l2_2 h();
}
