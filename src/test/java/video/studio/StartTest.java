/*
 * Drives the splash screen from a launcher intent through the remote config served by the local
 * test server, then the language choice, and on to the next screen, with config variants set per
 * test through StubServerProcess. The tests cover the saved ad IDs and flags, an empty answer, an
 * update offer, a store redirect, a hidden slider, a redirect outside the store, the storage
 * permission and a missing network. Results are read from saved preferences, from the latest
 * dialog in ShadowDialog and from the next started activity.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import video.studio.utlity.AdHelper;
import video.studio.utlity.ApiKeys;
import video.studio.utlity.AppPrefs;

/** The start, from the launcher through the remote config to the next screen. */
public class StartTest extends StubServerTest {
    /**
     * Application context for reading saved preferences through AdHelper and for the package and
     * connectivity shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();



    /**
     * Builds and fully sets up the splash with a launcher intent, as a real start would.
     */
    private SplashScreen launch() {
        return (SplashScreen) Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup().get();
    }

    @Test
    public void firstStartSavesTheConfigAsksTheLanguageAndOpensTheMainScreen() throws Exception {
        TestSupport.grantStorage();
        SplashScreen splash = launch();
        Dialog languages = TestSupport.languageDialog();

        // The default config's values are in preferences by the time the language dialog shows:
        // the ad IDs plus flags such as intro off ("0") and live version 1.
        assertEquals("stub-admob-banner", AdHelper.getPref(ApiKeys.bannerId11, app));
        assertEquals("stub-admob-interstitial", AdHelper.getPref(ApiKeys.interstitialId12, app));
        assertEquals("stub-facebook-banner", AdHelper.getPref(ApiKeys.fbBannerAdsId, app));
        assertEquals("0", AppPrefs.getIntroScreenEnable());
        assertEquals("1", AppPrefs.getMlog());
        assertEquals("0", AppPrefs.getAdsType());
        assertEquals(1, AppPrefs.getLiveVersion());
        assertEquals("0", AppPrefs.getPlaystoreRedirect());

        // Choosing the first language: with the intro off the main screen comes next, the choice
        // is saved, the downloads folder exists and the splash finishes.
        TestSupport.tap((RecyclerView) languages.findViewById(R.id.rvLanguageList), 0);
        assertEquals(MainActivity1.class.getName(), TestSupport.nextScreen(splash).getComponent().getClassName());
        assertEquals("true", AppPrefs.getSelectLanguage());
        assertTrue(TestSupport.downloads().isDirectory());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void okHttpFetchesTheConfigWhenTheSplashPrefSaysSo() throws Exception {
        // A splash pref of 1 selects the OkHttp fetch, and after the fetch the pref reads 0 again.
        AppPrefs.setSplash(1);
        TestSupport.grantStorage();
        launch();
        TestSupport.languageDialog();
        assertEquals("stub-admob-banner", AdHelper.getPref(ApiKeys.bannerId11, app));
        assertEquals(0, AppPrefs.getSplash());
    }

    @Test
    public void anEmptyConfigAnswerSavesTheDefaultsAndTheIntroFollowsTheLanguage() throws Exception {
        // An empty config answer makes the saved values fall back to the app defaults, with the
        // intro on.
        StubServerProcess.setConfig("");
        TestSupport.grantStorage();
        SplashScreen splash = launch();
        Dialog languages = TestSupport.languageDialog();
        assertEquals("YOUR_ADMOB_BANNER_ID", AdHelper.getPref(ApiKeys.bannerId11, app));
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", AdHelper.getPref(ApiKeys.interstitialId12, app));
        assertEquals("1", AppPrefs.getIntroScreenEnable());
        assertEquals("1", AppPrefs.getHomeFullAdsShow());
        assertEquals(3, AppPrefs.getLogic());

        // Since the intro is enabled here ("1"), the first language choice opens the intro instead
        // of the main screen and sets introFromSplash.
        TestSupport.tap((RecyclerView) languages.findViewById(R.id.rvLanguageList), 0);
        assertEquals(CustomBackgroundIntro.class.getName(), TestSupport.nextScreen(splash).getComponent().getClassName());
        assertTrue(AdHelper.introFromSplash);
    }

    @Test
    public void aNewerLiveVersionAsksToUpdateFirst() throws Exception {
        // Raising the config's appversion from 1 to 2 makes it a newer live version, so an update
        // dialog comes before the language one.
        StubServerProcess.setConfig(StubServerProcess.defaultConfig().replace("\"appversion\": \"1\"", "\"appversion\": \"2\""));
        TestSupport.grantStorage();
        SplashScreen splash = launch();
        // The dialog shows only after the config arrives, so the test polls for it; btn_yes tells
        // it apart from other dialogs.
        TestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.visibleTexts(update.getWindow().getDecorView()).contains("Update available"));

        // Remind-later lets the start go on, so the next dialog is the language one, not the
        // update dialog.
        update.findViewById(R.id.btnRemLater).performClick();
        assertTrue(TestSupport.languageDialog() != update);

        // Showing the update dialog again and tapping yes opens the app's own store page.
        splash.showUpdateDialog(splash);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent store = TestSupport.nextStartedActivity(splash);
        assertEquals("market://details?id=video.studio", store.getDataString());
    }

