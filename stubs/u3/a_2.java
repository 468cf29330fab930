// A plain stand-in for the ad service, which never shows an ad: the full-screen ad. Every load
// answers "no fill", so no instance is ever made.
package u3;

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
    public static void a(Context context, String adUnitId, AdRequest adRequest, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(new l_2(3, "No fill."));
            }
        });
    }

    public abstract void b(k_2 fullScreenContentCallback);

    public abstract void d(Activity activity);
}
