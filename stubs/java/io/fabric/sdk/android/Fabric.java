package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's start-up call (its services are not served here): it only notes which kits
 * the app starts.
 */
public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", "started with " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
