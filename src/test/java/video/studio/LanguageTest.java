/*
 * Robolectric tests that choosing a language, in the settings dialog or in the splash's first-run
 * dialog, saves its list position in AppPrefs. The screen is then recreated so its text is in that
 * language, and only the chosen row is pink. Position 2 of the list gives German.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import video.studio.utlity.AppPrefs;

/** The language chosen in the settings is saved, applied and highlighted. */
public class LanguageTest extends StubServerTest {
    /**
     * Opens settings and then the language row, and returns the dialog's list; the short idle lets
     * the dialog appear first.
     */
    private static RecyclerView openLanguages(Activity main) {
        main.findViewById(R.id.ivSetting).performClick();
        main.findViewById(R.id.llLanugage).performClick();
        TestSupport.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.rvLanguageList);
    }

    private static String homeText(Activity main) {
        return ((TextView) main.findViewById(R.id.tvCopyUrlAndDownloadVideo)).getText().toString();
    }

    private void germanAfterChoosingDeutsch(Class<? extends Activity> screen) {
        // After the choice, controller.get returns a different instance, which shows the screen
        // was recreated and not just relabelled.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity english = controller.get();
        assertEquals("Copy URL and Download", homeText(english));
        TestSupport.tap(openLanguages(english), 2);
        TestSupport.idle(100);
        Activity german = controller.get();
        assertNotSame(english, german);
        assertEquals("URL kopieren und herunterladen", homeText(german));
        // The saved value is the index of the row that was tapped.
        assertEquals(2, AppPrefs.getLanguagePos());

        RecyclerView languages = openLanguages(german);
        CardView chosen = languages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cvLanguage);
        CardView other = languages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvLanguage);
        assertEquals(german.getResources().getColor(R.color.pink), chosen.getCardBackgroundColor().getDefaultColor());
        assertNotEquals(german.getResources().getColor(R.color.pink), other.getCardBackgroundColor().getDefaultColor());
        ((RecyclerView.Adapter) languages.getAdapter()).onBindViewHolder(languages.findViewHolderForAdapterPosition(2), 5); // the row reused, as on a scroll
        assertNotEquals(german.getResources().getColor(R.color.pink), chosen.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void theSplashFirstRunChoice() throws Exception {
        TestSupport.grantStorage();
        // On the first run, the choice made in the splash's language dialog applies to the next
        // screen the splash starts.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup().get();
        TestSupport.chooseLanguage(2);
        assertEquals("URL kopieren und herunterladen", homeText(Robolectric.buildActivity(MainActivity1.class, TestSupport.nextScreen(splash)).setup().get()));
    }

    @Test
    public void theJsonScreen() {
        germanAfterChoosingDeutsch(MainActivity1.class);
    }

    @Test
    public void theHtmlScreen() {
        germanAfterChoosingDeutsch(MainActivity.class);
    }
}
