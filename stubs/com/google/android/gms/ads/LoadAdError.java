// A plain stand-in for the ad service, which never shows an ad: the error a failed load answers
// with (code 3, "no fill", from the stand-in).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
