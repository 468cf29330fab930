// A plain stand-in for the ad service, which never shows an ad: the delegate that ll1 reads d
// and g from.
package com.google.android.gms.internal.ads;

public interface ac0 {

    float g();

    float e();
}
