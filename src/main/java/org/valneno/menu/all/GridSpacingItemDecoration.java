/*
 * Adds gutters around grid cells so the outer edges and the gaps between cells all come to the
 * spacing value. It handles vertical and horizontal GridLayoutManager orientations, mirroring the
 * same rules across the axes. A cell spanning the whole row or column gets the full spacing on
 * both sides.
 */
package org.valneno.menu.all;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends  RecyclerView.ItemDecoration {

    /**
     * Gutter width in pixels; FavoriteActivity passes its dp8 dimension.
     */
    private int spacing;

    GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * @param outRect 用于指定View偏移尺寸的矩形
     * @param view 子View
     * @param parent RecyclerView
     * @param state RecyclerView的状态
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both casts assume the RecyclerView uses a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        //对应位置
        int position  = parent.getChildAdapterPosition(view);
        //获取一行多少个
        int spanCount = layoutManager.getSpanCount();
        //获取viewType
        parent.getAdapter().getItemViewType(position);
        int index;
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            //第一行
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position,spanCount) == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            if (layoutParams.getSpanSize() == spanCount) {// 独占一行
                outRect.left = spacing;
                outRect.right = spacing;
            } else {
                // Splits the gutter by span index so each pair of neighbours adds up to one
                // spacing. With 2 spans and spacing 8, index 0 gets left 8 and right 4, and index
                // 1 gets left 4 and right 8, giving 8 at both outer edges and 4 plus 4 between.
                index = spanCount - layoutParams.getSpanIndex();
                outRect.left = (int) (index / (float)spanCount * spacing);// 设置左偏移量
                outRect.right = (int) (spacing * (spanCount + 1) / (float)spanCount - outRect.left);// 默认，设置右偏移量
            }
        } else {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position,spanCount) == 0) { // 第一列
                outRect.left = spacing;
            }
            outRect.right = spacing;
            if (layoutParams.getSpanSize() == spanCount) {// 独占一列
                outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                // The same split runs along the vertical axis for horizontal grids.
                index = spanCount - layoutParams.getSpanIndex();
                outRect.top = (int) (index / (float)spanCount * spacing);// 设置上偏移量
                outRect.bottom = (int) (spacing * (spanCount + 1) / (float)spanCount - outRect.top);// 默认，设置下偏移量

            }
        }
    }
}
