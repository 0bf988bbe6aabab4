package com.soldalio.dtmb.testbluy.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid evenly (all in dp): gapHorizontal between columns, gapVertical between rows,
 * sectionEdgeHPadding at the left and right edges, sectionEdgeVPadding above the first row and below the last.
 * Full-width items (headers, footers) get no space.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other layout managers get no space.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = manager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION marks a view on its way out. An item spanning all columns is full-width.
        if (position == RecyclerView.NO_POSITION || params.getSpanSize() == spanCount) {
            return;
        }
        // dp to px: 8 dp at density 3 is 24 px.
        float density = parent.getResources().getDisplayMetrics().density;
        float gapH = gapHorizontalDp * density;
        float edgeH = sectionEdgeHPaddingDp * density;
        float edgeV = sectionEdgeVPaddingDp * density;
        // Each cell takes the same share of the row's spaces; column i starts edgeH + i * (gapH - share) from its left.
        float share = (2 * edgeH + (spanCount - 1) * gapH) / spanCount;
        float left = edgeH + params.getSpanIndex() * (gapH - share);
        // With 3 columns, edgeH 10 and gapH 8, share is 12. The columns get left/right 10/2, 6/6
        // and 2/10, so each gap is 2 + 6 = 8 and every cell gives up 12. Each side is rounded on
        // its own, so a gap can be 1 px off.
        outRect.left = Math.round(left);
        outRect.right = Math.round(share - left);
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        // Rows are span groups. edgeV goes above the first row and below the row of the adapter's
        // last item, and gapVertical above every other row.
        int row = lookup.getSpanGroupIndex(position, spanCount);
        int lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        outRect.top = Math.round(row == 0 ? edgeV : gapVerticalDp * density);
        outRect.bottom = row == lastRow ? Math.round(edgeV) : 0;
    }
}
