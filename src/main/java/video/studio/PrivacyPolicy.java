/*
 * Activity with no logic of its own beyond showing activity_privacy_policy under a locale-wrapped
 * context.
 */
package video.studio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import video.studio.utlity.LocaleHelper;

/**
 * Shows the app's privacy policy, in the chosen language.
 */
public class PrivacyPolicy extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped here, before onCreate, so the layout's strings are resolved
        // through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapWithDefaultLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
