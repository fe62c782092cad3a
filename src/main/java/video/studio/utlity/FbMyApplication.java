/*
 * Application subclass that sets the startup locale, registers the supported locales with
 * LocaleChanger, installs MultiDex, starts Crashlytics and keeps a static reference to itself for
 * getInstance.
 */
package video.studio.utlity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FbMyApplication extends Application {

    private static FbMyApplication instance = null;
    /**
     * Built with Arrays.asList, so the list has a fixed size and adding to it throws.
     */
    public static final List<Locale> supportedLocales = Arrays.asList(
            new Locale("en", "US"),
            new Locale("hi", "IN"),
            new Locale("de", "DE"),
            new Locale("ae", "AE"),
            new Locale("fr", "FR"),
            new Locale("tr", "TR"),
            new Locale("es", "AR"),
            new Locale("in", "ID"),
            new Locale("pt", "BR"),
            new Locale("ja", "JP"),
            new Locale("ru", "RU"),
            new Locale("km", "KM")
    );

    // Falls back to a bare instance when the application has not been created yet
    public static Context getInstance() {
        if (instance == null) {
            instance = new FbMyApplication();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate and applies the saved language, or en when none is saved, and
        // stores that choice.
        super.attachBaseContext(LocaleHelper.wrapWithLocale(base, "en"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        com.franmontiel.localechanger.LocaleChanger.initialize(getApplicationContext(), supportedLocales);

       android.support.multidex.MultiDex.install(this);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());


        // Set only at the end of onCreate, so an earlier getInstance call gets a separate bare
        // object, which this assignment replaces.
        instance = this;

    }
}
