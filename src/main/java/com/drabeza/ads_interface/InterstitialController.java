/*
 * Contract for an interstitial ad: load it for an activity, show it, then destroy it.
 */
package com.drabeza.ads_interface;

import android.app.Activity;

public interface InterstitialController {
    void show();
    void load(Activity activity);
    void destroy();
}
