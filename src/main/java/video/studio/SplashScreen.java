/*
 * Runs the launch screen. It first obtains permission to write external storage, then, if a
 * network is reachable, downloads a JSON ad configuration in the background and saves its values
 * through AppPrefs and AdHelper, using fixed defaults when nothing usable arrives. After that,
 * checkVersionUpdate shows an update dialog, a first-run language picker, or moves on through
 * openNextScreen to the intro or main screen. Control passes through callbacks in a fixed order:
 * onCreate, checkStoragePermission, the permission or settings result, checkNetworkAndLoad,
 * AdConfigTask, onPostExecute, checkVersionUpdate. When the task opens a configured store page,
 * that chain pauses until onActivityResult with request code 0 resumes it. State is shared through
 * stored preferences and static AdHelper flags.
 */
package video.studio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import video.studio.ui.LanguageAdapter;
import video.studio.ui.RecyclerItemClickListener;
import video.studio.utlity.AdHelper;
import video.studio.utlity.ApiKeys;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.DeviceLogSender;
import video.studio.utlity.FbMyApplication;
import video.studio.utlity.LocaleHelper;
import video.studio.utlity.ServerLogger;

/**
 * Request codes used here: 100 for the runtime storage permission request, 101 for the app-details
 * settings screen, and 0 for the store page opened by the configuration task.
 * onRequestPermissionsResult and onActivityResult dispatch on these values.
 */
public class SplashScreen extends AppCompatActivity {
    // Duration of wait
    private static int SPLASH_TIME_OUT = 100;
    private SharedPreferences permissionPrefs;
    private boolean sentToSettings = false;
    ProgressDialog progressDialog;
    public boolean isAdsReady = false;

