/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No network:
 * it keeps what it is given and hands each load an ad that shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that shows nothing; it keeps the last request it loaded. */
public class AdView extends View {
	private AdRequest adRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		adRequest = request;
	}

	/** Stand-in only: the request of the last load. */
	public AdRequest getAdRequest() {
		return adRequest;
	}
}
