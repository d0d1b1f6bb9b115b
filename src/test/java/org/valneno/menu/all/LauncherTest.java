/*
 * Starts the app from its launch intent, waits for the recipe grid and its images, then records
 * the screen. texts walks a view tree depth-first for the text of shown TextViews, and waitFor
 * lets background work finish; FavoriteTest reuses both.
 */
package org.valneno.menu.all;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start, as the README's start command runs it: the Application, then the launcher
 * activity that the manifest names. Prints the first screen's texts and writes it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest {

    @Test
    public void launcherShowsEveryBundledRecipe() throws Exception {
        // Taken from the package manager, so the test follows whatever the manifest declares
        // rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Ends once this title is shown, that is, once the loaded list is bound.
        waitFor(() -> texts(screen, new ArrayList<>()).contains("青椒土豆丝"));
        waitFor(() -> false); // Glide's images
        List<String> texts = texts(screen, new ArrayList<>());

        System.out.println("Screen texts: " + texts);
        // At w360dp-h640dp and xhdpi, two pixels per dp, the window is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);

        assertTrue(texts.containsAll(List.of("麻婆豆腐", "回锅肉", "番茄炒蛋", "青椒土豆丝")));
    }

    static List<String> texts(View view, List<String> into) {
        // isShown is false if the view or any ancestor is not VISIBLE; a Button is a TextView, so
        // its label counts and it isn't descended into.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Lets AsyncTask and Glide work on their threads, up to two seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: 200 × 10 ms is two seconds of sleep, while the looper's clock moves
        // 200 × 20 ms, four seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
