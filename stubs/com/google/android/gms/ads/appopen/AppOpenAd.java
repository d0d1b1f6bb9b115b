/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No network:
 * it keeps what it is given and hands each load an ad that shows nothing.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** An app-open ad that, shown, reports being shown and then dismissed. */
public class AppOpenAd {
	private FullScreenContentCallback callback;
	private Activity shownActivity;

	public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
		loadCallback.onAdLoaded(new AppOpenAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		shownActivity = activity;
		if (callback != null) {
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		}
	}

	/** Stand-in only: the activity it was shown over, or null. */
	public Activity getShownActivity() {
		return shownActivity;
	}

	public abstract static class AppOpenAdLoadCallback {
		public void onAdLoaded(AppOpenAd ad) {
		}
	}
}
