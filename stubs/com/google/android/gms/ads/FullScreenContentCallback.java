/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No network:
 * it keeps what it is given and hands each load an ad that shows nothing.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdShowedFullScreenContent() {
	}

	public void onAdDismissedFullScreenContent() {
	}
}
