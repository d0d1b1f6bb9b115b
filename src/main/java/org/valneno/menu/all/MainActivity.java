/*
 * Lists the bundled recipes in a two-column grid and opens one on tap. onCreate attaches an empty
 * adapter, then LoadDataTask reads every recipe through DataLoader off the main thread and swaps
 * the adapter's list in one step. Each bound row loads its picture from the app's assets and
 * starts FoodActivity with its Food. The options menu leads to FavoriteActivity or
 * EditListActivity, both with the same slide transition.
 */
package org.valneno.menu.all;

import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.valneno.menu.data.DataLoader;
import org.valneno.vo.Food;

/**
 * The launcher: a grid of every bundled recipe. The menu opens the favorites and the notes.
 */
public class MainActivity extends AdActivity {
    /**
     * Created with the activity, so LoadDataTask can reach it through the activity once loading
     * ends.
     */
    MyAdapter myAdapter = new MyAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(myAdapter);
        // The spacing comes from the dp8 dimension, already converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
        // Started after the adapter is set; until it delivers, the grid shows no items.
        new LoadDataTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // One branch serves both items; the target class is picked by the same id.
        if (id == R.id.action_favorite || id == R.id.action_edit) {
            startActivity(new Intent(this, id == R.id.action_favorite ? FavoriteActivity.class : EditListActivity.class));
            // Called right after startActivity so the slide replaces the default transition.
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<Food> list = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gv_item_favorite, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Food food = list.get(position);
            Glide.with(MainActivity.this)
                    .load("file:///android_asset/" + food.getCatelogId() + "/" + food.getImg() + ".jpg")
                    .into(holder.ivLogo);
            holder.tvTitle.setText(food.getTitle());
            // Set on each bind, so a recycled row opens the recipe it now shows, not an earlier
            // one.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(MainActivity.this, FoodActivity.class);
                // Food is Serializable, which is how it fits in the extra.
                intent.putExtra("food", food);
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvTitle;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Static with a WeakReference, as in the other lists; the result is dropped if the activity
     * is gone.
     */
    private static class LoadDataTask extends AsyncTask<Void, Void, ArrayList<Food>> {
        private final WeakReference<Activity> weakAty;

        LoadDataTask(Activity activity) {
            weakAty = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<Food> doInBackground(Void... voids) {
            // A missing or malformed foods.json makes getFoods throw IllegalStateException on this
            // background thread.
            return new DataLoader().getFoods();
        }

        @Override
        protected void onPostExecute(ArrayList<Food> result) {
            MainActivity aty = (MainActivity) weakAty.get();
            if (aty != null) {
                // The list is replaced rather than filled, so a full notify is used.
                aty.myAdapter.list = result;
                aty.myAdapter.notifyDataSetChanged();
            }
        }
    }
}
