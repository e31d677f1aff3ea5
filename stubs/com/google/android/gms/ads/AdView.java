/*
 * Stand-in for Google Mobile Ads, which no registry here serves. The banner is an empty view:
 * there is no ad server, so loadAd never fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
