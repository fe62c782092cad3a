package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the auto image slider's layout (no registry serves that library): shows one of its
 * slides at a time and, while on screen, turns to the next one every scroll time, back to the
 * first after the last.
 */
public class SliderLayout extends FrameLayout {
    private int scrollTimeInSec = 2;
    private int current = 0;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show((current + 1) % getChildCount());
            }
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollTimeInSec(int scrollTimeInSec) {
        this.scrollTimeInSec = scrollTimeInSec;
    }

    public void addSliderView(DefaultSliderView sliderView) {
        addView(sliderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(current);
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turn, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
