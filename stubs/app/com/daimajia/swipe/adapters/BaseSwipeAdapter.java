/*
 * Stand-in for AndroidSwipeLayout's BaseSwipeAdapter: rows are made by generateView once and
 * filled by fillValues; in Mode.Single opening a row closes the one open before.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private SwipeItemMangerImpl.Mode mode = SwipeItemMangerImpl.Mode.Single;
    private SwipeLayout openLayout;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout opened) {
                    if (mode == SwipeItemMangerImpl.Mode.Single && openLayout != null && openLayout != opened) {
                        openLayout.close();
                    }
                    openLayout = opened;
                }
            });
        }
        // A reused row is filled as it is, without having its open or closed state set for the new
        // position, unlike the library's adapter, whose item manager updates a recycled row by
        // position before filling it.
        fillValues(position, v);
        return v;
    }
}
