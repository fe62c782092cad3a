/*
 * Exercises app rules under Robolectric on a fresh device from TestSupport: it compares file-size
 * text from both main screens, steps the shared rate-dialog counter through both screens, switches
 * the saved language through LocaleHelper, drives ConfirmDialog through a small host activity that
 * records the callbacks, and measures ProportionalImageView against bitmaps of known sizes. Dialog
 * checks read the latest dialog from ShadowDialog, so each step must show its dialog before the
 * next button tap.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import video.studio.ui.ConfirmDialog;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.LocaleHelper;
import video.studio.utlity.ProportionalImageView;

/** The rules the screens rest on: file sizes, launch counts, the saved language, dialogs and views. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application context, used as the base context for the locale wrappers and
     * for building the view and its bitmaps' resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.newDevice();
    }

    @Test
    public void fileSizesAreShownInTheLargestUnitBelowATerabyte() {
        // Fixes the default locale so the formatted numbers do not depend on the machine running
        // the test.
        Locale.setDefault(Locale.US);
        // Both main screens must format each size the same way; the cases sit at unit boundaries:
        // 1048575 is one byte under 1 Mb, 1048576 is exactly 1 Mb and 1099511627776 is exactly 1
        // Tb.
        for (long[] size : new long[][]{{512}, {1048575}, {1048576}, {3L << 29}, {1099511627776L}}) {
            assertEquals(MainActivity1.formatFileSize(size[0]), MainActivity.formatFileSize(size[0]));
        }
        assertEquals("0.50 Kb", MainActivity1.formatFileSize(512));
        // 1048575 / 1024 = 1023.999..., which rounds to 1024.00 at two decimals, yet stays in Kb
        // because the value is still under 1048576.
        assertEquals("1024.00 Kb", MainActivity1.formatFileSize(1048575));
        assertEquals("1.00 Mb", MainActivity1.formatFileSize(1048576));
        // 3L << 29 is 1610612736, which is 1.5 times 1073741824 (1 Gb).
        assertEquals("1.50 Gb", MainActivity1.formatFileSize(3L << 29));
        // From a terabyte up no unit applies and the result is the empty string.
        assertEquals("", MainActivity1.formatFileSize(1099511627776L));
    }

    @Test
    public void theRateDialogComesBackEveryFourthLaunch() {
        // Setting up both main screens counts two launches in the one stored counter, so it reads
        // 2 before either update call.
        MainActivity1 main1 = Robolectric.buildActivity(MainActivity1.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("2", AppPrefs.getCountRateDialog());
        // Third launch: the count rises to 3 and no dialog appears yet.
        main1.updateAppLaunchCount();
        assertEquals("3", AppPrefs.getCountRateDialog());
        assertNull(ShadowDialog.getLatestDialog());
        // Fourth launch, from the other screen: the counter wraps back to 1 and the rate dialog
        // shows, so the two screens share one cycle.
        main.updateLaunchCount();
        assertEquals("1", AppPrefs.getCountRateDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSavedLanguageWinsOverTheFallbackAndIsApplied() {
        // With no saved language, the fallback "en" passed in is what the wrapped context uses.
        Context english = LocaleHelper.wrapWithLocale(app, "en");
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Saving "fr" also sets the JVM default locale, as the next line checks.
        LocaleHelper.updateLocale(app, "fr");
        assertEquals("fr", Locale.getDefault().getLanguage());
        // Now the saved "fr" overrides the "en" passed in, and the French resources load, as the
        // download string shows.
        Context french = LocaleHelper.wrapWithLocale(app, "en");
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Télécharger", french.getString(R.string.download));
        // The default-locale wrapper also picks up the saved language.
        assertEquals("fr", LocaleHelper.wrapWithDefaultLocale(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** A screen that takes ConfirmDialog's answers, as the main screens do. */
    public static class ConfirmingActivity extends AppCompatActivity implements ConfirmDialog.ConfirmListener {
        /**
         * Records each callback as "kind requestCode" in call order, for the final list
         * comparison.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Gives the screen the app theme, so dialogs built on this screen use it.
            setTheme(R.style.AppTheme);
        }

        public void onPositive(int requestCode) {
            answers.add("positive " + requestCode);
        }

        public void onNeutral(int requestCode) {
            answers.add("neutral " + requestCode);
        }

        public void onNegative(int requestCode) {
            answers.add("negative " + requestCode);
        }
    }

    /**
     * Clicks a button of the latest AlertDialog and runs pending main-looper work, so the click's
     * callback has reached the screen before the test goes on.
     */
    private static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.idle(0);
    }

    @Test
    public void confirmDialogButtonsReportTheirAnswerWithTheRequestCode() throws InterruptedException {
        ConfirmingActivity screen = Robolectric.buildActivity(ConfirmingActivity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(screen);
        // Two-button form: title, message, positive and negative labels, request code 1 and a
        // flag; its neutral button stays hidden.
        dialog.showDialog("Delete video", "Sure?", "Delete", "Cancel", 1, false);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        tap(DialogInterface.BUTTON_POSITIVE);
        dialog.showDialog("Delete video", "Sure?", "Delete", "Cancel", 1, false);
        // In the two-button form the negative button reports through onNeutral, giving "neutral
        // 1".
        tap(DialogInterface.BUTTON_NEGATIVE);

        // Three-button form: the fifth text, "No", labels the neutral button.
        dialog.showDialog("Rate", "Now?", "Yes", "Later", "No", 2, true);
        assertEquals("No", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The neutral button reports onNegative ("negative 2") and the negative button, tapped
        // next, onNeutral ("neutral 2"); the expected list keeps that crossed mapping.
        tap(DialogInterface.BUTTON_NEUTRAL);
        dialog.showDialog("Rate", "Now?", "Yes", "Later", "No", 2, true);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("positive 1", "neutral 1", "negative 2", "neutral 2"), screen.answers);

        // Counts the dialogs shown so far, so the last call can be checked to add exactly one,
        // even with an empty negative label and after a wait.
        int dialogs = ShadowDialog.getShownDialogs().size();
        dialog.showDialog("Rate", "Now?", "Yes", "", 3, false);
        Thread.sleep(300); // time for any dialog from another thread to show
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void proportionalImageKeepsTheDrawablesAspectAtTheOfferedWidth() {
        // Null attributes build the view in code with no XML settings.
        ProportionalImageView image = new ProportionalImageView(app, null);
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST);
        image.measure(width, height);
        assertEquals(400, image.getMeasuredWidth());
        // Without a drawable there is no aspect to follow, so the height measures 0.
        assertEquals(0, image.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Setting the bitmap density to the display's keeps the drawable's intrinsic size at its
        // pixel size, 200 by 100, with no density scaling.
        bitmap.setDensity(app.getResources().getDisplayMetrics().densityDpi);
        image.setImageDrawable(new BitmapDrawable(app.getResources(), bitmap));
        image.measure(width, height);
        assertEquals(400, image.getMeasuredWidth());
        // Height = 400 * 100 / 200 = 200, above the AT_MOST offer of 50: the aspect wins over the
        // height limit.
        assertEquals(200, image.getMeasuredHeight());

        Bitmap odd = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        odd.setDensity(app.getResources().getDisplayMetrics().densityDpi);
        image.setImageDrawable(new BitmapDrawable(app.getResources(), odd));
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), height);
        // 400 * 100 / 300 = 133.33, which measures as 133.
        assertEquals(133, image.getMeasuredHeight());
    }
}
