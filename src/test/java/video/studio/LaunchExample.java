package video.studio;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;

import video.studio.utlity.FbMyApplication;

/**
 * The app started as the Android launcher starts it, under Robolectric (its host here), against
 * the stand-in server of stubs/server. The user's part: Allow when asked for storage, then English
 * in the language dialog. What each screen showed, and the config the app saved, go to
 * target/start/screens.txt. Run by tools/start; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    private final StringBuilder screens = new StringBuilder();

    private void record(String screen, android.view.View view) {
        screens.append("== ").append(screen).append('\n');
        for (String text : TestSupport.visibleTexts(view)) {
            screens.append("  ").append(text.replace("\n", "\n  ")).append('\n');
        }
    }

    @Test
    public void launch() throws Exception {
        StubServerProcess.ensureRunning();
        TestSupport.newDevice();
        Activity splash = Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup().get();
        record("SplashScreen", splash.getWindow().getDecorView());
        TestSupport.answerStoragePermission(splash, true);

        record("SplashScreen: language dialog", TestSupport.languageDialog().getWindow().getDecorView());
        TestSupport.chooseLanguage(0);

        Intent next = TestSupport.nextScreen(splash);
        Activity main = Robolectric.buildActivity(MainActivity1.class, next).setup().get();
        TestSupport.waitFor("the promotions", () -> ((ViewGroup) main.findViewById(R.id.banner_slider1)).getChildCount() > 0);
        record(next.getComponent().getShortClassName(), main.getWindow().getDecorView());

        screens.append("== config saved by the app\n");
        Map<String, ?> saved = new TreeMap<>(FbMyApplication.getInstance().getSharedPreferences("fbDownload", 0).getAll());
        for (Map.Entry<String, ?> pref : saved.entrySet()) {
            screens.append("  ").append(pref.getKey()).append(" = ").append(pref.getValue()).append('\n');
        }
        File out = new File("target/start/screens.txt");
        out.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(out, "UTF-8")) {
            writer.print(screens);
        }
    }
}
