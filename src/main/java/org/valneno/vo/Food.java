/*
 * Immutable once built; a recipe is told apart by id together with catelogId, since the same id
 * appears in more than one catalog.
 */
package org.valneno.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe of a catalog; passed between screens as the serializable "food" extra.
 */
public class Food implements Serializable {
	private final int id;
	private final String catelogId;
	private final String img;
	private final String title;
	private final ArrayList<Material> materials;
	private final ArrayList<Step> steps;

	/**
	 * NoteDataUtils builds some with only id and catelogId and nulls for the rest, until
	 * DataLoader.getNoteFoods swaps in the full recipe.
	 */
	public Food(int id, String catelogId, String img, String title, ArrayList<Material> materials, ArrayList<Step> steps) {
		this.id = id;
		this.catelogId = catelogId;
		this.img = img;
		this.title = title;
		// The lists are stored and returned as given, so a caller changing them changes this Food.
		this.materials = materials;
		this.steps = steps;
	}

	public int getId() {
		return id;
	}

	public String getCatelogId() {
		return catelogId;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<Material> getMaterials() {
		return materials;
	}

	public ArrayList<Step> getSteps() {
		return steps;
	}
}
