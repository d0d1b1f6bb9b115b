package org.valneno.business;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

	/**
	 * Writes the bitmap as a PNG file into the folder of this name on the device's storage.
	 *
	 * @return the file written
	 */
	public static File saveImage(Bitmap bitmap, String folder) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
