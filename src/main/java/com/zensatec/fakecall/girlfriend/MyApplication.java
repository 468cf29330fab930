/*
 * Serves as the application entry point: it starts the Mobile Ads SDK and creates one
 * AppOpenManager, kept in a static field for the process.
 */
package com.zensatec.fakecall.girlfriend;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends MultiDexApplication {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The completion listener does nothing, so the AppOpenManager is created without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this, getApplicationContext());
    }
}
