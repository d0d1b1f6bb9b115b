/*
 * Shows a full-screen app-open ad each time the process returns to the foreground, over whichever
 * activity started last. The constructor registers for two kinds of event: per-activity callbacks,
 * which keep currentActivity current, and the process lifecycle, which calls onStart. One ad is
 * held at a time in appOpenAd. A start with no ad held only starts a load, so the ad first appears
 * on a later foreground start, and each dismissal clears it and loads the next.
 */
package org.valneno.business;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad over the current activity whenever the app comes to the foreground.
 * Lifecycling reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
	private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

	private final Application application;
	/**
	 * Package-private so tests in this package can see which ad is held.
	 */
	AppOpenAd appOpenAd;
	private Activity currentActivity;
	private boolean isShowingAd = false;

	public AppOpenManager(Application application) {
		this.application = application;
		application.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	/**
	 * Shows the loaded ad, or loads one when none is ready; the next is loaded after a dismissal.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		// A failed load never sets the field, so it stays null and the next foreground start tries
		// again.
		if (appOpenAd == null) {
			fetchAd();
		} else if (!isShowingAd && currentActivity != null) {
			appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdShowedFullScreenContent() {
					isShowingAd = true;
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					appOpenAd = null;
					isShowingAd = false;
					fetchAd();
				}
			});
			appOpenAd.show(currentActivity);
		}
	}

	private void fetchAd() {
		AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
				new AppOpenAd.AppOpenAdLoadCallback() {
					@Override
					public void onAdLoaded(AppOpenAd ad) {
						appOpenAd = ad;
					}
				});
	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {
		// Cleared only if the destroyed activity is the one held, so the ad isn't shown over a
		// destroyed activity and the reference is dropped.
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {
	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
	}
}
