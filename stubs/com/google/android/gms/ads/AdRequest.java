/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service that can't be had here): a request
 * carries nothing, as there is no ad inventory to ask.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
