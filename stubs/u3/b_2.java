// A plain stand-in for the ad service, which never shows an ad: the load callback of the
// full-screen ad, a when the load failed, b when an ad was loaded.
package u3;

import j3.l_2;

public abstract class b_2 {

    public void a(l_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
