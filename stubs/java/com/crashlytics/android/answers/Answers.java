package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics Answers, an analytics service that no registry serves: it records each
 * event in the device log instead of sending it.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view " + event);
    }
}
