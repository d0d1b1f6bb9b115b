/*
 * Checks the ads under Robolectric. The first test follows App's AppOpenManager across a
 * foreground start, a trip to the background and a second start. The second launches each screen
 * with a recipe extra and checks both its banner request and the global request configuration.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.valneno.menu.all.App;
import org.valneno.menu.all.EditActivity;
import org.valneno.menu.all.EditListActivity;
import org.valneno.menu.all.FavoriteActivity;
import org.valneno.menu.all.FoodActivity;
import org.valneno.menu.all.MainActivity;
import org.valneno.menu.all.R;
import org.valneno.menu.data.DataLoader;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void appOpenAdLoadsOnStartAndShowsOnTheNextStart() {
        // the system's part: it creates the manifest's provider before the Application starts
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The App named in the manifest built this manager in onCreate.
        AppOpenManager manager = ((App) RuntimeEnvironment.getApplication()).appOpenManager;
        assertNull(manager.appOpenAd);

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first start found no ad and loaded one; idling lets the load callback store it,
        // unshown.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);
        assertNull(loaded.getShownActivity());

        first.pause().stop();
        // The second covers the delay the process lifecycle waits before it reports the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app goes to the background
        ActivityController<FavoriteActivity> second = Robolectric.buildActivity(FavoriteActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The held ad is shown over the activity that started last.
        assertSame(second.get(), loaded.getShownActivity());
        assertNotNull(manager.appOpenAd);
        // fetchAd runs only when no ad is held or after a dismissal, so a different ad here means
        // the shown one was dismissed and the next one loaded.
        assertNotSame(loaded, manager.appOpenAd);
        second.pause().stop().destroy();
        first.destroy();
    }

    @Test
    public void everyScreenRequestsPgBannersForChildren() {
        // Reset first, so the final asserts pass only if opening the screens set the configuration
        // again.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // A real bundled recipe for screens that read the "food" extra; each launch copies this
        // intent and sets its class.
        Intent food = new Intent().putExtra("food", new DataLoader().getFoods().get(0));
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, FoodActivity.class,
                FavoriteActivity.class, EditActivity.class, EditListActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(food).setClass(RuntimeEnvironment.getApplication(), screen))
                    .setup().get();
            AdView adView = activity.findViewById(R.id.adView);
            // The screen's class name is the failure message, naming the screen whose banner lacks
            // the PG rating.
            assertEquals(screen.getName(), "PG", adView.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class)
                    .getString("max_ad_content_rating"));
        }
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_PG, configuration.getMaxAdContentRating());
    }
}
