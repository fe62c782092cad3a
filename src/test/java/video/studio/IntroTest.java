/*
 * Robolectric tests of CustomBackgroundIntro. The splash opens it on the first run when the
 * config's introscreen is 1, and Next walks through five slides. Done marks the intro seen,
 * creates the download folder and opens MainActivity, but only when the intro was started by the
 * splash's intent. AdHelper.introFromMain is a static flag that outlives any single activity, so
 * the second test sets it and clears it again itself.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import video.studio.utlity.AdHelper;
import video.studio.utlity.AppPrefs;

/** The five-slide intro, on the first run and from the main screen's settings. */
public class IntroTest extends StubServerTest {

    @Before
    public void setUp() {
        TestSupport.grantStorage();
    }


    /**
     * Finds, depth first, the first TextView whose text equals the label, or returns null, in
     * which case press fails on the missing button.
     */
    private static View button(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the labelled button, then idles for 100 ms so the slide change can take effect.
     */
    private static void press(CustomBackgroundIntro intro, String text) {
        button(intro.getWindow().getDecorView(), text).performClick();
        TestSupport.idle(100);
    }

    @Test
    public void doneOnTheFirstRunMarksTheIntroSeenAndOpensTheMainScreen() throws Exception {
        // Setting introscreen to 1 in the served config makes the splash go to the intro rather
        // than to a main screen.
        StubServerProcess.setConfig(StubServerProcess.defaultConfig().replace("\"introscreen\": \"0\"", "\"introscreen\": \"1\""));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup().get();
        TestSupport.chooseLanguage(0);
        Intent started = TestSupport.nextScreen(splash);
        assertEquals(CustomBackgroundIntro.class.getName(), started.getComponent().getClassName());

        CustomBackgroundIntro intro = Robolectric.buildActivity(CustomBackgroundIntro.class, started).setup().get();
        assertTrue(TestSupport.visibleTexts(intro.getWindow().getDecorView()).contains("Step 1"));
        for (int slide = 2; slide <= 5; slide++) {
            press(intro, "Next");
            assertTrue(TestSupport.visibleTexts(intro.getWindow().getDecorView()).contains("Step " + slide));
        }
        // The folder is deleted first, so the later check proves that Done creates it.
        assertTrue(TestSupport.downloads().delete());
        press(intro, "Done");
        assertEquals("true", AppPrefs.getIntroScreenSplash());
        assertTrue(TestSupport.downloads().isDirectory());
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void fromTheMainScreenDoneOnlyClosesAndSkipMarksNothing() {
        // With introFromMain set, Done only finishes the intro: it starts no screen and does not
        // mark the intro seen.
        AdHelper.introFromMain = true;
        CustomBackgroundIntro intro = Robolectric.buildActivity(CustomBackgroundIntro.class).setup().get();
        for (int slide = 2; slide <= 5; slide++) {
            press(intro, "Next");
        }
        press(intro, "Done");
        assertTrue(intro.isFinishing());
        assertNull(TestSupport.nextStartedActivity(intro));
        assertEquals("", AppPrefs.getIntroScreenSplash());

        // With the flag cleared but no splash intent, Skip closes the intro without marking it
        // seen.
        AdHelper.introFromMain = false;
        CustomBackgroundIntro skipped = Robolectric.buildActivity(CustomBackgroundIntro.class).setup().get();
        press(skipped, "Skip");
        assertTrue(skipped.isFinishing());
        assertEquals("", AppPrefs.getIntroScreenSplash());

        // Done on an intro built without the splash's intent also starts nothing. So going on to
        // MainActivity depends on that intent, not on the flag alone.
        CustomBackgroundIntro notFromTheSplash = Robolectric.buildActivity(CustomBackgroundIntro.class).setup().get();
        for (int slide = 2; slide <= 5; slide++) {
            press(notFromTheSplash, "Next");
        }
        press(notFromTheSplash, "Done");
        assertTrue(notFromTheSplash.isFinishing());
        assertNull(TestSupport.nextStartedActivity(notFromTheSplash));
    }
}
