/*
 * Lists saved food notes in a single-column grid and reloads them on every onResume, so edits made
 * in other screens appear. LoadDataTask reads the notes from the files directory off the main
 * thread, passes them through DataLoader and hands the result to MyAdapter. Each row shows the
 * food's asset image, its title and the note text; a tap opens FoodActivity for that food, and a
 * long press asks before deleting the note from storage and from the list.
 */
package org.valneno.menu.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.valneno.business.NoteDataUtils;
import org.valneno.menu.data.DataLoader;
import org.valneno.vo.Food;
import org.valneno.vo.Note;

public class EditListActivity extends AdActivity {
	RecyclerView recyclerView;
	NoteDataUtils noteDataUtils;
	MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_list);
		noteDataUtils = new NoteDataUtils();

		ActionBar bar = getSupportActionBar();
		// Throws if the theme gives this activity no action bar.
		Objects.requireNonNull(bar);
		bar.setDisplayHomeAsUpEnabled(true);


		recyclerView = findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

		myAdapter = new MyAdapter();
		recyclerView.setAdapter(myAdapter);
		// The decoration adds 8dp spacing between items.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
		recyclerView.setHasFixedSize(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new task is created each time because an AsyncTask instance can be executed only once.
		LoadDataTask loadDataTask = new LoadDataTask(this);
		loadDataTask.execute(getFilesDir());
	}

	/**
	 * Static, and holding the activity through a WeakReference, so a pending task does not keep a
	 * finished activity alive; if the activity has been collected, the results are dropped.
	 */
	private static class LoadDataTask extends AsyncTask<File, Void, ArrayList<Note>> {
		private WeakReference<Activity> weakAty;
		DataLoader dataLoader;

		LoadDataTask(Activity activity) {
			weakAty = new WeakReference<>(activity);
			dataLoader = new DataLoader();
		}

		@Override
		protected ArrayList<Note> doInBackground(File... files) {
			NoteDataUtils noteDataUtils = new NoteDataUtils();
			// Reads notes from the directory given to execute, here the files dir.
			ArrayList<Note> noteList = noteDataUtils.getNotes(files[0]);
			// The adapter reads getFood() of every entry, so the list returned here must carry
			// each note's food.
			return dataLoader.getNoteFoods(noteList);
		}

		@Override
		protected void onPostExecute(ArrayList<Note> noteList) {
			// The cast requires that the task was constructed with an EditListActivity.
			EditListActivity aty = (EditListActivity) weakAty.get();
			if (aty != null) {
				aty.myAdapter.setList(noteList);
				aty.myAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(noteList);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the action bar shows no menu items.
		return true;
	}

	class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
		/**
		 * Null until the first load finishes; getItemCount treats that as an empty list.
		 */
		private List<Note> list;

		public List<Note> getList() {
			return list;
		}

		public void setList(List<Note> list) {
			this.list = list;
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			ImageView ivLogo;
			TextView tvTitle, tvContent;

			ViewHolder(View itemView) {
				super(itemView);
				ivLogo = itemView.findViewById(R.id.iv_logo);
				tvTitle = itemView.findViewById(R.id.tv_title);
				tvContent = itemView.findViewById(R.id.tv_content);
			}
		}

		@NonNull
		@Override
		public MyAdapter.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_note, parent, false);
			return new ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, final int position) {
			// A signature built from the current time gives each bind a new cache key, so Glide
			// reloads the image instead of reusing a cached one.
			RequestOptions requestOptions = new RequestOptions()
					.signature(new ObjectKey(System.currentTimeMillis()));
			Glide.with(EditListActivity.this)
					.applyDefaultRequestOptions(requestOptions)
					.load("file:///android_asset/" + list.get(position).getFood().getCatelogId() + "/" + list.get(position).getFood().getImg() + ".jpg")
					.into(holder.ivLogo);
			holder.tvTitle.setText(list.get(position).getFood().getTitle());
			holder.tvContent.setText(list.get(position).getContent());
			// position is captured by these listeners, which is why the deletion below rebinds the
			// rows that follow it.
			holder.itemView.setOnClickListener(view -> {
				Intent intent = new Intent(EditListActivity.this, FoodActivity.class);
				Food f = list.get(position).getFood();
				intent.putExtra("food", f);
				EditListActivity.this.startActivity(intent);

				EditListActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			});
			holder.itemView.setOnLongClickListener(view -> {
				new AlertDialog.Builder(EditListActivity.this)
						.setTitle(R.string.edit)
						.setMessage(R.string.delete_confirm)
						.setPositiveButton(R.string.delete, (dialog, which) -> {
							// The note is removed from storage before it is removed from the
							// in-memory list, and then the adapter is told which row went.
							Note n = list.get(position);
							noteDataUtils.remove(n, getFilesDir());

							list.remove(position);
							notifyItemRemoved(position);
							// rebind the following rows so their captured positions stay valid
							notifyItemRangeChanged(position, list.size() - position);

							dialog.dismiss();
						})
						.setNegativeButton(R.string.cancel, (dialog, which) -> {
							dialog.dismiss();
						})
						.create().show();
				return true;
			});
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}
	}
}
