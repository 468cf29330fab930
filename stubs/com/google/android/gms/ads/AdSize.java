// A plain stand-in for the ad service, which never shows an ad: a banner size that carries
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * Ignores context and width; the real method computes the banner size from them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
