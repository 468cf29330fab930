// A plain stand-in for the ad service, which never shows an ad: the app-open ad. Every load
// answers "no fill", so no instance is ever made.
package l3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import j3.k_2;
import j3.l_2;

public abstract class a_2 {

    /**
     * Answers "no fill" (code 3) to the callback's a on the main looper, as an answer from the
     * network would come, never from inside this call.
     */
    public static void a(Context context, String adUnitId, AdRequest adRequest, int orientation, final a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(new l_2(3, "No fill."));
            }
        });
    }

    public abstract void b(k_2 fullScreenContentCallback);

    public abstract void c(Activity activity);

    /**
     * The load callback: a when the load failed, b when an ad was loaded.
     */
    public abstract static class a_3 {

        public void a(l_2 loadAdError) {
        }

        public void b(a_2 appOpenAd) {
        }
    }
}
