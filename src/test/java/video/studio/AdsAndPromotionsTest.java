/*
 * Robolectric tests, run against the StubServerProcess server, of four features of MainActivity1
 * and MainActivity. They cover which ad network's views the screens build for the adstype pref,
 * the promotion slider filled from the server config, the one-time store redirect that the
 * config's flag turns on, and the rate dialog driven by a launch counter. AdHelper's static fields
 * and AppPrefs values carry state from step to step inside a test, so each step sets the prefs it
 * depends on before an activity is built.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import video.studio.utlity.AdHelper;
import video.studio.utlity.ApiKeys;
import video.studio.utlity.AppPrefs;

/** Ads by the adstype pref, the promotion slider, the store redirect and the rate dialog. */
public class AdsAndPromotionsTest extends StubServerTest {
    /**
     * The Robolectric application context, passed to AdHelper when ad unit ids are saved.
     */
    private final Application app = RuntimeEnvironment.getApplication();



    /**
     * Collects the messages logged under the onAdLoaded tag, where the ad callbacks report the
     * unit id they requested and the result of the load. Entries from every screen built in the
     * test pile up here, so checks use contains rather than positions.
     */
    private static java.util.List<String> adLog() {
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onAdLoaded")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void bannerAndInterstitialComeFromTheNetworkTheAdsTypeNames() {
        // With homeFullAdsShow at 1 and no interstitial ready yet, showInterstitial leaves
        // interstitialState at load. The same check is repeated later, after a load has failed.
        AppPrefs.setHomeFullAdsShow("1");
        AppPrefs.setAdsType("0");
        AdHelper.showInterstitial(app);
        assertEquals("load", AdHelper.interstitialState);
        // Unit ids are saved before the screen is built, so the ids the screen requests are the
        // ones that show up in the log.
        AdHelper.savePref(ApiKeys.bannerId11, "stub-admob-banner", app);
        AdHelper.savePref(ApiKeys.interstitialId12, "stub-admob-interstitial", app);
        Activity google = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertTrue(((ViewGroup) google.findViewById(R.id.adViewLayout)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(adLog().contains("Google Fullscreen stub-admob-interstitial"));
        // The Google interstitial request is made and fails, and the state after the failure is
        // still load.
        assertTrue(adLog().contains("Google onAdFailedToLoad 2"));
        assertEquals("load", AdHelper.interstitialState);

        // With adstype at 1, the next screen builds a com.facebook.ads.AdView instead of the
        // Google one.
        AppPrefs.setAdsType("1");
        AdHelper.savePref(ApiKeys.fbBannerAdsId, "stub-facebook-banner", app);
        AdHelper.savePref(ApiKeys.fbFullAdsId, "stub-facebook-interstitial", app);
        Activity facebook = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((ViewGroup) facebook.findViewById(R.id.adViewLayout)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(adLog().contains("Facebook Fullacreen Key stub-facebook-interstitial"));
        assertTrue(adLog().contains("Facebook Fullacreen Error no ad server"));
        assertEquals("load", AdHelper.interstitialState);

        // An empty Facebook banner id, with adstype still 1, makes even MainActivity1 hide the ad
        // container instead of adding a view.
        AdHelper.savePref(ApiKeys.fbBannerAdsId, "", app);
        assertEquals(View.GONE, Robolectric.buildActivity(MainActivity1.class).setup().get().findViewById(R.id.adViewLayout).getVisibility());
    }

    /**
     * Shared by both screens. It waits until the slider has two pages and the first page's image
     * has a drawable, then taps the second page and expects the started activity's data to be that
     * promotion's https store link.
     */
    private static void sliderShowsTheVisiblePromosAndOpensTheirLinks(Activity main) throws Exception {
        SliderLayout slider = main.findViewById(R.id.banner_slider1);
        // Checking the drawable as well as the child count waits for the image to load, not just
        // for the config.
        TestSupport.waitFor("the promotions", () -> slider.getChildCount() == 2
                && ((ImageView) ((ViewGroup) slider.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.promo.two", TestSupport.nextStartedActivity(main).getDataString());
    }

    @Test
    public void promotionSliderOfTheJsonScreen() throws Exception {
        sliderShowsTheVisiblePromosAndOpensTheirLinks(Robolectric.buildActivity(MainActivity1.class).setup().get());
    }

    @Test
    public void promotionSliderOfTheHtmlScreen() throws Exception {
        sliderShowsTheVisiblePromosAndOpensTheirLinks(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void theMainScreenRedirectsToTheStoreOnce() throws Exception {
        // Changing the flag from 0 to 1 turns the redirect on. replace matches the exact JSON text
        // of defaultConfig, so any change in its spacing would quietly leave the flag at 0.
        StubServerProcess.setConfig(StubServerProcess.defaultConfig().replace("\"flag\": \"0\"", "\"flag\": \"1\""));
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity1.class, MainActivity.class)) {
            // The pref is cleared on each round because the first round sets it to true, and the
            // second screen class must also start never redirected.
            AppPrefs.setPlaystoreRedirect("");
            Activity main = Robolectric.buildActivity(screen).setup().get();
            final Intent[] store = new Intent[1];
            // The one-element array lets the lambda hand out the intent it found, because a lambda
            // can only capture effectively final locals.
            TestSupport.waitFor("the store page", () -> (store[0] = TestSupport.nextStartedActivity(main)) != null);
            // The redirect opens a market scheme link, while the slider's links are https.
            assertEquals("market://details?id=example.promo.one", store[0].getDataString());
            assertEquals("true", AppPrefs.getPlaystoreRedirect());

            // A second launch with playstoreRedirect already true must still load the promotions.
            Activity again = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor("the promotions", () -> ((ViewGroup) again.findViewById(R.id.banner_slider1)).getChildCount() == 2);
            // Four seconds of idle give any delayed redirect the chance to fire before the check
            // that nothing was started.
            TestSupport.idle(4000);
            assertNull(TestSupport.nextStartedActivity(again));
        }
    }

    @Test
    public void theRateDialogComesOnTheFourthLaunchAndOnTheFirstBackFromHome() {
        // A stored count of 3 makes this launch the fourth one. That launch shows the rate dialog
        // and leaves the count at 1.
        AppPrefs.setCountRateDialog("3");
        Activity main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.btnRemLater));
        assertEquals("1", AppPrefs.getCountRateDialog());
        // Rating saves rateOrNot as true and opens the store page of the app's own package.
        rate.findViewById(R.id.btn_yes).performClick();
        assertEquals("true", AppPrefs.getRateOrNot());
        assertEquals("market://details?id=video.studio", TestSupport.nextStartedActivity(main).getDataString());

        AppPrefs.setCountRateDialog("3");
        Activity rated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the app is rated, a launch with the count at 3 shows no new dialog, so the latest
        // dialog is still the earlier one.
        assertEquals(rate, ShadowDialog.getLatestDialog());
        // The first back press from home sets firstBack and shows a dialog that has both the rate
        // and the remind-later buttons.
        rated.onBackPressed();
        assertEquals("true", AppPrefs.getFirstBack());
        Dialog onBack = ShadowDialog.getLatestDialog();
        assertNotNull(onBack.findViewById(R.id.btn_yes));
        onBack.findViewById(R.id.btnRemLater).performClick();
        // After Remind later, a second back press shows no further dialog.
        rated.onBackPressed();
        assertEquals(onBack, ShadowDialog.getLatestDialog());
    }
}
