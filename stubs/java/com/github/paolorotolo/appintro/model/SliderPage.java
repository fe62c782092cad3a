package com.github.paolorotolo.appintro.model;

/**
 * Stand-in for AppIntro 4.2's slide description (4.1.0, the only served version, lacks it): the
 * title, text, image and background colour of one intro page.
 */
public class SliderPage {
    private CharSequence title;
    private CharSequence description;
    private int imageDrawable;
    private int bgColor;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
