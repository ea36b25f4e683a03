/*
 * Interstitial controller whose load, show and destroy do nothing, so callers can drive the
 * interstitial lifecycle without any ad appearing; as a FrameLayout it can also be placed in
 * layouts.
 */
package com.drabeza.ads_interface;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DummyInterstitialView extends FrameLayout implements InterstitialController {

    public DummyInterstitialView(Context context) {
        super(context);
    }

    public DummyInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load(Activity activity) {

    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {

    }
}
