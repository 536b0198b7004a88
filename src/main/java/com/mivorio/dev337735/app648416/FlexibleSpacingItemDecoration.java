/*
 * Turns the dp spacing into pixels once, then gives each cell insets from its column, so the outer
 * gutters and the gaps between cells all come to the spacing.
 */
package com.mivorio.dev337735.app648416;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid by a number of dp, around the edges and between the cells, the same
 * for every column.
 */
public class FlexibleSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private final int spacing;

    public FlexibleSpacingItemDecoration(Context context, float spacingDp)
    {
        // For example, 4 dp on a density of 2 rounds to 8 px.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Works only with a GridLayoutManager; any other manager fails the cast.
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // Assumes every item takes one span, so the column is the position modulo the span count.
        int column = position % columns;

        // Each column gives up the same width: spacing * (columns + 1) / columns
        outRect.left = spacing - column * spacing / columns;
        // With 8 px and 3 columns: column 0 gets left 8 and right 2, column 1 left 6 and right 5,
        // column 2 left 3 and right 8. Each inner gap is 2+6 or 5+3, so 8 px.
        outRect.right = (column + 1) * spacing / columns;
        // Only the first row gets a top inset; each row below takes its gap from the bottom inset
        // of the row above.
        outRect.top = (position < columns) ? spacing : 0;
        outRect.bottom = spacing;
    }
}
