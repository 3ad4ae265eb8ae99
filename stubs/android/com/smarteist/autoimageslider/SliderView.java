// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which isn't served here:
// shows one page of its adapter at a time and, once auto-cycle is started, moves to the next page
// every scroll interval, wrapping round.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;
    private long intervalMs = 2000;
    private boolean cycling;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations transformAnimation;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                position = (position + 1) % adapter.getCount();
                refresh();
            }
            postDelayed(this, intervalMs);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        if (this.adapter != null) this.adapter.detach(this);
        this.adapter = adapter;
        adapter.attach(this);
        holder = null;
        position = 0;
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        removeAllViews();
        int count = adapter.getCount();
        if (count == 0) return;
        if (position >= count) position = 0;
        if (holder == null) holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    /**
     * Only stored: pages switch with no transform here, while the library's SliderView animates
     * page changes with the chosen transformation.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void setScrollTimeInSec(int seconds) {
        intervalMs = seconds * 1000L;
    }

    public void startAutoCycle() {
        cycling = true;
        removeCallbacks(next);
        postDelayed(next, intervalMs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
