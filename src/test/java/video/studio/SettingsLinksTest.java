/*
 * Taps every settings row and one menu item on each main screen, then checks the intent started or
 * the dialog shown. Each tap runs pending main-looper work and then reads the next started
 * activity from the screen. The setup stores a known developer page, so the more-apps row has a
 * fixed target to compare.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import video.studio.utlity.AdHelper;
import video.studio.utlity.ApiKeys;

/** Each settings row and the options menu of both main screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLinksTest {
    @Before
    public void setUp() {
        TestSupport.newDevice();
        // Saving the more-apps account before any screen is built gives that row a known URL.
        AdHelper.savePref(ApiKeys.moreAppAccount, "https://play.google.com/store/apps/developer?id=Example+Developer", RuntimeEnvironment.getApplication());
    }

    private static Intent tap(Activity main, int id) {
        main.findViewById(id).performClick();
        TestSupport.idle(0);
        return TestSupport.nextStartedActivity(main);
    }

    /**
     * Joins the latest dialog's visible texts with line breaks, so a single contains check
     * searches the whole dialog.
     */
    private static String dialogText() {
        return String.join("\n", TestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * Builds the screen, then walks its settings rows and menu in a fixed order; both main screens
     * run the same sequence.
     */
    private static void rowsAndMenuOpenWhatTheySay(Class<? extends Activity> screen) {
        Activity main = Robolectric.buildActivity(screen).setup().get();
        // Opens the settings section before its rows are tapped.
        main.findViewById(R.id.ivSetting).performClick();
        // Both demo rows open the same video URI.
        assertEquals("vnd.youtube:lzVB59dgcP4", tap(main, R.id.llDemoVideo).getDataString());
        assertEquals("vnd.youtube:lzVB59dgcP4", tap(main, R.id.llDemo).getDataString());

        // Sharing wraps a send intent in a chooser, and the shared text carries the app's own
        // store link.
        Intent share = tap(main, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=video.studio"));
        assertEquals("https://play.google.com/store/apps/details?id=video.studio", tap(main, R.id.llRate).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", tap(main, R.id.llMoreApps).getDataString());

        // With no launcher activity registered for that package, the row sends to the package's
        // store page.
        assertEquals("market://details?id=com.facebook.katana", tap(main, R.id.gotoFacebook).getDataString());
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.LoginActivity";
        // Registering a launcher activity for the package makes it look installed, so the next row
        // starts that activity directly instead of the store.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.facebook.katana"), facebook);
        assertEquals("com.facebook.katana.LoginActivity", tap(main, R.id.tvMusical).getComponent().getClassName());

        // These two rows show help dialogs rather than starting activities; their text is checked
        // through dialogText.
        tap(main, R.id.llHowToUse);
        assertTrue(dialogText().contains("Tap Share and choose Copy link."));
        tap(main, R.id.llAppNotWorking);
        assertTrue(dialogText().contains("check your internet connection"));
        assertEquals(PrivacyPolicy.class.getName(), tap(main, R.id.llPrivacyPolicy).getComponent().getClassName());
        // Opening the intro from settings also marks AdHelper.introFromMain.
        assertEquals(CustomBackgroundIntro.class.getName(), tap(main, R.id.llhowitWork).getComponent().getClassName());
        assertTrue(AdHelper.introFromMain);

        // The options menu's how-to-use item opens a chooser as well.
        shadowOf(main).clickMenuItem(R.id.nav_howtouse);
        assertEquals(Intent.ACTION_CHOOSER, TestSupport.nextStartedActivity(main).getAction());
    }

    @Test
    public void theJsonScreen() {
        rowsAndMenuOpenWhatTheySay(MainActivity1.class);
    }

    @Test
    public void theHtmlScreen() {
        rowsAndMenuOpenWhatTheySay(MainActivity.class);
    }
}
