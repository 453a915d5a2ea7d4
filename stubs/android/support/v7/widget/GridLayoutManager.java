package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Stand-in for recyclerview-v7's GridLayoutManager (see RecyclerView): rows of spanCount equal
 * cells, each holding one item view with its own layout params.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final Context context;
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    void layoutItems(LinearLayout column, List<View> items) {
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % spanCount == 0) {
                row = new LinearLayout(context);
                // A short last row keeps the same cell width as the full rows.
                row.setWeightSum(spanCount);
                column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Each item sits in its own FrameLayout cell here, unlike the library, which adds item
            // views to the RecyclerView directly.
            FrameLayout cell = new FrameLayout(context);
            cell.addView(items.get(i));
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
