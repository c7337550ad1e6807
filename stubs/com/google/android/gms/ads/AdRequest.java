/*
 * Stand-in for the ad service of Google Mobile Ads, which no registry serves: no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
