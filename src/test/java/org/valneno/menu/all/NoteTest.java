/*
 * Drives the recipe-note feature under Robolectric: notes are written from the editor, read back
 * on the recipe page and in the note list, replaced, and deleted from the list. One test runs its
 * steps in a fixed order, because each step checks the files the earlier ones left in the app's
 * files directory. openEditor and notesList are static so that other tests can reuse them.
 */
package org.valneno.menu.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.valneno.menu.all.LauncherTest.texts;
import static org.valneno.menu.all.LauncherTest.waitFor;
import static org.valneno.menu.all.RecipeTest.openFood;
import static org.valneno.menu.all.RecipeTest.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.valneno.business.NoteDataUtils;
import org.valneno.menu.data.DataLoader;
import org.valneno.vo.Food;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /**
     * Starts the editor for one food, sent as the "food" extra, and runs it through setup() so its
     * views and menu exist before the caller types or clicks.
     */
    static EditActivity openEditor(Food food) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("food", food);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Opens a fresh note list and returns the text of every row, titles and notes alike. The
     * condition given to waitFor never holds, so the rows are read only after waitFor returns.
     */
    static List<String> notesList() throws InterruptedException {
        RecyclerView list = Robolectric.setupActivity(EditListActivity.class).findViewById(R.id.recyclerview);
        waitFor(() -> false);
        return texts(list, new ArrayList<>());
    }

    @Test
    public void notesAreSavedShownEditedAndDeleted() throws Exception {
        List<Food> foods = new DataLoader().getFoods();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        EditActivity editor = openEditor(foods.get(0));
        ((EditText) editor.findViewById(R.id.et)).setText("少放盐");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("菜谱心得已保存", ShadowToast.getTextOfLatestToast());
        editor = openEditor(foods.get(3));
        ((EditText) editor.findViewById(R.id.et)).setText("多放醋");
        // Going Up with changed text also keeps the note, as the page check for foods.get(3) below
        // shows.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
        // the system may empty the cache dir at any time; the notes stay
        try (Stream<Path> cached = Files.walk(RuntimeEnvironment.getApplication().getCacheDir().toPath())) {
            // Reverse order deletes each file before its parent directory, so a directory is
            // already empty when its turn comes.
            cached.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }

        assertTrue(page(openFood(foods.get(0))).contains("少放盐"));
        assertTrue(page(openFood(foods.get(3))).contains("多放醋"));
        List<String> list = notesList();
        // Two notes give four texts: each title followed directly by its note.
        assertEquals(4, list.size());
        assertEquals(list.indexOf("麻婆豆腐") + 1, list.indexOf("少放盐"));
        assertEquals(list.indexOf("青椒土豆丝") + 1, list.indexOf("多放醋"));

        editor = openEditor(foods.get(0));
        EditText text = editor.findViewById(R.id.et);
        assertEquals("少放盐", text.getText().toString());
        text.setText("少放盐，多放糖");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertTrue(notesList().contains("少放盐，多放糖"));

        // opening the editor and going Up writes nothing
        shadowOf(openEditor(foods.get(1))).clickMenuItem(android.R.id.home);
        // Only two files: the edit replaced the first note instead of adding one, and the
        // untouched editor for foods.get(1) added none.
        assertEquals(2, new NoteDataUtils().getNotes(dir).size());

        EditListActivity activity = Robolectric.setupActivity(EditListActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 2);
        // Row order is not fixed, so the row for the first food is picked by its title text.
        int row = texts(rows.getChildAt(0), new ArrayList<>()).contains("麻婆豆腐") ? 0 : 1;
        rows.getChildAt(row).performClick();
        assertEquals("麻婆豆腐", ((Food) shadowOf(activity).getNextStartedActivity().getSerializableExtra("food")).getTitle());
        rows.getChildAt(row).performLongClick();
        // Confirming the dialog deletes that note; the rows are read again after waitFor returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> false);
        assertEquals(List.of("青椒土豆丝", "多放醋"), texts(rows, new ArrayList<>()));
        // The deleted note now reads back as empty, while the other note is unchanged.
        assertEquals("", new NoteDataUtils().getContent(1, "0", dir));
        assertEquals("多放醋", new NoteDataUtils().getContent(2, "100", dir));
    }
}
