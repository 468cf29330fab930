package com.zensatec.fakecall.girlfriend;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import x0.b_2;

public class MyApplication extends b_2 {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        // Created in onCreate, so the lifecycle callbacks are registered before the first activity
        // is created.
        appOpenManager = new AppOpenManager(this, getApplicationContext());
    }
}
