/*
 * Shows the user's saved recipes in a two-column grid and lets them open, delete or clear them.
 * Favorites live in the private SharedPreferences file "favorite". Each key there is a catalog id,
 * and its value is a comma-separated list of food ids. onCreate turns these into a map, and
 * LoadDataTask resolves it off the main thread through DataLoader and hands the resulting Food
 * list to MyAdapter. Until that task finishes the adapter's list is null, so every reader of it
 * has to allow for that.
 */
package org.valneno.menu.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.valneno.menu.data.DataLoader;
import org.valneno.vo.Food;

public class FavoriteActivity extends AdActivity {

    private static String[] names = {"川菜", "湘菜", "粤菜", "闽菜", "浙菜", "鲁菜", "苏菜", "徽菜", "京菜", "豫菜", "晋菜", "赣菜",
            "湖北菜", "清真菜", "云南菜", "贵州菜", "新疆菜", "淮扬菜", "潮州菜", "客家菜", "香港美食", "台湾菜",
            "西餐", "日本料理", "韩国料理", "泰国菜", "意大利菜", "法国菜", "东南亚菜", "印度菜", "家常菜"};

    /**
     * The catalog keys onCreate looks up in the favorite preferences; a favorite stored under any
     * other key is not loaded here, though the clear action still removes it.
     */
    private static String[] catelogIds = {"0", "1", "2",
            "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23",
            "24", "25", "26", "27", "28", "29","100"};

