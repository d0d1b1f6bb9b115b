package org.valneno.menu.all;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import org.valneno.business.NoteDataUtils;
import org.valneno.vo.Food;
import org.valneno.vo.Note;

/**
 * Edits the note of the Food passed in the "food" extra; notes are kept under the files dir.
 */
public class EditActivity extends AdActivity {
	EditText et;
	Food food;
	/**
	 * Whether the text was edited since the last save
	 */
	boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		et = findViewById(R.id.et);
		// Registered before setText below; loading the stored content is no change, so isChanged is
		// reset after it.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				isChanged = true;
			}
		});

		// The "food" extra must be present; without it the next line throws.
		food = (Food) getIntent().getSerializableExtra("food");
		String c = new NoteDataUtils().getContent(food.getId(), food.getCatelogId(), getFilesDir());
		et.setText(c);
		isChanged = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_save) {
			// Writes only when something changed, but the toast appears either way.
			if (isChanged) {
				// save
				String c = et.getText().toString();
				Note note = new Note();
				note.setContent(c);
				note.setFood(food);
				NoteDataUtils noteDataUtils = new NoteDataUtils();
				noteDataUtils.save(note, getFilesDir());

				isChanged = false;
			}
			Toast.makeText(this, "菜谱心得已保存", Toast.LENGTH_SHORT).show();
			return true;
		} else if (id == android.R.id.home) {
			// Up saves pending text before closing. isChanged is not reset because the activity
			// finishes.
			if (isChanged) {
				// save
				String c = et.getText().toString();
				Note note = new Note();
				note.setContent(c);
				note.setFood(food);
				NoteDataUtils noteDataUtils = new NoteDataUtils();
				noteDataUtils.save(note, getFilesDir());
			}

			finish();
			// Slide-right animation; it must follow finish to apply to this exit.
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
