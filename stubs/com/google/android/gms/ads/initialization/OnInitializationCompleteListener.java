// A plain stand-in for the ad service, which never shows an ad: told when MobileAds.initialize
// is done, which is at once.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
