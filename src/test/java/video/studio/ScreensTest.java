/*
 * Opens each screen under Robolectric on a fresh device and checks its layout: the splash from a
 * launcher intent, both main screens with their home section showing, the intro's pager and the
 * privacy text. Texts come from TestSupport.visibleTexts over the window's decor view, and find
 * walks the view tree for a view of a given class.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Each screen opens with its layout and the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        TestSupport.newDevice();
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the type, the
     * start view included, or null when none matches; the intro test uses it to reach the pager.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLauncherOpensTheSplashScreen() {
        // Granting storage first keeps the permission dialog, which appears when storage is not
        // granted, out of the way.
        TestSupport.grantStorage();
        Activity splash = Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup().get();
        assertTrue(splash instanceof SplashScreen);
        // The splash shows exactly one visible text, the app title.
        assertEquals(Arrays.asList("Video Downloader"), TestSupport.visibleTexts(splash.getWindow().getDecorView()));
    }

    @Test
    public void theMainScreensOpenOnTheirHomeSection() {
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity1.class, MainActivity.class)) {
            Activity main = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.VISIBLE, main.findViewById(R.id.llHome).getVisibility());
            // The other four sections start hidden, so only the home section is on screen at
            // first.
            for (int section : new int[]{R.id.llAddUrl, R.id.llDownloadList, R.id.llSettings, R.id.llVideoView}) {
                assertEquals(View.GONE, main.findViewById(section).getVisibility());
            }
            assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).containsAll(
                    Arrays.asList("Video Downloader", "Copy URL and Download", "My Downloads", "Settings")));
            assertNotNull(main.findViewById(R.id.videoView));
            assertNotNull(main.findViewById(R.id.rvData));
        }
    }

    @Test
    public void theIntroOpensWithFiveSlides() {
        CustomBackgroundIntro intro = Robolectric.buildActivity(CustomBackgroundIntro.class).setup().get();
        // The pager's adapter holds five slides, and the first one shows its "Step 1" text.
        assertEquals(5, find(intro.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
        assertTrue(TestSupport.visibleTexts(intro.getWindow().getDecorView()).contains("Step 1"));
    }

    @Test
    public void thePrivacyPolicyOpensWithItsText() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertTrue(TestSupport.visibleTexts(policy.getWindow().getDecorView()).contains(policy.getString(R.string.privacy_policy_text)));
    }
}
