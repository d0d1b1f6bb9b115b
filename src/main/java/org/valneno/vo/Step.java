/*
 * Serializable recipe step holding an img name and a str text, kept exactly as read.
 */
package org.valneno.vo;

import java.io.Serializable;

public class Step implements Serializable {
	private final String img;
	private final String str;

	public Step(String img, String str) {
		this.img = img;
		this.str = str;
	}

	public String getImg() {
		return img;
	}

	public String getStr() {
		return str;
	}
}
