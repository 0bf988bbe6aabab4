/*
 * Draws a coloured divider after each item of a RecyclerView. getItemOffsets reserves dividerPx to
 * the right of each item (horizontal lists) or below it (vertical lists). onDraw then paints a
 * rectangle of the same size into that reserved space, so both methods must pick the same side.
 */
package com.soldalio.dtmb.testbluy.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of dividerPx in the given colour after each item of a list laid out in that orientation
 * (LinearLayoutManager.HORIZONTAL or VERTICAL).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Any value other than LinearLayoutManager.HORIZONTAL is treated as vertical.
     */
    private final int orientation;
    private final int dividerPx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int dividerPx, int color) {
        this.orientation = orientation;
        this.dividerPx = dividerPx;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Only the right edge gets space, so the gap follows each item, including the last.
            outRect.set(0, 0, dividerPx, 0);
        } else {
            outRect.set(0, 0, 0, dividerPx);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Covers only the children attached right now, which are the items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The bar starts after the child's right margin. For example, right 300,
                // rightMargin 8 and dividerPx 2 give a bar from x = 308 to 310, as tall as the
                // child.
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, child.getTop(), left + dividerPx, child.getBottom(), paint);
            } else {
                // Mirrors the horizontal case: bottom 500, bottomMargin 0 and dividerPx 2 give a
                // bar from y = 500 to 502, as wide as the child.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + dividerPx, paint);
            }
        }
    }
}
