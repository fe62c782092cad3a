package video.studio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import video.studio.utlity.AdHelper;

/** The device's and the user's part in the tests: the device set up, time run, taps and presses. */
final class TestSupport {
    static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), "Facebook Downloader");
    }

    /**
     * A device as the app finds one: Android's URL connections (OkHttp's, which accept a request
     * body without setDoOutput), which throw on a thread whose StrictMode policy forbids the network,
     * as Android's policy for the main thread does; an Android id, and the app's process-wide flags
     * as at start.
     */
    static void newDevice() {
        if (System.getProperty("test.androidUrlConnections") == null) {
            OkUrlFactory android = new OkUrlFactory(new OkHttpClient());
            URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    if ((StrictMode.getThreadPolicyMask() & 1 << 2) != 0 // StrictMode's DETECT_THREAD_NETWORK
                            && !"localhost".equals(url.getHost())) { // the tests' own calls to the stand-in
                        throw new NetworkOnMainThreadException();
                    }
                    return android.open(url);
                }

                @Override
                protected int getDefaultPort() {
                    return protocol.equals("https") ? 443 : 80;
                }
            });
            System.setProperty("test.androidUrlConnections", "installed");
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeathOnNetwork().build());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        AdHelper.introFromMain = false;
        AdHelper.autoDownloadOn = false;
        AdHelper.introFromSplash = false;
        AdHelper.nextScreenOpened = false;
        AdHelper.interstitialState = "load";
        try { // each test's device has its own storage folder, which FileProvider would keep from the first
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The user's answer to the app's pending storage permission request, Allow or Deny, handed
     * back as Android hands it.
     */
    static void answerStoragePermission(Activity activity, boolean allow) {
        Intent request = nextStartedActivity(activity);
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            throw new AssertionError("no permission request but " + request);
        }
        if (allow) {
            grantStorage();
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        idle(0);
    }

    /** The intent with which the launcher starts the manifest's launcher activity. */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("video.studio");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        return intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle(100);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen the activity starts next, once it has. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor("the next screen", () -> (started[0] = nextStartedActivity(activity)) != null);
        return started[0];
    }

    /** The splash's language dialog, once it shows. */
    static Dialog languageDialog() throws InterruptedException {
        waitFor("the language dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvLanguageList) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void chooseLanguage(int position) throws InterruptedException {
        tap((RecyclerView) languageDialog().findViewById(R.id.rvLanguageList), position);
    }

    /** The texts a user sees on the view's screen, in layout order. */
    static java.util.List<String> visibleTexts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view.isShown() && view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** A tap, a while after any earlier one (so that it isn't the second of a double tap). */
    static void tap(RecyclerView list, int position) {
        idle(ViewConfiguration.getDoubleTapTimeout() + 100);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    static void longPress(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        long later = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
