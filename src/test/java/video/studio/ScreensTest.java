package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen opens with its layout and the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        TestSupport.newDevice();
    }

    @Test
    public void launcherOpensTheSplashScreen() {
        TestSupport.grantStorage();
        android.app.Activity splash = Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup().get();
        assertTrue(splash instanceof SplashScreen);
        assertNotNull(splash.findViewById(android.R.id.content));
        assertEquals("Video Downloader", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void mainScreensOpenOnTheirHomeSection() {
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(MainActivity1.class, MainActivity.class)) {
            android.app.Activity main = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.VISIBLE, main.findViewById(R.id.llHome).getVisibility());
            for (int id : new int[]{R.id.llAddUrl, R.id.llDownloadList, R.id.llSettings, R.id.llVideoView}) {
                assertEquals(View.GONE, main.findViewById(id).getVisibility());
            }
            assertEquals("Video Downloader", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
            assertNotNull(main.findViewById(R.id.videoView));
            assertNotNull(main.findViewById(R.id.rvData));
        }
    }

    @Test
    public void introOpensWithFiveSlides() {
        CustomBackgroundIntro intro = Robolectric.buildActivity(CustomBackgroundIntro.class).setup().get();
        ViewPager pager = findPager(intro.getWindow().getDecorView());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void privacyPolicyOpensWithItsText() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        View content = policy.findViewById(android.R.id.content);
        assertTrue(content.isShown());
        assertTrue(policy.getString(R.string.privacy_policy_text).contains("storage permission"));
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
