/*
 * Serializable pair of an ingredient name and its amount text, both kept exactly as given.
 */
package org.valneno.vo;

import java.io.Serializable;

public class Material implements Serializable {
	private final String name;
	private final String amount;

	public Material(String name, String amount) {
		this.name = name;
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}
}
