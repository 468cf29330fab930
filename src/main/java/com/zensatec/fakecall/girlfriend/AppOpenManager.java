/*
 * Loads and shows an app open ad as activities come and go, by registering for the application's
 * activity lifecycle callbacks. Each created activity starts a load while no ad has yet been shown
 * in this process and none is held. Each started activity shows the held ad over the current
 * activity. Showing sets the process-wide flag that stops further loads, and dismissal drops the
 * held ad, so after the first shown ad no new one is loaded.
 */
package com.zensatec.fakecall.girlfriend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it lasts for the whole process. It is set from the fullscreen callback's
     * onAdShowedFullScreenContent, and once it is true onActivityCreated no longer loads ads.
     */
    private static boolean appOpenAdShown;
    /**
     * True from the ad's onAdShowedFullScreenContent to its onAdDismissedFullScreenContent, so the
     * ad's own activity start does not show it again.
     */
    private boolean isShowingAd;
    private Context context;
    /**
     * Holds the last resumed or started activity, where the ad is shown. It is cleared when any
     * activity is destroyed, including one that is not current.
     */
    private Activity currentActivity;
    private final MyApplication application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Registers for lifecycle callbacks at once, so it must be built before the first activity is
     * created to see that activity.
     */
    public AppOpenManager(MyApplication myApplication, Context context) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        this.context = context;
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!appOpenAdShown) {
            loadAd();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
        System.out.println("activityresume==");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
        showAdIfAvailable();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public void loadAd() {
        // No load starts while a loaded ad is held. The ad unit id comes from the openAppAd string
        // resource, and the ad is requested in portrait.
        if (!isAdAvailable()) {
            this.loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            System.out.println("open ad failed===" + loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd appOpenAd) {
                            // The loaded ad is only stored here; showing waits for the next
                            // onActivityStarted.
                            AppOpenManager.this.appOpenAd = appOpenAd;
                            System.out.println("open ad loaded===");
                        }
                    };
            AppOpenAd.load(this.application, this.context.getResources().getString(R.string.openAppAd), buildAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }
    }

    public boolean isAdAvailable() {
        return this.appOpenAd != null;
    }

    public void showAdIfAvailable() {
        // Both checks must pass; otherwise only a debug log line is written.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // A dismissed ad can't be shown again, so the reference is dropped.
                    AppOpenManager.this.appOpenAd = null;
                    isShowingAd = false;
                }

                // A failed show leaves appOpenAd set and isShowingAd false, so the next started
                // activity tries to show the same ad again.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    System.out.println("open ad loadded...");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AppOpenManager.appOpenAdShown = true;
                    isShowingAd = true;
                }
            };
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows the ad over the activity that onActivityStarted has just stored.
            this.appOpenAd.show(this.currentActivity);
            return;
        }
        Log.d("AppOpenManager", "Can not show ad.");
    }
}
