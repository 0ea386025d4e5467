/* Stand-in for the ad SDK's listener of ad load results. */
package com.google.android.gms.ads;

/**
 * Only load callbacks here; the SDK's listener also has opened, closed and clicked callbacks.
 */
public abstract class AdListener
{
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
