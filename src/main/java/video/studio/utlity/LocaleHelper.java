/*
 * Builds a Context whose resources use a chosen language, and remembers that language in the
 * default SharedPreferences under one key. Both wrap methods read the saved language first and use
 * their argument, or the device language, only as a fallback. They then pass it to updateLocale,
 * which saves it again and applies it according to the API level.
 */
package video.studio.utlity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {




    public static Context wrapWithDefaultLocale(Context context) {
        return updateLocale(context, getSavedLanguage(context, Locale.getDefault().getLanguage()));
    }

    public static Context wrapWithLocale(Context context, String language) {
        return updateLocale(context, getSavedLanguage(context, language));
    }

    public static Context updateLocale(Context context, String language) {

        // Saving comes before applying, so even a fallback value becomes the stored choice. After
        // one call with en, later wraps read en whatever argument they pass.
        saveLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateLocaleApi24(context, language);
        }else {
            return updateLocaleLegacy(context, language);
        }

    }


    private static String getSavedLanguage(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("Locale.Helper.Selected.Language", language);
        // apply writes in the background, unlike the commit used by AppPrefs.
        edit.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateLocaleApi24(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the default for the whole process, not just this context.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();

        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // On API 24 and up the result is a new Context, so callers must use the returned value.
        return context.createConfigurationContext(configuration);
    }

    private static Context updateLocaleLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older devices keep their current layout
        // direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        // Below API 24 the existing resources are reconfigured in place, and the same context is
        // returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
