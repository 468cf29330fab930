// A plain stand-in for the ad service, which never shows an ad: the video lifecycle callbacks
// that ll1 passes on.
package r3;

public interface l2_2 {
}
