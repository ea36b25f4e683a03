/*
 * Banner ad container that creates a smart-banner AdView inside itself on the first load and
 * reuses it after that. load either builds or resumes the AdView and then requests an ad. pause
 * forwards to the AdView, while destroy also removes and clears it, so the next load builds a
 * fresh one. The listener switches this container's visibility through the inherited conceal and
 * reveal.
 */
package com.drabeza.admob;

import android.content.Context;
import android.util.AttributeSet;

import com.drabeza.ads_interface.AdBannerView;
import com.drabeza.util.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerView extends AdBannerView
{
	private AdView adView;
	
	private AdListener adListener = new AdListener() {
		
		@Override
		public void onAdLoaded()
		{
			Logger.debug("ADMOB - onAdLoaded");
			// Called from onAdLoaded and onAdFailedToLoad, this listener only hides or shows this view.
			conceal();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Logger.debug("ADMOB - onAdFailedToLoad");
			reveal();
		}
	};
	
	public AdmobBannerView(Context context) {
		super(context);
	}
	
	public AdmobBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void load() {
		Logger.debug("ADMOB - start");
		if (adView == null) {
			reveal();
            createAdView();
		}
		else {
			adView.resume();
		}
		
		// Runs on both branches, so each load issues a new request; adView is non-null here
		// because createAdView has just assigned it.
		adView.loadAd(getAdRequest());
	}
	
	private void createAdView() {
		adView = new AdView(getContext());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getBannerId());
		adView.setAdListener(adListener);
		addView(adView);
	}

	@Override
	public void pause()
	{
		Logger.debug("ADMOB - stop");
		if (adView != null) {
		    adView.pause();
		}
	}

	@Override
	public void destroy()
	{
		Logger.debug("ADMOB - destroy");
		if (adView != null) {
			adView.destroy();
			removeView(adView);
			adView = null;
		}
	}
	
	private String getBannerId() {
		return getContext().getString(AdmobResourceIds.admob_banner_id);
	}
	
	private AdRequest getAdRequest() {
		// Every request marks the emulator as a test device.
		return new AdRequest.Builder()
		     .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		     .build();
	}
}
