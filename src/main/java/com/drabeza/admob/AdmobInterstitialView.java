/*
 * Drives a single interstitial ad. load creates the InterstitialAd on its first call, using the
 * given activity and the interstitial unit id, then requests an ad on every call. show displays
 * the ad only once it has loaded. The listener only logs outcomes, and destroy does nothing.
 */
package com.drabeza.admob;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drabeza.ads_interface.InterstitialController;
import com.drabeza.util.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialView extends FrameLayout implements
		InterstitialController
{
    private InterstitialAd interstitialAd;
	
	private AdListener adListener = new AdListener() {
		
		@Override
		public void onAdLoaded()
		{
			Logger.debug("ADMOB-INTERSTITIAL", "onAdLoaded");
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			Logger.debug("ADMOB-INTERSTITIAL", "onAdFailedToLoad");
		}
	};

	public AdmobInterstitialView(Context context) {
		super(context);
	}
	
	public AdmobInterstitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    

	@Override
	public void load(Activity activity) {
		// The ad stays bound to the activity from the first call, and later calls with another
		// activity reuse it.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(getInterstitialId());
			interstitialAd.setAdListener(adListener);
		}
		AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    .build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void show() {
		// Calling show before load, or before loading finishes, does nothing.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void destroy()
	{
	}
	
	private String getInterstitialId() {
		return getContext().getString(AdmobResourceIds.admob_interstitial_id);
	}

}
