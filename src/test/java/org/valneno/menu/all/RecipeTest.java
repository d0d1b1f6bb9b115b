/*
 * Checks the recipe screen and its ways in and out. A tap in the main grid opens it, the page
 * given to its WebView carries the whole recipe with any saved note, and Up and Back close it with
 * slide animations. page reads the HTML the activity passed to loadDataWithBaseURL, not rendered
 * output, so its checks are plain text matches.
 */
package org.valneno.menu.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.valneno.menu.all.LauncherTest.waitFor;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.valneno.business.NoteDataUtils;
import org.valneno.vo.Food;
import org.valneno.vo.Note;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    /**
     * Builds FoodActivity for one food, sent as the "food" extra, and runs it through setup()
     * before returning it, so page can read what was loaded.
     */
    static FoodActivity openFood(Food food) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodActivity.class).putExtra("food", food);
        return Robolectric.buildActivity(FoodActivity.class, intent).setup().get();
    }

    static String page(FoodActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tapOpensRecipeAndMenuOpensFavoritesAndNotes() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // The test waits until the grid has all four children before it clicks one.
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(2).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(FoodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("番茄炒蛋", ((Food) opened.getSerializableExtra("food")).getTitle());
        // The opener sets the slide-in from the left as it starts the recipe, so the pending
        // animation is read from the main activity.
        assertEquals(R.anim.view_move_left_show, shadow.getPendingTransitionEnterAnimationResourceId());

        shadow.clickMenuItem(R.id.action_favorite);
        assertEquals(FavoriteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_edit);
        assertEquals(EditListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageHoldsTheWholeRecipeAndItsNote() {
        Food food = new org.valneno.menu.data.DataLoader().getFoods().get(0);
        Note note = new Note();
        note.setFood(food);
        note.setContent("少放盐\n多放花椒");
        // The note is saved straight into the files directory, without the editor, before the page
        // is built.
        new NoteDataUtils().save(note, RuntimeEnvironment.getApplication().getFilesDir());

        String page = page(openFood(food));
        for (String part : new String[]{"麻婆豆腐", "file:///android_asset/0/1.jpg", "菜谱心得", "少放盐<br/>多放花椒",
                "豆腐", "1块", "郫县豆瓣", "1勺", "豆腐切块，放入淡盐水中焯一下。", "file:///android_asset/0/1_2.jpg"}) {
            // The missing part becomes the failure message. The list covers the title, the cover
            // image, the note heading, the note with its line break turned into <br/>, ingredients
            // with amounts, and a step with its image.
            assertTrue(part, page.contains(part));
        }
    }

    @Test
    public void upAndBackCloseWithTheSlideRight() {
        Food food = new org.valneno.menu.data.DataLoader().getFoods().get(1);
        FoodActivity up = openFood(food);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        assertEquals(R.anim.view_move_right_hide, shadowOf(up).getPendingTransitionExitAnimationResourceId());

        // Back is tried on a fresh activity, because the first one is already finishing.
        FoodActivity back = openFood(food);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        // Back is checked through the enter-animation slot, not the exit one.
        assertEquals(R.anim.view_move_right_show, shadowOf(back).getPendingTransitionEnterAnimationResourceId());
    }
}