    @Test
    public void theStoreRedirectHappensOnceAndTheStartGoesOnAfterIt() throws Exception {
        // A flag of 1 switches on the store redirect: the splash opens the promo app's store page
        // first, marks the redirect "true" and shows no dialog yet.
        StubServerProcess.setConfig(StubServerProcess.defaultConfig().replace("\"flag\": \"0\"", "\"flag\": \"1\""));
        TestSupport.grantStorage();
        SplashScreen splash = launch();
        Intent store = TestSupport.nextScreen(splash);
        assertEquals("market://details?id=example.promo.one", store.getDataString());
        assertEquals("true", AppPrefs.getPlaystoreRedirect());
        assertNull(ShadowDialog.getLatestDialog());

        // Coming back from the store, even cancelled, resumes the start up to the language dialog.
        shadowOf(splash).receiveResult(store, Activity.RESULT_CANCELED, null);
        TestSupport.languageDialog();

        // A second launch does not redirect again; the pref changes to "-1" asynchronously, so the
        // test polls for it.
        launch();
        TestSupport.waitFor("the redirect marked done", () -> "-1".equals(AppPrefs.getPlaystoreRedirect()));
        assertNull(TestSupport.nextStartedActivity(splash));
    }

    @Test
    public void aConfigWithTheSliderHiddenStillLeadsOn() throws Exception {
        // Hiding the slider must not stop the start before the language dialog.
        StubServerProcess.setConfig(StubServerProcess.defaultConfig().replace("\"slider_visible\": \"1\"", "\"slider_visible\": \"0\""));
        TestSupport.grantStorage();
        launch();
        TestSupport.languageDialog();
    }

    @Test
    public void aRedirectToAPageOutsideTheStoreIsNotFollowed() throws Exception {
        // Besides turning the redirect on, this swaps the app_url that closes the config JSON for
        // a plain web page; String.replace matches only the file's exact spacing, and a mismatch
        // leaves the config unchanged.
        StubServerProcess.setConfig(StubServerProcess.defaultConfig().replace("\"flag\": \"0\"", "\"flag\": \"1\"")
                .replace("\"app_url\": \"market://details?id=example.promo.one\"\n        }\n      ]\n    }\n  ]\n}", "\"app_url\": \"http://example.com/page\"\n        }\n      ]\n    }\n  ]\n}"));
        TestSupport.grantStorage();
        SplashScreen splash = launch();
        TestSupport.languageDialog();
        // A non-store URL is not opened and the redirect pref stays "0".
        assertEquals("0", AppPrefs.getPlaystoreRedirect());
        assertNull(TestSupport.nextStartedActivity(splash));
    }

    /**
     * Clicks a button of the latest AlertDialog, then runs pending main-looper work so its handler
     * has run.
     */
    private static void tapButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestSupport.idle(0);
    }

    @Test
    public void aDeniedStoragePermissionIsAskedAgainOrSentToTheSettings() throws Exception {
        // Storage is not granted here, so the splash asks for it.
        SplashScreen splash = launch();
        // With the rationale flag set, a denial shows the explanation dialog, whose positive
        // button asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TestSupport.answerStoragePermission(splash, false);
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This app needs storage permission"));
        tapButton(DialogInterface.BUTTON_POSITIVE);

        // With the flag cleared, the denial counts as permanent: the positive button opens this
        // app's details in the system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        TestSupport.answerStoragePermission(splash, false);
        tapButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = TestSupport.nextStartedActivity(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:video.studio", settings.getDataString());

        // Granting storage before returning from settings lets the start continue to the language
        // dialog.
        TestSupport.grantStorage();
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        TestSupport.languageDialog();
    }

    @Test
    public void cancellingThePermissionDialogClosesTheApp() {
        SplashScreen splash = launch();
        TestSupport.answerStoragePermission(splash, false);
        // The negative button of the permission dialog finishes the splash.
        tapButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutANetworkTheSplashSaysSoAndCloses() {
        // Clearing the active network and the Wi-Fi and mobile entries leaves no connection, so
        // the splash shows the no-network dialog during setup and OK finishes it.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        TestSupport.grantStorage();
        SplashScreen splash = launch();
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        assertNotNull(noNetwork);
        assertTrue(TestSupport.visibleTexts(noNetwork.getWindow().getDecorView()).contains("Please check your internet connection and try again."));
        tapButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }
}
