/*
 * Holds the FileProvider authority string as a shared constant.
 */
package org.valneno.menu.all;

public class Constants {
	public static final String FILE_CONTENT_FILEPROVIDER = "org.valneno.menu.all.fileprovider";
}
