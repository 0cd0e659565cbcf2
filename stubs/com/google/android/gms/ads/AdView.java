/*
 * Stand-in for Google Mobile Ads' banner AdView (an ad service that can't be had here): an empty
 * slot in the layout; with no ad inventory, nothing loads into it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * Unlike the real AdView, ignores adSize and adUnitId attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
