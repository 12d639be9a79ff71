/* Stand-in for the Google Mobile Ads SDK (no served package): only the members the app calls; no ad ever loads. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
