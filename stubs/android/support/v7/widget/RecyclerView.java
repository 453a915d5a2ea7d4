package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for recyclerview-v7's RecyclerView, which no registry reached here serves: a scrolling
 * list that creates and binds a view for every item of its adapter and has its layout manager lay
 * them out. It recycles nothing. Called members only.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout content;
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    private void populate() {
        content.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        List<View> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // viewType is always 0 in this stub, and getItemViewType is never asked, unlike the
            // library. Every item is also created at once.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        layoutManager.layoutItems(content, items);
    }

    public abstract static class Adapter {

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** This list recycles no holder, so each one keeps the item it was bound to either way. */
        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    public abstract static class LayoutManager {

        /** Places the bound item views, in adapter order, in the list's scrolling column. */
        abstract void layoutItems(LinearLayout column, List<View> items);
    }
}
