/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No network:
 * it keeps what it is given and hands each load an ad that shows nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
	private final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Builder builder) {
		networkExtras = builder.networkExtras;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
		return networkExtras.get(adapterClass);
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
