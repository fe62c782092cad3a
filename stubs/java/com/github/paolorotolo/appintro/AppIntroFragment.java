package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * Stand-in for AppIntro 4.2's page (4.1.0, the only served version, lacks SliderPage): shows the
 * slide's image, title and text on its background colour.
 */
public class AppIntroFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IMAGE = "image";
    private static final String BG_COLOR = "bg_color";

    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, page.getTitle());
        args.putCharSequence(DESCRIPTION, page.getDescription());
        args.putInt(IMAGE, page.getImageDrawable());
        args.putInt(BG_COLOR, page.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(48, 48, 48, 48);
        page.setBackgroundColor(args.getInt(BG_COLOR));

        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt(IMAGE));
        page.addView(image);

        TextView title = new TextView(getContext());
        title.setText(args.getCharSequence(TITLE));
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        page.addView(title);

        TextView description = new TextView(getContext());
        description.setText(args.getCharSequence(DESCRIPTION));
        description.setTextColor(Color.WHITE);
        description.setTextSize(16);
        description.setGravity(Gravity.CENTER);
        page.addView(description);
        return page;
    }
}
