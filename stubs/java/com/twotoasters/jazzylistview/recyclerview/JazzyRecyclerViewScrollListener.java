/*
 * Stand-in for JazzyListView's RecyclerView listener, which Maven Central does not serve: items
 * that scroll into view turn in about their vertical axis. Every effect but 0 (none) plays this
 * one turn.
 */
package com.twotoasters.jazzylistview.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int transitionEffect;
    private int firstShown = -1;
    private int lastShown = -1;

    public void setTransitionEffect(int transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (transitionEffect != 0 && firstShown != -1 && (position < firstShown || position > lastShown)) {
                child.setRotationY(dx + dy > 0 ? 90 : -90);
                child.animate().rotationY(0).setDuration(300).start();
            }
        }
        firstShown = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        lastShown = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
    }
}
