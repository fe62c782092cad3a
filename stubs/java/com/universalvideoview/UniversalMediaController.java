package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * Stand-in for UniversalVideoView's controller, which no registry serves: Android's own
 * MediaController, handed to the video view.
 */
public class UniversalMediaController extends MediaController {
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
