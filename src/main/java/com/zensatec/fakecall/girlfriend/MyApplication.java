package com.zensatec.fakecall.girlfriend;

import j3.n_2;

import p3.c_2;

import x0.b_2;

public class MyApplication extends b_2 {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        n_2.a(this, new c_2() {
            @Override
            public void a(p3.b_2 initializationStatus) {
            }
        });
        // Created in onCreate, so the lifecycle callbacks are registered before the first activity
        // is created.
        appOpenManager = new AppOpenManager(this, getApplicationContext());
    }
}