    /**
     * Applies the chosen locale at once. After SPLASH_TIME_OUT (100 ms) it records that a language
     * was picked and opens the next screen. The static nextScreenOpened flag is set only here and
     * never cleared, so a second call in the same process does not open the next screen again.
     */
    private void changeLanguage(String languageToLoad) {
        try {
            LocaleHelper.updateLocale(SplashScreen.this, languageToLoad);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any non-empty value marks the language as chosen, because checkVersionUpdate
                    // and the update dialog only test whether this value is empty.
                    AppPrefs.setSelectLanguage("true");
                    if (!AdHelper.nextScreenOpened) {
                        AdHelper.autoDownloadOn = false;
                        AdHelper.nextScreenOpened = true;
                        // Makes sure the download folder exists on external storage before the
                        // next screen starts. mkdir creates only the last path segment.
                        File file = new File(
                                Environment.getExternalStorageDirectory()
                                        + File.separator + "Facebook Downloader"
                                        + File.separator);
                        if (!file.exists()) {
                            new File(Environment.getExternalStorageDirectory()
                                    + File.separator + "Facebook Downloader"
                                    + File.separator).mkdir();
                        }
                        // openNextScreen adds its own SPLASH_TIME_OUT delay unless it goes to the
                        // intro screen. On that delayed path, about 200 ms pass between the tap
                        // and the new activity.
                        openNextScreen();
                    }
                }
            }, SPLASH_TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context before any resources load, so the layout and strings used in onCreate
     * follow the locale that LocaleHelper.wrapWithDefaultLocale supplies.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithDefaultLocale(newBase));
    }

    /**
     * Sets up a full-screen window with no title, then starts the permission-and-configuration
     * chain through checkStoragePermission. requestWindowFeature must come before setContentView.
     * The click counter is reset to "1" on each creation. The lines after the permission check
     * still run, because the check may only post a system request and return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_first_screen);
            AppPrefs.setFbClickCounter("1");
            try {
                permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
                checkStoragePermission();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs a content-view event to Crashlytics Answers each time this activity is created.
            com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Splash").putContentType("Splash").putContentId("Splash"));
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait....");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only request code 100. On a grant it calls checkStoragePermission again, which now
     * finds the permission and continues to checkNetworkAndLoad. On a denial,
     * shouldShowRequestPermissionRationale picks the dialog. True means the system prompt can
     * still appear, so Grant asks again directly. False means the user asked not to be asked
     * again, or a policy blocks the prompt, so Grant opens the app's settings page with code 101.
     * Cancel in either dialog finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults array, as after an interrupted request, is treated the same as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkStoragePermission();
            } else {
                final AlertDialog.Builder alertDialog;
                if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Need Storage Permission");
                    alertDialog.setMessage("This app needs storage permission");
                    alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Reuses code 100, so the new answer comes back into this same method.
                            ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialog.show();
                } else {
                    alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Need Storage Permission");
                    alertDialog.setMessage("This app needs storage permission.");

                    alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            sentToSettings = true;
                            // Opens this package's app-details screen, where the user must grant
                            // storage by hand. On return, onActivityResult with code 101 checks
                            // the permission again.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * If the permission is missing, requests WRITE_EXTERNAL_STORAGE with code 100 and returns,
     * leaving onRequestPermissionsResult to continue. If it is already granted, goes straight to
     * checkNetworkAndLoad. It is called from onCreate, after a grant, and after returning from
     * settings.
     */
    public void checkStoragePermission() {
        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                checkNetworkAndLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For code 101, the return from app settings, resultCode is ignored and the permission state
     * is read directly. If it is still denied, checkStoragePermission asks again. Code 0 is the
     * return from the store page that AdConfigTask opened. The flow resumes here because
     * onPostExecute skipped checkVersionUpdate when storeOpened was set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                checkNetworkAndLoad();
            } else {
                checkStoragePermission();
            }
        }
        // Returning from the store redirect started while loading the ad configuration
        if (requestCode == 0) {
            // Waits 500 ms after returning from the store before choosing the next step.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkVersionUpdate();
                }
            }, 500);
        }
    }

    /**
     * Starts AdConfigTask when AdHelper reports a network. Otherwise it shows the blocking
     * no-internet dialog, whose only button closes the activity. If the task cannot even be
     * started, the catch writes the same defaults that onPostExecute uses for an empty result and
     * continues to checkVersionUpdate.
     */
    private void checkNetworkAndLoad() {
        try {
            if (AdHelper.isNetworkAvailable(getApplicationContext())) {
                try {
                    new AdConfigTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same fallback set as onPostExecute, so the two should stay in step. A live
                    // version of 0 means no installed versionCode is below it, so no update dialog
                    // follows.
                    AdHelper.savePref(ApiKeys.bannerId11, "YOUR_ADMOB_BANNER_ID", getApplicationContext());
                    AdHelper.savePref(ApiKeys.interstitialId12, "YOUR_ADMOB_INTERSTITIAL_ID", getApplicationContext());
                    AppPrefs.setLiveVersion(0);
                    AppPrefs.setIntroScreenEnable("1");
                    AppPrefs.setHomeFullAdsShow("1");
                    AppPrefs.setLogic(3);
                    AppPrefs.setSplash(0);
                    AppPrefs.setMlog("1");
                    checkVersionUpdate();
                }
            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads and applies the remote ad configuration off the main thread. The string that
     * doInBackground returns doubles as a status. It is the raw JSON text when a body arrived and
     * parsed, or when the per-app section was skipped. It is "" when nothing arrived without an
     * exception, or when parsing failed. It is "nointernet" when no text arrived and some attempt
     * threw. onPostExecute chooses the next step from that value.
     */
    private class AdConfigTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the body of the most recent attempt. A thrown attempt resets it to "", so it only
         * stays non-empty when a response body arrived.
         */
        String configText = "";
        /**
         * Set by any attempt that throws and never cleared. For example, one thrown attempt
         * followed by two non-200 responses still reports "nointernet".
         */
        String networkError = "";
        // Set once the store is open; the start then goes on in onActivityResult.
        boolean storeOpened = false;

        /**
         * Chooses the primary or backup endpoint from the whichurl value (1 selects the first),
         * fetches with retries, then parses. The splash value chooses the client: 1 uses OkHttp,
         * and any other value uses HttpURLConnection with redirects turned off. Both use a
         * 10-second connect timeout.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                String url_data;
                // whichurl and splash are read before parsing but written later from this same
                // download, so a change to either only affects the request on the next launch.
                if (AppPrefs.getWhichUrl() == 1) {
                    url_data = "https://api.adconfig.example/imgss/image/adsslider.json";
                } else {
                    url_data = "https://backup.adconfig.example/appadverstiment/adsslider.json";
                }
                // Fetch the remote ad configuration, trying up to three times
                int attempt;
                // attempt is declared outside the loop, so it is still readable afterwards. A
                // break on the second try leaves it at 1. Three empty tries leave it at 3, the
                // value the empty-body log below reports.
                for (attempt = 0; attempt < 3; attempt++) {
                    try {
                        if (AppPrefs.getSplash() == 1) {
                            OkHttpClient client = new OkHttpClient();
                            client.setConnectTimeout(10, TimeUnit.SECONDS);
                            // Parses and rebuilds the URL without changing it. HttpUrl.parse
                            // returns null for text it cannot parse, which would throw here and
                            // count as a failed attempt.
                            String requestUrl = HttpUrl.parse(url_data)
                                    .newBuilder()
                                    .build()
                                    .toString();
                            Response response = client.newCall(new Request.Builder()
                                    .url(requestUrl)
                                    .build())
                                    .execute();
                            // isSuccessful covers only 2xx codes. Any other response leaves the
                            // text empty, so the loop tries again.
                            configText = response.isSuccessful() ? response.body().string() : "";
                        } else {
                            HttpURLConnection urlConnection;
                            URL url = new URL(url_data);
                            urlConnection = (HttpURLConnection) url.openConnection();
                            // With redirects off, a 3xx answer returns its own code, fails the 200
                            // check, and leaves configText empty for a retry.
                            urlConnection.setInstanceFollowRedirects(false);
                            urlConnection.setConnectTimeout(10000);
                            urlConnection.connect();
                            int responseCode = urlConnection.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                BufferedReader in = new BufferedReader(new InputStreamReader(
                                        urlConnection.getInputStream()));
                                String inputLine;
                                StringBuilder sb = new StringBuilder();
                                // readLine strips line breaks, so the lines are joined with none.
                                // JSON only allows raw newlines between tokens, so parsing is
                                // unaffected.
                                while ((inputLine = in.readLine()) != null) {
                                    sb.append(inputLine);
                                }
                                configText = sb.toString();
                                urlConnection.disconnect();
                            }
                        }
                    } catch (Exception e) {
                        // Logs each thrown attempt with its index. The log value selects the
                        // sender: "0" uses ServerLogger and any other value uses DeviceLogSender.
                        // That value is itself saved from this configuration, so this run uses
                        // whatever an earlier run stored.
                        networkError = "nointernet";
                        configText = "";
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "fail", "ss connect" + attempt + "  --- " + e.getMessage(), "", "");
                        }else{
                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "ss connect " + attempt + "  --- " + e.getMessage(), "", "");
                        }
                    }
                    // Empty text means another try. The first non-empty body ends the loop,
                    // whether or not it later parses.
                    if (configText.isEmpty()) {
                        continue;
                    } else {
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "Success", "splash res  --- " + attempt, "", "");
                        }else{
                            new DeviceLogSender(FbMyApplication.getInstance(), "Success", "splash res --- " + attempt, "", "");
                        }
                        break;
                    }
                }
                // Reports no internet only when no text arrived and at least one attempt threw. If
                // all three attempts came back empty without an exception, the code falls through
                // and returns "", which selects the defaults in onPostExecute.
                if (configText.isEmpty() && networkError.equals("nointernet")) {
                    return networkError;
                }
                try {
                    if (!configText.isEmpty()) {
                        // fb_ad_click and slider_visible are required at the root, and getString
                        // throws if either is missing. fb_ad_click is saved before slider_visible
                        // is read, so a body missing only slider_visible still updates the click
                        // value before the parse catch clears the result.
                        JSONObject jsonRootObject = new JSONObject(configText);
                        String fb_ad_click = jsonRootObject.getString("fb_ad_click");
                        AppPrefs.setFbClick(fb_ad_click);
                        String sliderVisible = jsonRootObject.getString("slider_visible");
                        // A slider_visible of "0" skips every per-app setting. The JSON text is
                        // still returned, so onPostExecute continues with values stored by earlier
                        // runs.
                        if (!sliderVisible.equals("0")) {
                            JSONArray jsonArray = jsonRootObject.getJSONArray("data_ad_key");
                            // The store-redirect section is read only when data_ad_key has
                            // entries. playstoreredirect must then be present, because
                            // getJSONArray throws on a missing key.
                            if (jsonArray.length() != 0) {
                                JSONArray jsonArray2 = jsonRootObject.getJSONArray("playstoreredirect");
                                if (jsonArray2.length() != 0) {
                                    // Each element holds a nested array of entries with flag and
                                    // app_url. Every entry is examined in order, and each one can
                                    // change the stored redirect state.
                                    for (int i = 0; i < jsonArray2.length(); i++) {
                                        JSONArray jsonArray3 = jsonArray2.getJSONObject(i).getJSONArray("facebookdownloader");
                                        if (jsonArray3.length() != 0) {
                                            for (int k = 0; k < jsonArray3.length(); k++) {
                                                String flag = jsonArray3.getJSONObject(k).getString("flag");
                                                String app_url = jsonArray3.getJSONObject(k).getString("app_url");
                                                // Redirect once to the configured store page, then mark the redirect as done
                                                if (flag.equals("1") && isStoreUrl(Uri.parse(app_url))) {
                                                    // The redirect value works as a small state machine.
                                                    // "" or "0" allows one redirect and becomes "true".
                                                    // While it is "true", the next entry examined moves
                                                    // it to "-1", after which this code never changes
                                                    // it. This can happen on a later launch or in the
                                                    // same download: a second entry right after an
                                                    // opening entry moves "true" to "-1" at once.
                                                    if (AppPrefs.getPlaystoreRedirect().isEmpty() || AppPrefs.getPlaystoreRedirect().equals("0")) {
                                                        try {
                                                            AppPrefs.setPlaystoreRedirect("true");
                                                            com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName(app_url).putContentType(app_url).putContentId(app_url));
                                                            // Request code 0 routes the user's return to
                                                            // onActivityResult, which resumes with
                                                            // checkVersionUpdate.
                                                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)), 0);
                                                            // Set only when startActivityForResult did not
                                                            // throw. If no app can open the URL, onPostExecute
                                                            // continues on its own.
                                                            storeOpened = true;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else if (AppPrefs.getPlaystoreRedirect().equals("true")) {
                                                        AppPrefs.setPlaystoreRedirect("-1");
                                                    }
                                                } else if (AppPrefs.getPlaystoreRedirect().equals("true")) {
                                                    AppPrefs.setPlaystoreRedirect("-1");
                                                } else if (AppPrefs.getPlaystoreRedirect().isEmpty()) {
                                                    AppPrefs.setPlaystoreRedirect("0");
                                                }
                                            }
                                        }
                                    }
                                }
                                // Each entry of each data_ad_key element is applied in order. When
                                // several entries exist, the last one's values win for every key
                                // it sets.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray jsonArray3 = jsonArray.getJSONObject(i).getJSONArray("facebookdownloader");
                                    if (jsonArray3.length() != 0) {
                                        for (int k = 0; k < jsonArray3.length(); k++) {
                                            // ad1, ad2, appversion, introscreen and
                                            // homeFullAdsShow are required in every entry. A
                                            // missing one throws into the parse catch, and values
                                            // saved from earlier entries remain.
                                            String ad_1 = jsonArray3.getJSONObject(k).getString("ad1");
                                            String ad_2 = jsonArray3.getJSONObject(k).getString("ad2");
                                            String appVersion = jsonArray3.getJSONObject(k).getString("appversion");
                                            String introScreen = jsonArray3.getJSONObject(k).getString("introscreen");
                                            // Optional keys fall back to fixed values when absent:
                                            // logic 3, log "0", mlog "0", strictmode "1", splash
                                            // 0, whichurl 0, and a fixed yurl string. So an entry
                                            // without them overwrites what an earlier run stored.
                                            // adstype and the three account ids below are left
                                            // unchanged when absent.
                                            if (jsonArray3.getJSONObject(k).has("logic")) {
                                                // Integer.parseInt throws NumberFormatException on
                                                // non-numeric text. The parse catch then turns the
                                                // whole result into "".
                                                AppPrefs.setLogic(Integer.parseInt(jsonArray3.getJSONObject(k).getString("logic")));
                                            }
                                            else {
                                                AppPrefs.setLogic(3);
                                            }
                                            if (jsonArray3.getJSONObject(k).has("log")) {
                                                AppPrefs.setLog(jsonArray3.getJSONObject(k).getString("log"));
                                            } else {
                                                AppPrefs.setLog("0");
                                            }
                                            if (jsonArray3.getJSONObject(k).has("mlog")) {
                                                AppPrefs.setMlog(jsonArray3.getJSONObject(k).getString("mlog"));
                                            } else {
                                                AppPrefs.setMlog("0");
                                            }
                                            if (jsonArray3.getJSONObject(k).has("strictmode")) {
                                                AppPrefs.setStrictMode(jsonArray3.getJSONObject(k).getString("strictmode"));
                                            } else {
                                                AppPrefs.setStrictMode("1");
                                            }
                                            String homeFullAds = jsonArray3.getJSONObject(k).getString("homeFullAdsShow");
                                            AdHelper.savePref(ApiKeys.bannerId11, ad_1, getApplicationContext());
                                            AdHelper.savePref(ApiKeys.interstitialId12, ad_2, getApplicationContext());
                                            AdHelper.savePref(ApiKeys.interstitialId12, ad_2, getApplicationContext());
                                            // The installed versionCode is compared with this
                                            // value in checkVersionUpdate. For example, appversion
                                            // "12" with an installed version of 10 shows the
                                            // update dialog.
                                            AppPrefs.setLiveVersion(Integer.parseInt(appVersion));
                                            AppPrefs.setIntroScreenEnable(introScreen);
                                            AppPrefs.setHomeFullAdsShow(homeFullAds);
                                            if (jsonArray3.getJSONObject(k).has("splash")) {
                                                // A splash value of 1 switches the next launch's
                                                // download to OkHttp.
                                                AppPrefs.setSplash(Integer.parseInt(jsonArray3.getJSONObject(k).getString("splash")));
                                            } else {
                                                AppPrefs.setSplash(0);
                                            }
                                            if (jsonArray3.getJSONObject(k).has("whichurl")) {
                                                // A whichurl value of 1 selects the primary endpoint
                                                // on the next launch. Any other value selects the
                                                // backup.
                                                AppPrefs.setWhichUrl(Integer.parseInt(jsonArray3.getJSONObject(k).getString("whichurl")));
                                            } else {
                                                AppPrefs.setWhichUrl(0);
                                            }
                                            if (jsonArray3.getJSONObject(k).has("yurl")) {
                                                AppPrefs.setYurl(jsonArray3.getJSONObject(k).getString("yurl"));
                                            } else {
                                                AppPrefs.setYurl("XsphRcpmB_k");
                                            }
                                            if (jsonArray3.getJSONObject(k).has("adstype")) {
                                                AppPrefs.setAdsType(jsonArray3.getJSONObject(k).getString("adstype"));
                                            }
                                            if (jsonArray3.getJSONObject(k).has("fb_fullads_id")) {
                                                String fbFullId = jsonArray3.getJSONObject(k).getString("fb_fullads_id");
                                                AdHelper.savePref(ApiKeys.fbFullAdsId, fbFullId, getApplicationContext());
                                            }
                                            if (jsonArray3.getJSONObject(k).has("fb_bannerads_id")) {
                                                String fbBannerId = jsonArray3.getJSONObject(k).getString("fb_bannerads_id");
                                                AdHelper.savePref(ApiKeys.fbBannerAdsId, fbBannerId, getApplicationContext());
                                            }
                                            if (jsonArray3.getJSONObject(k).has("moreappacc")) {
                                                String moreappacc = jsonArray3.getJSONObject(k).getString("moreappacc");
                                                AdHelper.savePref(ApiKeys.moreAppAccount, moreappacc, getApplicationContext());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached only when every attempt came back empty and none threw, so all
                        // three tries ran and attempt is 3 here.
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "fail", "ss empty  --- " + attempt, "", "");
                        }else{
                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "ss empty  --- " + attempt, "", "");
                        }
                    }
                } catch (Exception e) {
                    // Clearing the text makes the result "", so onPostExecute writes its defaults
                    // over any partly applied values for the keys it covers. Keys it does not
                    // cover, such as whichurl, log or strictmode, keep whatever was saved before
                    // the failure.
                    configText = "";
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "fail", "ss parse  --- " + e.getMessage(), "", "");
                    }else{
                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "ss parse  --- " + e.getMessage(), "", "");
                    }
                }
            } catch (Exception e) {
                // Any error outside the per-attempt and parse handlers is reported as no internet.
                configText = "nointernet";
                if (AppPrefs.getLog().equals("0")) {
                    new ServerLogger(FbMyApplication.getInstance(), "fail", "ss connect  --- " + e.getMessage(), "", "");
                }else{
                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "ss connect  --- " + e.getMessage(), "", "");
                }
                e.printStackTrace();
            }
            return configText;
        }

        /**
         * Runs on the main thread with doInBackground's status. "" writes defaults and continues,
         * "nointernet" shows the closing dialog, and any other text continues unless the store
         * page was opened.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result.isEmpty()) {
                    // Fallback values: live version 0 so no update prompt appears, the intro
                    // enabled, logic 3, and splash 0, which makes the next launch use
                    // HttpURLConnection.
                    AdHelper.savePref(ApiKeys.bannerId11, "YOUR_ADMOB_BANNER_ID", getApplicationContext());
                    AdHelper.savePref(ApiKeys.interstitialId12, "YOUR_ADMOB_INTERSTITIAL_ID", getApplicationContext());
                    AppPrefs.setLiveVersion(0);
                    AppPrefs.setIntroScreenEnable("1");
                    AppPrefs.setHomeFullAdsShow("1");
                    AppPrefs.setLogic(3);
                    AppPrefs.setSplash(0);
                    AppPrefs.setMlog("1");
                    checkVersionUpdate();
                } else if (result.equals("nointernet")) {
                    showNoInternetDialog();
                } else if (!storeOpened) {
                    checkVersionUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    private static boolean isStoreUrl(Uri uri) {
        String scheme = uri.getScheme();
        if ("market".equalsIgnoreCase(scheme)) {
            return true;
        }
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "play.google.com".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Picks the step after configuration. It shows the update dialog when the installed
     * versionCode is below the stored live version, for example 10 against 12. Otherwise it shows
     * the language picker if no language was ever chosen, or else calls openNextScreen. A live
     * version of 0 never triggers the dialog.
     */
    public void checkVersionUpdate() {
        try {
            int versionCode = 0;
            try {
                versionCode = SplashScreen.this.getPackageManager().getPackageInfo(SplashScreen.this.getPackageName(), 0).versionCode;
                if (versionCode < AppPrefs.getLiveVersion()) {
                    showUpdateDialog(this);
                } else {
                    if (AppPrefs.getSelectLanguage().isEmpty()) {
                        showLanguageDialog();
                    } else {
                        openNextScreen();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the intro screen at once when the intro is enabled ("1") and no intro-from-splash
     * value is stored. Otherwise it waits SPLASH_TIME_OUT (100 ms), makes sure the download folder
     * exists, and opens MainActivity1. Every branch finishes this activity, so Back does not
     * return to the splash.
     */
    public void openNextScreen() {
        AdHelper.introFromMain = false;
        if (AppPrefs.getIntroScreenEnable().equals("1")) {
            // The immediate intro path skips the folder creation that the two delayed paths
            // perform.
            if (AppPrefs.getIntroScreenSplash().isEmpty()) {
                AdHelper.introFromSplash = true;
                startActivity(new Intent(getBaseContext(), CustomBackgroundIntro.class));
                finish();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdHelper.autoDownloadOn = false;
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator);
                        if (!file.exists()) {
                            new File(Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator).mkdir();
                        }
                        startActivity(new Intent(getApplicationContext(), MainActivity1.class));
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdHelper.autoDownloadOn = false;
                    File file = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Facebook Downloader"
                            + File.separator);
                    if (!file.exists()) {
                        new File(Environment.getExternalStorageDirectory()
                                + File.separator + "Facebook Downloader"
                                + File.separator).mkdir();
                    }
                    startActivity(new Intent(getApplicationContext(), MainActivity1.class));
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }


    /**
     * The dialog is non-cancelable, so Back cannot dismiss it. Its only button closes the
     * activity, and no retry is offered.
     */
    public void showNoInternetDialog() {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getResources().getString(R.string.internet_connetion));
            alertDialog.setMessage(getResources().getString(R.string.no_internet_msg));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SplashScreen.this.finish();
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } catch
                (Exception e) {
            // If the dialog cannot be shown, the failure is only logged, with an empty tag, and
            // the splash stays open.
            Log.d("", "Show Dialog: " + e.getMessage());
        }

    }


    /**
     * checkVersionUpdate passes this splash as the activity. The dialog is non-cancelable, so the
     * user must pick one of its two buttons.
     */
    public void showUpdateDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.appupdate_dialog);
            Button btnupdate = dialog.findViewById(R.id.btn_yes);
            btnupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Stores a rate-or-not flag and opens the store. This button does not call
                    // openNextScreen, so the flow does not continue from here.
                    AppPrefs.setRateOrNot("true");
                    try {
                        // The market scheme needs a store app. Without one,
                        // ActivityNotFoundException falls back to the web page for the same
                        // package. The flags open the store as a separate document task that
                        // leaves no history entry.
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Button btnremindme = dialog.findViewById(R.id.btnRemLater);
            btnremindme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Remind later" continues exactly as checkVersionUpdate does when no update
                    // is needed.
                    dialog.dismiss();
                    if (AppPrefs.getSelectLanguage().isEmpty()) {
                        showLanguageDialog();
                    } else {
                        openNextScreen();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog from the language_list layout with two pickers: a two-column
     * grid fed by AdHelper.getLanguages() and a group of radio buttons. Either picker stores a
     * position, calls changeLanguage and dismisses the dialog. changeLanguage then opens the next
     * screen.
     */
    public void showLanguageDialog() {
        try {
            final Dialog settingsDialog = new Dialog(SplashScreen.this);
            // The transparent window background lets the layout's own background show.
            // FEATURE_NO_TITLE is requested before setContentView near the end, as Dialog
            // requires.
            settingsDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            settingsDialog.setCancelable(false);
            View view = getLayoutInflater().inflate(
                    R.layout.language_list, null);
            RecyclerView languageView = view.findViewById(R.id.rvLanguageList);
            LanguageAdapter languageAdapter = new LanguageAdapter(getApplicationContext(), AdHelper.getLanguages());
            languageView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            languageView.setItemAnimator(new DefaultItemAnimator());
            languageView.setAdapter(languageAdapter);
            languageView.addOnItemTouchListener(new RecyclerItemClickListener(SplashScreen.this, languageView, new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Grid positions 0 to 11 map to en, hi, de, ae, fr, tr, es, in, pt, ja, ru and
                    // km. Each position must line up with the item the adapter shows at that
                    // index. A higher position returns without dismissing the dialog.
                    switch (pos) {
                        case 0:
                            AppPrefs.setLanguagePos(0);
                            SplashScreen.this.changeLanguage("en");
                            break;
                        case 1:
                            AppPrefs.setLanguagePos(1);
                            SplashScreen.this.changeLanguage("hi");
                            break;
                        case 2:
                            AppPrefs.setLanguagePos(2);
                            SplashScreen.this.changeLanguage("de");
                            break;
                        case 3:
                            AppPrefs.setLanguagePos(3);
                            SplashScreen.this.changeLanguage("ae");
                            break;
                        case 4:
                            AppPrefs.setLanguagePos(4);
                            SplashScreen.this.changeLanguage("fr");
                            break;
                        case 5:
                            AppPrefs.setLanguagePos(5);
                            SplashScreen.this.changeLanguage("tr");
                            break;
                        case 6:
                            AppPrefs.setLanguagePos(6);
                            SplashScreen.this.changeLanguage("es");
                            break;
                        case 7:
                            AppPrefs.setLanguagePos(7);
                            SplashScreen.this.changeLanguage("in");
                            break;
                        case 8:
                            AppPrefs.setLanguagePos(8);
                            SplashScreen.this.changeLanguage("pt");
                            break;
                        case 9:
                            AppPrefs.setLanguagePos(9);
                            SplashScreen.this.changeLanguage("ja");
                            break;
                        case 10:
                            AppPrefs.setLanguagePos(10);
                            SplashScreen.this.changeLanguage("ru");
                            break;
                        case 11:
                            AppPrefs.setLanguagePos(11);
                            SplashScreen.this.changeLanguage("km");
                            break;
                        default:
                            return;
                    }
                    settingsDialog.dismiss();
                }

                @Override
                public void onItemLongClick(View view, int pos) {
                }
            }));
            //Radio Buttons Click
            RadioGroup languageGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
            Button skip = view.findViewById(R.id.btn_skip);
            // The skip button is hidden, so the user has to choose a language to leave the dialog.
            skip.setVisibility(View.GONE);
            // The casts assume the group's first nine direct children are RadioButtons. A
            // different child type throws ClassCastException, which the outer catch swallows, and
            // then no dialog appears.
            RadioButton language1 = (RadioButton) languageGroup.getChildAt(0);
            RadioButton language2 = (RadioButton) languageGroup.getChildAt(1);
            RadioButton language3 = (RadioButton) languageGroup.getChildAt(2);
            RadioButton language4 = (RadioButton) languageGroup.getChildAt(3);
            RadioButton language5 = (RadioButton) languageGroup.getChildAt(4);
            RadioButton language6 = (RadioButton) languageGroup.getChildAt(5);
            RadioButton language7 = (RadioButton) languageGroup.getChildAt(6);
            RadioButton language8 = (RadioButton) languageGroup.getChildAt(7);
            RadioButton language9 = (RadioButton) languageGroup.getChildAt(8);
            // Restores the saved choice before the change listener is attached, so this
            // preselection does not itself call changeLanguage. A saved position above 8 leaves
            // nothing checked.
            if (AppPrefs.getLanguagePos() == 0) {
                language1.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 1) {
                language2.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 2) {
                language3.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 3) {
                language4.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 4) {
                language5.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 5) {
                language6.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 6) {
                language7.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 7) {
                language8.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 8) {
                language9.setChecked(true);
            }

            languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ids radio1 to radio9 map to positions 0 to 8 and to en, hi, de, in, ja, pt,
                    // tr, fr and km. An unknown id returns without dismissing the dialog.
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.radio1:
                            AppPrefs.setLanguagePos(0);
                            SplashScreen.this.changeLanguage("en");
                            break;
                        case R.id.radio2:
                            AppPrefs.setLanguagePos(1);
                            SplashScreen.this.changeLanguage("hi");
                            break;
                        case R.id.radio3:
                            AppPrefs.setLanguagePos(2);
                            SplashScreen.this.changeLanguage("de");
                            break;
                        case R.id.radio4:
                            AppPrefs.setLanguagePos(3);
                            SplashScreen.this.changeLanguage("in");
                            break;
                        case R.id.radio5:
                            AppPrefs.setLanguagePos(4);
                            SplashScreen.this.changeLanguage("ja");
                            break;
                        case R.id.radio6:
                            AppPrefs.setLanguagePos(5);
                            SplashScreen.this.changeLanguage("pt");
                            break;
                        case R.id.radio7:
                            AppPrefs.setLanguagePos(6);
                            SplashScreen.this.changeLanguage("tr");
                            break;
                        case R.id.radio8:
                            AppPrefs.setLanguagePos(7);
                            SplashScreen.this.changeLanguage("fr");
                            break;
                        case R.id.radio9:
                            AppPrefs.setLanguagePos(8);
                            SplashScreen.this.changeLanguage("km");
                            break;
                        default:
                            return;
                    }
                    settingsDialog.dismiss();
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPrefs.setLanguagePos(0);
                    SplashScreen.this.changeLanguage("en");
                }
            });
            // The content is set only after every listener is wired, and then the dialog is shown.
            settingsDialog.setContentView(view);
            settingsDialog.show();
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }


}
