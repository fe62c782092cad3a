/*
 * Shows a five-step swipeable introduction built on the AppIntro2 screen, with text and pictures
 * taken from resources in the locale that LocaleHelper supplies. Pressing Done records in AppPrefs
 * that the intro was seen, switches off the shared AdHelper auto-download flag and makes sure a
 * download folder exists on external storage. It then either opens MainActivity or just closes,
 * depending on static AdHelper flags set by whoever opened the intro. Skip closes the screen
 * without touching any of that state.
 */
package video.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

import java.io.File;

import video.studio.utlity.AdHelper;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.LocaleHelper;

public class CustomBackgroundIntro extends AppIntro2 {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before the activity uses it, so the getResources() lookups in
        // onCreate return strings in that locale.
        super.attachBaseContext(LocaleHelper.wrapWithDefaultLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the activity is set up before any slide is added.
        super.onCreate(savedInstanceState);

        // Slides appear in the order they are added. Each has a transparent background so the
        // intro's own background shows through, and the five differ only in their step title, text
        // and image.
        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setTitle(getResources().getString(R.string.step1));
        sliderPage1.setDescription(getResources().getString(R.string.intro_str1));
        sliderPage1.setImageDrawable(R.drawable.intro1);
        sliderPage1.setBgColor(Color.TRANSPARENT);
        addSlide(AppIntroFragment.newInstance(sliderPage1));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle(getResources().getString(R.string.step2));
        sliderPage2.setDescription(getResources().getString(R.string.intro_str2));
        sliderPage2.setImageDrawable(R.drawable.intro2);
        sliderPage2.setBgColor(Color.TRANSPARENT);
        addSlide(AppIntroFragment.newInstance(sliderPage2));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle(getResources().getString(R.string.step3));
        sliderPage3.setDescription(getResources().getString(R.string.intro_str3));
        sliderPage3.setImageDrawable(R.drawable.intro3);
        sliderPage3.setBgColor(Color.TRANSPARENT);
        addSlide(AppIntroFragment.newInstance(sliderPage3));

        SliderPage sliderPage4 = new SliderPage();
        sliderPage4.setTitle(getResources().getString(R.string.step4));
        sliderPage4.setDescription(getResources().getString(R.string.intro_str4));
        sliderPage4.setImageDrawable(R.drawable.intro4);
        sliderPage4.setBgColor(Color.TRANSPARENT);
        addSlide(AppIntroFragment.newInstance(sliderPage4));

        SliderPage sliderPage5 = new SliderPage();
        sliderPage5.setTitle(getResources().getString(R.string.step5));
        sliderPage5.setDescription(getResources().getString(R.string.intro_str5));
        sliderPage5.setImageDrawable(R.drawable.intro5);
        sliderPage5.setBgColor(Color.TRANSPARENT);
        addSlide(AppIntroFragment.newInstance(sliderPage5));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // All of this runs only when no main screen opened the intro. Otherwise the screen just
        // finishes.
        if (!AdHelper.introFromMain) {
            // The flag is stored as the string "true", not as a boolean. Skip leaves it unchanged.
            AppPrefs.setIntroScreenSplash("true");
            AdHelper.autoDownloadOn = false;
            // mkdir creates only the last folder and its result is ignored, so the steps below run
            // whether or not the folder now exists.
            String basePath = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator;
            if (!new File(basePath).exists()) {
                new File(basePath).mkdir();
            }

            // When introFromSplash is false (the splash did not open this intro), Done only closes
            // it and MainActivity is not started.
            if (!AdHelper.introFromSplash) {
                finish();
                return;
            }
            // The flag is cleared before MainActivity starts, so a later intro that the splash did
            // not open takes the close-only branch.
            AdHelper.introFromSplash = false;
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();
    }
}
