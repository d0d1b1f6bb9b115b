/*
 * Displays one recipe as a generated HTML page in a WebView and offers favoriting, editing and
 * sharing from the action bar. The Food arrives serialized in the launching intent and is kept in
 * a field for every later step. Each time the activity resumes, loadData combines the recipe with
 * its saved note and reloads the page. The favorite state uses the same per-catalog comma lists in
 * the "favorite" preferences that the favorites grid reads and edits. Sharing renders the whole
 * page into a bitmap, saves it and hands it to a system chooser.
 */
package org.valneno.menu.all;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

import org.valneno.business.NoteDataUtils;
import org.valneno.business.ScreenShot;
import org.valneno.vo.Food;
import org.valneno.vo.Material;
import org.valneno.vo.Step;

public class FoodActivity extends AdActivity {
    WebView webView;
    Food food;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // Every other method dereferences food, so the launching intent must carry a Food under
        // the "food" extra.
        food = (Food) getIntent().getSerializableExtra("food");
        webView = findViewById(R.id.webView1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding in onResume refreshes the page each time the activity returns to the
        // foreground, including after coming back from the edit screen.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        NoteDataUtils data = new NoteDataUtils();
        // The note is looked up by food id and catalog id under the app's private files directory.
        String note = data.getContent(food.getId(), food.getCatelogId(), getFilesDir());
        //把food解析成一个Html网页，方便作为内容显示到webView里面
        StringBuilder html = new StringBuilder();

        // The page has four parts in order: a header with the main image and title, the note, the
        // ingredient table and the illustrated steps. Images come from the catalog's asset folder,
        // e.g. catalog "3" with image "12" points at android_asset/3/12.jpg.
        html.append("<li><img src=\"");
        html.append("file:///android_asset/").append(food.getCatelogId())
                .append("/").append(food.getImg()).append(".jpg");
        html.append("\"><h4>").append(food.getTitle()).append("</h4> <div class=\"clear\"></div></li>");

        html.append("<article><div class=\"title\"><h3>")
                .append(getString(R.string.w_note))
                .append("</h3><div class=\"clear\"></div></div><div style=\"padding:16px\">")
                .append(note.replaceAll("\n", "<br/>"))//把\n换成<br/>才能显示换行
                .append("</div></article>");
        html.append("<article><div class=\"title\"><h3>")
                .append(getString(R.string.w_tip2))
                .append("</h3><div class=\"clear\"></div></div><div class=\"material\"><table><tbody>");
        // One table row per ingredient, name first and amount second.
        for (Material material : food.getMaterials()) {
            html.append("<tr><td><strong>").append(material.getName())
                    .append("</strong></td><td><strong>")
                    .append(material.getAmount())
                    .append("</strong></td></tr>");
        }
        html.append("</tbody></table></div></article>");

        html.append("<article><div class=\"title\"><h3>")
                .append(getString(R.string.w_step))
                .append("</h3><div class=\"clear\"></div></div><div class=\"img_text\"><ul>");
        // Each step becomes a list item with its own image from the same catalog folder and its
        // text as a heading.
        for (Step step : food.getSteps()) {
            html.append("<li><img src=\"");
            html.append("file:///android_asset/").append(food.getCatelogId())
                    .append("/").append(step.getImg()).append(".jpg");
            html.append("\"><h4>").append(step.getStr()).append("</h4> <div class=\"clear\"></div></li>");
        }
        html.append("</ul></div></article>");

        StringBuilder htmlBuilder = new StringBuilder();
        // Wraps the body in a full document that declares UTF-8, matching the encoding given to
        // the WebView, and links main.css from the assets.
        htmlBuilder.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                .append("<title>").append(food.getTitle()).append("</title>").append("<link href=\"")
                .append("file:///android_asset/main.css").append("\" rel=\"stylesheet\" type=\"text/css\">")
                .append("</head><body>").append(html.toString()).append("</body></html>");
        webView.loadDataWithBaseURL("http://www.google.com", htmlBuilder.toString(), "text/html", "UTF-8", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.testing, menu);
        // Shows the filled favorite icon when this food's id appears in its catalog's list, e.g.
        // stored "5,9" with id 9. An empty or absent list keeps the menu's default icon.
        SharedPreferences sharedPreferences = getSharedPreferences("favorite", Context.MODE_PRIVATE);
        String ids = sharedPreferences.getString(food.getCatelogId(), "");
        if("".equals(ids)){
            return true;
        }
        String[] split = ids.split(",");
        for (String s: split
        ) {
            // parseInt throws on any non-numeric piece of the stored list.
            if (Integer.parseInt(s) == food.getId()){
                MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
                favoriteItem.setIcon(R.drawable.ic_favorite);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favorite) {
            SharedPreferences sp =
                    getSharedPreferences("favorite", Context.MODE_PRIVATE);
            // Adds the id to the catalog's list: "" becomes "9" and "5" becomes "5,9". When the id
            // is already present, the handler returns early with nothing written or shown.
            String id_s = sp.getString(food.getCatelogId(), "");
            if (!id_s.equals("")) {
                String[] split = id_s.split(",");
                for (String s : split) {
                    if (s.equals(String.valueOf(food.getId()))) {
                        //已收藏
                        return true;
                    }
                }
                id_s += ("," + food.getId());
            } else {
                id_s += food.getId();
            }
            SharedPreferences.Editor editor =
                    getSharedPreferences("favorite", Context.MODE_PRIVATE).edit();
            editor.putString(food.getCatelogId(), id_s);
            editor.apply();
            Toast.makeText(this, "已添加到收藏夹", Toast.LENGTH_SHORT).show();
            // This handler only ever adds; removing a favorite happens through removeFavorite on
            // the favorites screen.
            item.setIcon(R.drawable.ic_favorite);
            return true;
        }
        if (id == R.id.action_edit) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("food",food);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show,
                    R.anim.view_move_left_hide);
            return true;
        }

        if(id == R.id.action_share){
            // 1.获取WebView内容的宽高（webView.getWidth()只能拿到屏幕宽度,需要按下面的方式计算createBitmap时的宽高）
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            // 2.获取WebView的显示内容
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            // The bitmap covers the full measured page at four bytes per pixel, so a 1080 by 8000
            // page needs about 34.6 million bytes.
            Bitmap b1 = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b1);
            Paint paint = new Paint();
            canvas.drawBitmap(b1, 0, webView.getMeasuredHeight(), paint);
            webView.draw(canvas);
            // 3.保存截屏
            File file = ScreenShot.saveImage(b1, "images");
            shareImage(file);
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show,
                    R.anim.view_move_right_hide);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On Android N and later the image is first inserted into MediaStore and shared by the content
     * URI it returns, because those versions can reject file URIs passed to other apps. Older
     * versions share the file URI directly.
     */
    private void shareImage(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        file.getAbsolutePath(), file.getName(), "share image"));
            } catch (FileNotFoundException e) {
                Toast.makeText(FoodActivity.this, "", Toast.LENGTH_SHORT).show();
                uri = null;
            }
        } else {
            uri = Uri.fromFile(file);
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("image/*");//分享发送的数据类型
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser makes the user pick the receiving app each time instead of using a default.
        share_intent = Intent.createChooser(share_intent, "share");
        startActivity(share_intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the favorites screen, only the first back press is handled, and it finishes with
        // the right-slide transition.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show,
                    R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
