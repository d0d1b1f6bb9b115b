/*
 * Tests favorites from end to end. A menu click in FoodActivity stores the recipe in the
 * "favorite" preferences, keyed by catalog id with comma-joined recipe ids. FavoriteActivity lists
 * them, and both single removal and removing all update the list and the preferences. The second
 * test checks that clearing favorites while the list's load is held back still leaves the
 * preferences empty.
 */
package org.valneno.menu.all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.valneno.menu.all.LauncherTest.texts;
import static org.valneno.menu.all.LauncherTest.waitFor;
import static org.valneno.menu.all.RecipeTest.openFood;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valneno.menu.data.DataLoader;
import org.valneno.vo.Food;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Builds a fresh menu on each call, so the icon shows the favorite state at that moment.
     */
    static int favoriteIcon(FoodActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return shadowOf(menu.findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    static List<String> titles(FavoriteActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // A condition that is never true runs waitFor's full two seconds, giving the load time to
        // deliver.
        waitFor(() -> false);
        return texts(list, new ArrayList<>());
    }

    @Test
    public void favoritesAreKeptShownOpenedAndRemoved() throws Exception {
        List<Food> foods = new DataLoader().getFoods();
        // 0/1, 0/2 and 100/2, beside 100/1: the same ids in two catalogs
        FoodActivity first = openFood(foods.get(0));
        assertEquals(R.drawable.ic_favorite_border, favoriteIcon(first));
        shadowOf(first).clickMenuItem(R.id.action_favorite);
        // A second click leaves the recipe a favorite, and the stored "1,2" below shows it isn't
        // added twice.
        shadowOf(first).clickMenuItem(R.id.action_favorite);
        assertEquals(R.drawable.ic_favorite, favoriteIcon(first));
        shadowOf(openFood(foods.get(1))).clickMenuItem(R.id.action_favorite);
        shadowOf(openFood(foods.get(3))).clickMenuItem(R.id.action_favorite);
        // Recipe 100/1 shares id 1 with a favorite in catalog 0 yet isn't one, so the catalog is
        // part of the key.
        assertEquals(R.drawable.ic_favorite_border, favoriteIcon(openFood(foods.get(2))));
        SharedPreferences favorites = RuntimeEnvironment.getApplication()
                .getSharedPreferences("favorite", Context.MODE_PRIVATE);
        // Catalog 0 holds ids 1 and 2, and catalog 100 holds only 2.
        assertEquals("1,2", favorites.getString("0", ""));
        assertEquals("2", favorites.getString("100", ""));

        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        // Rows come in the bundled order, since DataLoader.getFavorites walks getFoods in turn.
        assertEquals(List.of("麻婆豆腐", "回锅肉", "青椒土豆丝"), titles(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.getChildAt(0).performLongClick();
        // Confirming the long-click dialog removes that row's recipe, here 0/1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("回锅肉", "青椒土豆丝"), titles(activity));
        assertEquals("2", favorites.getString("0", ""));
        // the rows after a removed one open their own recipe
        list.getChildAt(1).performClick();
        assertEquals("青椒土豆丝", ((Food) shadowOf(activity).getNextStartedActivity().getSerializableExtra("food")).getTitle());
        // Removing from catalog 0 leaves catalog 100 as it was.
        assertEquals("2", favorites.getString("100", ""));

        shadowOf(activity).clickMenuItem(R.id.action_remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(), titles(activity));
        // Remove-all empties the preferences file, and a new FavoriteActivity finds nothing to
        // list.
        assertEquals(0, favorites.getAll().size());
        assertEquals(List.of(), titles(Robolectric.setupActivity(FavoriteActivity.class)));
    }

    @Test
    public void favoritesAreClearedBeforeTheyAreLoaded() throws Exception {
        shadowOf(openFood(new DataLoader().getFoods().get(0))).clickMenuItem(R.id.action_favorite);
        CountDownLatch loading = new CountDownLatch(1);
        // Blocks AsyncTask's serial executor until the latch opens, so a task queued behind it,
        // such as the list's load, waits.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                loading.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only now may the held-back load run, after the clear.
        loading.countDown();
        waitFor(() -> false); // the held-back load delivers
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("favorite", Context.MODE_PRIVATE).getAll().size());
    }
}
