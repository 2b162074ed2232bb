package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which can't be had here. It keeps the ad unit id and
 * keywords that Main hands it and notes that an ad was asked for until it is destroyed; it fetches
 * and shows no ad.
 */
public class MoPubView extends View {
	private String mAdUnitId;
	private String mKeywords;
	private boolean mAdRequested;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setKeywords(String keywords) {
		mKeywords = keywords;
	}

	public void loadAd() {
		mAdRequested = true;
	}

	public void destroy() {
		mAdRequested = false;
	}
}
