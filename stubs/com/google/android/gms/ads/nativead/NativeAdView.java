// A plain stand-in for the ad service, which never shows an ad: a plain container for a native
// ad's views, which holds the views it is given.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    /**
     * Only stored; the real view registers the ad to track impressions and clicks.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
