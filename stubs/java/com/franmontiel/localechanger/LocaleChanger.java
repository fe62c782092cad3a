package com.franmontiel.localechanger;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for LocaleChanger, which no registry serves: picks, among the app's supported locales,
 * the one that fits the device's locale best (same language and country, else same language, else
 * the first one) and applies it to the given context's resources and as the default locale.
 */
public class LocaleChanger {
    public static void initialize(Context context, List<Locale> supportedLocales) {
        Locale device = Resources.getSystem().getConfiguration().locale;
        Locale chosen = supportedLocales.get(0);
        for (Locale locale : supportedLocales) {
            if (locale.equals(device)) {
                chosen = locale;
                break;
            }
            if (locale.getLanguage().equals(device.getLanguage()) && !chosen.getLanguage().equals(device.getLanguage())) {
                chosen = locale;
            }
        }
        Locale.setDefault(chosen);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(chosen);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
