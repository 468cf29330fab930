// A plain stand-in for the ad service, which never shows an ad: the listener of a native ad
// load. Only onAdFailedToLoad is ever called, by AdLoader.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
