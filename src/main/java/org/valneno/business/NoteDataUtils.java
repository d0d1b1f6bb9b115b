package org.valneno.business;

import org.valneno.vo.Food;
import org.valneno.vo.Note;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Keeps each note as a text file in the folder "notes" of the given dir, named
 * "catelogId_foodId" after its recipe.
 */
public class NoteDataUtils {
	private static final String FOLDER = "notes";

	private File file(int foodId, String catelogId, File dir) {
		return new File(new File(dir, FOLDER), catelogId + "_" + foodId);
	}

	public void save(Note note, File dir) {
		File file = file(note.getFood().getId(), note.getFood().getCatelogId(), dir);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(note.getContent().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the note's text, or "" where the recipe has none
	 */
	public String getContent(int foodId, String catelogId, File dir) {
		File file = file(foodId, catelogId, dir);
		if (!file.exists()) {
			return "";
		}
		try (Scanner scanner = new Scanner(new FileInputStream(file), "UTF-8")) {
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Every saved note; each Food holds only the id and catalog id of its file name.
	 */
	public ArrayList<Note> getNotes(File dir) {
		ArrayList<Note> notes = new ArrayList<>();
		File[] files = new File(dir, FOLDER).listFiles();
		if (files == null) {
			return notes;
		}
		for (File file : files) {
			String name = file.getName();
			int split = name.lastIndexOf('_');
			String catelogId = name.substring(0, split);
			int foodId = Integer.parseInt(name.substring(split + 1));
			Note note = new Note();
			note.setFood(new Food(foodId, catelogId, null, null, null, null));
			note.setContent(getContent(foodId, catelogId, dir));
			notes.add(note);
		}
		return notes;
	}

	public void remove(Note note, File dir) {
		file(note.getFood().getId(), note.getFood().getCatelogId(), dir).delete();
	}
}
