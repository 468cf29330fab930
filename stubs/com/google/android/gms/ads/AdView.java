// A plain stand-in for the ad service, which never shows an ad: a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ad unit id and size are dropped; the real view keeps them for loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Nothing is loaded, and since no listener can be set on this view there is no one to tell of
     * the missing fill.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
