// A plain stand-in for the ad service, which never shows an ad: initialization that completes at
// once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called before initialize returns, unlike the real SDK, which reports completion
        // asynchronously.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