    RecyclerView recyclerView;
    MyAdapter myAdapter;
    /**
     * Catalog id mapped to the food ids saved under it; filled in onCreate and passed as the
     * single argument of LoadDataTask.
     */
    Map<String, int[]> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerview);
        // Two spans per row; GridSpacingItemDecoration reads this span count to split the gutter
        // between columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
        recyclerView.setHasFixedSize(true);

        SharedPreferences sharedPreferences = getSharedPreferences("favorite",
                Context.MODE_PRIVATE);
        map.clear();
        for (String id : catelogIds) {
            String ids = sharedPreferences.getString(id, "");
            // An absent key and a list emptied by removeFavorite both read as the empty string, so
            // such catalogs get no map entry.
            if (!"".equals(ids)) {
                String[] idArr = ids.split(",");
                int[] newIds = new int[idArr.length];
                for (int i = 0; i < idArr.length; i++) {
                    // Integer.parseInt throws on any non-numeric piece, so the stored value must
                    // hold only integers separated by commas; for example "3,17,42" becomes {3,
                    // 17, 42}.
                    newIds[i] = Integer.parseInt(idArr[i]);
                }
                map.put(id, newIds);
            }
        }
        // The map is handed over as the task's only parameter; the result arrives later in
        // onPostExecute on the main thread.
        new LoadDataTask(this)
                .execute(map);

    }

    /**
     * Drops every occurrence of the food's id from its catalog's list and writes the rest back in
     * the same comma form. For example, removing 17 from "3,17,42" stores "3,42", and removing the
     * last id stores an empty string rather than deleting the key. When the catalog has no stored
     * list, nothing is written. Only the preferences change here; the caller updates the adapter.
     */
    private void removeFavorite(Food food) {
        SharedPreferences sharedPreferences = getSharedPreferences("favorite",
                Context.MODE_PRIVATE);
        String s = sharedPreferences.getString(food.getCatelogId(), "");
        if(!"".equals(s)){
            // 以当前保存的收藏为准，避免连续删除时使用过期数据
            String[] parts = s.split(",");
            int[] ints = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ints[i] = Integer.parseInt(parts[i]);
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ints.length; i++) {
                if (ints[i]== food.getId()){
                    continue;
                }
                // Commas go only between kept ids, so skipped ids leave no leading or doubled
                // separators.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(ints[i]);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(food.getCatelogId(),builder.toString());
            // apply writes to disk asynchronously, but later reads through the same
            // SharedPreferences see the new value at once.
            editor.apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow closes the screen with the same right-slide transition as the back
                // key.
                finish();
                overridePendingTransition(R.anim.view_move_right_show,
                        R.anim.view_move_right_hide);
                return true;
            case R.id.action_remove:
                new AlertDialog.Builder(this)
                        .setTitle("清空收藏夹")
                        .setMessage("确定要清空全部收藏菜谱吗？")
                        .setPositiveButton("清空", (dialog, which) -> {
                            SharedPreferences sharedPreferences = getSharedPreferences("favorite",
                                    Context.MODE_PRIVATE);
                            // Every key in the file is removed, including any outside catelogIds,
                            // not only the ones shown in the grid.
                            Set<String> strings = sharedPreferences.getAll().keySet();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            for (String s: strings
                            ) {
                                editor.remove(s);
                            }
                            editor.apply();
                            // The list is still null while LoadDataTask is loading.
                            if (myAdapter.getList() != null) {
                                myAdapter.getList().clear();
                            }
                            // The list is cleared in place, so the adapter must be told explicitly
                            // for the grid to empty.
                            myAdapter.notifyDataSetChanged();
                        }).setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();

                // Breaks instead of returning, so the clear item also reaches the superclass
                // handler.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; auto-repeat events from a held key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show,
                    R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Binds the Food list to grid cells; the list is null until LoadDataTask delivers it, and
     * getItemCount reports zero in that case.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<Food> list;

        public List<Food> getList() {
            return list;
        }

        public void setList(List<Food> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gv_item_favorite, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A signature built from the current time gives each bind a new cache key, so Glide
            // loads the asset again instead of reusing an earlier result.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(System.currentTimeMillis()));
            // Images are read from the app's assets by catalog folder, e.g. catalog "3" with image
            // "12" loads android_asset/3/12.jpg.
            Glide.with(FavoriteActivity.this)
                    .applyDefaultRequestOptions(options)
                    .load("file:///android_asset/" + list.get(position).getCatelogId() + "/"
                            + list.get(position).getImg() + ".jpg").into(holder.ivLogo);
            holder.tvTitle.setText(list.get(position).getTitle());
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(FavoriteActivity.this,
                        FoodActivity.class);
                // The Food is passed whole as the "food" extra, which FoodActivity reads back as a
                // Serializable.
                intent.putExtra("food", list.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show,
                        R.anim.view_move_left_hide);
            });
            holder.itemView.setOnLongClickListener(v -> {
                new AlertDialog.Builder(FavoriteActivity.this)
                        .setTitle(R.string.edit)
                        .setMessage(R.string.delete_confirm)
                        .setPositiveButton(R.string.delete, (dialog, which) -> {
                            // The stored list is updated first, then the row leaves the in-memory
                            // list; e.g. deleting position 1 of five rows leaves four and rebinds
                            // positions 1 to 3.
                            removeFavorite(list.get(position));
                            myAdapter.getList().remove(position);
                            myAdapter.notifyItemRemoved(position);
                            // 重新绑定后面的项，使其点击事件使用新的位置
                            myAdapter.notifyItemRangeChanged(position, myAdapter.getList().size() - position);
                            dialog.dismiss();
                        }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create().show();
                return true;
            });
        }


        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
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
     * Static and holding the activity only weakly, so a pending load does not keep a closed screen
     * in memory; if the activity is gone when the result arrives, the result is dropped.
     */
    private static class LoadDataTask extends AsyncTask<Map<String, int[]>, Void, ArrayList<Food>> {

        DataLoader dataLoader;
        private WeakReference<Activity> weakAty;

        LoadDataTask(Activity activity) {
            weakAty = new WeakReference<>(activity);
            dataLoader = new DataLoader();
        }

        @Override
        protected ArrayList<Food> doInBackground(Map<String, int[]>... maps) {
            // Only the first map is read; onCreate passes exactly one.
            return dataLoader.getFavorites(maps[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Food> result) {
            // The cast relies on the task being started by FavoriteActivity, as onCreate does.
            FavoriteActivity aty = (FavoriteActivity) weakAty.get();
            if (aty != null) {
                // Replaces the null list, after which the long-press and clear handlers have a
                // list to work on.
                aty.myAdapter.setList(result);
                aty.myAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

}
