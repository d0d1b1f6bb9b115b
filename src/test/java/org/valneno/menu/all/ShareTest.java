/*
 * Checks that sharing a recipe saves its page as an image file, records that file in the media
 * store and offers it through a chooser that wraps an image send intent. Native graphics mode
 * draws real pixels, so the saved file has content.
 */
package org.valneno.menu.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.valneno.menu.all.RecipeTest.openFood;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.valneno.menu.data.DataLoader;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void shareSavesThePageAsImageAndSendsIt() {
        FoodActivity activity = openFood(new DataLoader().getFoods().get(0));
        WebView webView = activity.findViewById(R.id.webView1);
        // Robolectric's WebView renders nothing: give it the size its content would
        webView.setMinimumWidth(360);
        webView.setMinimumHeight(640);
        // The checks follow straight after the click, so sharing must finish inside it.
        shadowOf(activity).clickMenuItem(R.id.action_share);

        File[] images = new File(Environment.getExternalStorageDirectory(), "images").listFiles();
        // Exactly one file, and a non-empty one, under the images folder of external storage.
        assertEquals(1, images.length);
        assertTrue(images[0].length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points into the media store's images collection, not at the file path.
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // the row that insertImage wrote for this file
        assertEquals(images[0].getName(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }
}
