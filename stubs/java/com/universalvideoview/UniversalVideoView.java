package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for UniversalVideoView, which no registry serves: Android's own VideoView, whose start,
 * pause, stopPlayback, setVideoPath, setMediaController and setOnCompletionListener the app uses.
 */
public class UniversalVideoView extends VideoView {
    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
