package org.valneno.menu.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valneno.vo.Food;
import org.valneno.vo.Material;
import org.valneno.vo.Note;
import org.valneno.vo.Step;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

/**
 * Reads the bundled recipes from assets/foods.json, which an APK holds on its class path. Every
 * call reads the file again, so callers run it off the UI thread.
 */
public class DataLoader {

	public ArrayList<Food> getFoods() {
		ArrayList<Food> foods = new ArrayList<>();
		try (InputStream in = DataLoader.class.getResourceAsStream("/assets/foods.json");
			 Scanner scanner = new Scanner(in, "UTF-8")) {
			JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				ArrayList<Material> materials = new ArrayList<>();
				JSONArray m = o.getJSONArray("materials");
				for (int j = 0; j < m.length(); j++) {
					materials.add(new Material(m.getJSONObject(j).getString("name"), m.getJSONObject(j).getString("amount")));
				}
				ArrayList<Step> steps = new ArrayList<>();
				JSONArray s = o.getJSONArray("steps");
				for (int j = 0; j < s.length(); j++) {
					steps.add(new Step(s.getJSONObject(j).getString("img"), s.getJSONObject(j).getString("str")));
				}
				foods.add(new Food(o.getInt("id"), o.getString("catelogId"), o.getString("img"),
						o.getString("title"), materials, steps));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("assets/foods.json", e);
		}
		return foods;
	}

	/**
	 * @param favorites catalog id -> ids of the favorite recipes in that catalog
	 */
	public ArrayList<Food> getFavorites(Map<String, int[]> favorites) {
		ArrayList<Food> result = new ArrayList<>();
		for (Food food : getFoods()) {
			int[] ids = favorites.get(food.getCatelogId());
			if (ids != null) {
				for (int id : ids) {
					if (id == food.getId()) {
						result.add(food);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Gives each note its whole recipe; a note whose recipe is no longer bundled is left out.
	 */
	public ArrayList<Note> getNoteFoods(ArrayList<Note> notes) {
		ArrayList<Food> foods = getFoods();
		ArrayList<Note> result = new ArrayList<>();
		for (Note note : notes) {
			for (Food food : foods) {
				if (food.getId() == note.getFood().getId() && food.getCatelogId().equals(note.getFood().getCatelogId())) {
					note.setFood(food);
					result.add(note);
					break;
				}
			}
		}
		return result;
	}
}
