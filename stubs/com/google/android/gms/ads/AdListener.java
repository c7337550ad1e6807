/*
 * Stand-in for the ad service of Google Mobile Ads, which no registry serves: no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
