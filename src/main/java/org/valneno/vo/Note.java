/*
 * Mutable pair of a recipe and its note text, set through setters; unlike Food it isn't
 * Serializable.
 */
package org.valneno.vo;

/**
 * A user's note on one recipe.
 */
public class Note {
	private Food food;
	private String content;

	public Food getFood() {
		return food;
	}

	public void setFood(Food food) {
		this.food = food;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
