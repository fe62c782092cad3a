package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the auto image slider's slide (no registry serves that library): an image loaded
 * from a URL by Glide, a description line over it, and a click listener.
 */
public class DefaultSliderView extends FrameLayout {
    public interface OnSliderClickListener {
        void onSliderClick(DefaultSliderView sliderView);
    }

    private final ImageView image;
    private final TextView description;
    private OnSliderClickListener onSliderClickListener;

    public DefaultSliderView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        description = new TextView(context);
        description.setVisibility(GONE);
        addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(DefaultSliderView.this);
                }
            }
        });
    }

    public void setImageUrl(String imageUrl) {
        Glide.with(getContext()).load(imageUrl).into(image);
    }

    public void setDescription(String text) {
        description.setText(text);
        description.setVisibility(text.isEmpty() ? GONE : VISIBLE);
    }

    public void setDescriptionTextColor(int color) {
        description.setTextColor(color);
    }

    public void setOnSliderClickListener(OnSliderClickListener onSliderClickListener) {
        this.onSliderClickListener = onSliderClickListener;
    }
}
