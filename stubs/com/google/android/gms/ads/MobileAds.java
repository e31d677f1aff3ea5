/*
 * Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server: nothing
 * is set up and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
