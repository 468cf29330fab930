// A plain stand-in for the ad service, which never shows an ad: an ad error, with its code and
// message.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Kept but never readable here; the real AdError exposes it through getCode.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
