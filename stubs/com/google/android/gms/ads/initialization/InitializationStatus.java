// A plain stand-in for the ad service, which never shows an ad: the status handed to
// OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real interface offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
