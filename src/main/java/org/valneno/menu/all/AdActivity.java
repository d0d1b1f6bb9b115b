/*
 * Base activity for screens with a banner: onCreate sets a global MobileAds request configuration
 * that marks requests child-directed and caps content at PG, and every onStart requests a banner.
 */
package org.valneno.menu.all;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class AdActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// 表示這是一個要被標記成「為兒童應該者」的要求
		RequestConfiguration requestConfiguration
				= MobileAds.getRequestConfiguration()
						.toBuilder()
						.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
						.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
						.build();
		MobileAds.setRequestConfiguration(requestConfiguration);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadBannerAd();
	}

	/**
	 * Loads only if the current layout has a view with id adView, so subclasses must call
	 * setContentView before onStart; the network extras also pass the PG rating to the AdMob
	 * adapter.
	 */
	protected void loadBannerAd() {
		AdView adView = findViewById(R.id.adView);
		if (adView != null) {
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "PG");
			AdRequest request = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
			adView.loadAd(request);
		}
	}
}
