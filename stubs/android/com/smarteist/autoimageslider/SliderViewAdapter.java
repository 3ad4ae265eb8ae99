// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which isn't served here:
// the adapter a SliderView takes its pages from; notifyDataSetChanged refreshes the views showing it.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    private final List<SliderView> views = new ArrayList<>();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    public void notifyDataSetChanged() {
        for (SliderView view : views) view.refresh();
    }

    void attach(SliderView view) {
        if (!views.contains(view)) views.add(view);
    }

    void detach(SliderView view) {
        views.remove(view);
    }

    public static class ViewHolder {
        final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
