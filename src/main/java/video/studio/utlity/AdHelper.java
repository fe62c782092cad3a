/*
 * Static helpers shared across screens: reading and writing string preferences, checking
 * connectivity, showing a rate dialog and a no-internet alert, and placing banner and interstitial
 * ads. AppPrefs.getAdsType() picks the ad network: "0" selects the Google Mobile Ads path and "1"
 * the Facebook Audience Network path. Each path reads its unit id from the default
 * SharedPreferences through getPref, under a key from ApiKeys. Interstitial requests go through
 * the shared static interstitialState. showInterstitial sets it to "inprogress" when it starts a
 * load, and the listeners set it back to "load" when the ad closes or fails, so a call made while
 * a load is pending does nothing. The other public static flags hold screen state for other
 * classes to read and set.
 */
package video.studio.utlity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

import video.studio.R;

public class AdHelper {


    public static String lastMessage = "";
    public static int counter = 0;

    public static String adType = "0";
    /**
     * Google interstitial for the current request. Each Google request in showInterstitial
     * replaces it, and its listener reads this field to show the ad once it has loaded.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    public static boolean rateShown = false;
    public static boolean introFromMain = false;
    // true while the auto download service runs
    public static boolean autoDownloadOn = false;
    public static boolean interstitialLoaded = false;
    // "load" when a new interstitial may be requested, "inprogress" while one is pending
    public static String interstitialState = "load";
    public static boolean nextScreenOpened = false;
    public static boolean nativeMediumAdShown = false;
    public static boolean introFromSplash = false;

    /**
     * Returns null when the key has never been saved. Callers treat null the same as an empty
     * string, as a missing ad unit id.
     */
    public static String getPref(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, null);
    }

    /**
     * Builds a new list on every call, so a caller that changes it does not affect later calls. It
     * holds twelve names in a fixed order.
     */
    public static ArrayList<String> getLanguages() {
        ArrayList<String> names = new ArrayList<>();
        names.add("English");
        names.add("हिंदी");
        names.add("Deutsch");
        names.add("عربى");
        names.add("français");
        names.add("Türk");
        names.add("Español");
        names.add("Indonesia");
        names.add("Português");
        names.add("日本人");
        names.add("русский");
        names.add("ភាសាខ្មែរ");
        return names;
    }

    /**
     * The dialog is not cancelable, so the back key and outside taps do not close it; only its two
     * buttons do. "Remind later" just dismisses it and saves nothing.
     */
    public static void showRateDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.rate_dialog);
            Button yesbtn = (Button) dialog.findViewById(R.id.btn_yes);

            yesbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // The flag is saved before the store is launched, so it is recorded even if no
                    // store screen opens.
                    AppPrefs.setRateOrNot("true");
                    try {
                        // A market: URI is handled by an installed store app. If none can handle
                        // it, ActivityNotFoundException sends control to the web URL below.
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen off the back stack once the user
                        // leaves it. NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task
                        // of its own.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {

                            // Web fallback. If this launch fails as well, the outer catch prints
                            // the error.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });
            Button remindLater = (Button) dialog.findViewById(R.id.btnRemLater);
            remindLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts one banner into adLayout for the network that getAdsType selects. An ads type other
     * than "0" or "1" leaves the layout untouched.
     */
    public static void showBanner(LinearLayout adLayout, Context context) {
        try {
            if (AppPrefs.getAdsType().equalsIgnoreCase("0")) {
                // A missing or empty preference hides the layout.
                if (null != getPref(ApiKeys.bannerId11, context) && !getPref(ApiKeys.bannerId11, context).isEmpty()) {

                    // Existing children are cleared first, so calling this again on the same
                    // layout leaves a single Google banner.
                    adLayout.removeAllViews();
                    Bundle extras = new Bundle();
                    // Network extra for the AdMob adapter that marks the request as designed for
                    // families.
                    extras.putBoolean("is_designed_for_families", true);
                    com.google.android.gms.ads.AdRequest mAdRequest = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    String bannerGoogleId = getPref(ApiKeys.bannerId11, context);
                    adView.setAdUnitId(bannerGoogleId);
                    Log.d("onAdLoaded", "Google Banner Key " + bannerGoogleId);
                    if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                        adView.loadAd(mAdRequest);
                    }
                    adLayout.addView(adView);
                    // The listener is attached after loadAd. Its callbacks only log, and a failed
                    // load leaves the layout visible.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.d("onAdLoaded", "Google onAdLoaded: ");

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.d("onAdLoaded", "Google onAdFailedToLoad: " + i);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            Log.d("onAdLoaded", "Google onAdOpened: ");
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.d("onAdLoaded", "Google onAdClosed: ");
                        }
                    });

                } else {
                    // With no Google banner id stored, the whole layout is hidden instead of left
                    // as empty space.
                    adLayout.setVisibility(View.GONE);
                }
            } else if (AppPrefs.getAdsType().equalsIgnoreCase("1")) {
                //.........................................Facebook Banner
                if (null != getPref(ApiKeys.fbBannerAdsId, context) && !getPref(ApiKeys.fbBannerAdsId, context).isEmpty()) {
                    String fbBannerKey = getPref(ApiKeys.fbBannerAdsId, context);
                    // Facebook banner with a 50dp height, built from the stored placement id.
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, fbBannerKey, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    adLayout.addView(adView);
                    adView.loadAd();
                    adView.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                            Log.d("onAdLoaded", "Banner Facebook onError: ");
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            Log.d("onAdLoaded", "Banner Facebook onAdLoaded: ");
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {
                            Log.d("onAdLoaded", "Banner Facebook onAdClicked: ");

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("onAdLoaded", "Banner Facebook onLoggingImpression: ");
                        }
                    });

                } else {
                    // With no Facebook banner id stored, the layout is hidden.
                    adLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * commit() writes to storage synchronously on the calling thread before it returns. Its
     * boolean result is ignored.
     */
    public static void savePref(String key, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Checks Wi-Fi first, then mobile, then the active network, and returns true at the first one
     * that is connected. Example: with Wi-Fi off and mobile data connected, it returns true at the
     * second check. It returns false only when all three are null or disconnected.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
        NetworkInfo mobileNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showNoInternetDialog(Context m) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(m, R.style.Theme_AppCompat).create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so it can be closed only with the dismiss button.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(m.getResources().getString(R.string.internet_connetion));
            alertDialog.setMessage(m.getResources().getString(R.string.no_internet_msg));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton(Dialog.BUTTON_POSITIVE, m.getResources().getString(R.string.dismiss),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
            // A failure to build or show the alert is only logged, so the caller continues without
            // the alert.
            Log.d("", "Show Dialog: " + e.getMessage());
        }
    }


    /**
     * Requests a full-screen ad and shows it as soon as it loads. Trace: on the first call the
     * state is "load", so a request starts and the state becomes "inprogress". A second call
     * before the ad closes finds "inprogress" and returns. onAdClosed, or a failure, sets the
     * state back to "load", and the next call requests again.
     */
    public static void showInterstitial(Context context) {
        try {

            if (AppPrefs.getAdsType().equalsIgnoreCase("0")) {
                try {
                    if (interstitialState.equals("load")) {
                        // The slot is claimed before any work starts, so a second call during the
                        // load is ignored. The else branch and the catch below both release it.
                        interstitialState = "inprogress";
                        // A new ad object is created for each request and replaces the previous
                        // one in the static field.
                        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                        // When no unit id is stored, no request is made and the slot is freed.
                        if (null != getPref(ApiKeys.interstitialId12, context) && !getPref(ApiKeys.interstitialId12, context).isEmpty()) {

                            String googleFulKey = getPref(ApiKeys.interstitialId12, context);
                            Log.d("onAdLoaded", "Google Fullscreen " + googleFulKey);
                            interstitialAd.setAdUnitId(googleFulKey);
                            // Unlike the banner request, this request adds no network extras.
                            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                // The ad is shown as soon as it loads, over whatever screen is
                                // current at that moment. The state stays "inprogress" until the
                                // ad closes.
                                public void onAdLoaded() {
                                    interstitialAd.show();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // A failed load frees the slot, so the next call requests a
                                    // new ad.
                                    interstitialState = "load";
                                    try {
                                        Log.d("onAdLoaded", "Google onAdFailedToLoad " + i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }


                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Closing the ad frees the slot for the next request.
                                    interstitialState = "load";
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }
                            });
                        } else {
                            interstitialState = "load";
                        }
                    }
                } catch (Exception e) {
                    // An exception during setup frees the slot, so later calls are not blocked by
                    // a request that never started.
                    interstitialState = "load";
                    e.printStackTrace();
                }
            } else if (AppPrefs.getAdsType().equalsIgnoreCase("1")) {
                // Facebook path. It uses the same state string as the Google path, so only one
                // interstitial request of either kind is pending at a time.
                if (interstitialState.equalsIgnoreCase("load")) {
                    String fulAdsId = getPref(ApiKeys.fbFullAdsId, context);

                    Log.d("onAdLoaded", "Facebook Fullacreen Key " + fulAdsId);
                    // With an empty placement id, no request is made and the state stays "load".
                    if (!fulAdsId.isEmpty()) {
                        final InterstitialAd fbInterstitial = new InterstitialAd(context, fulAdsId);
                        fbInterstitial.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                Log.d("onAdLoaded", "onInterstitialDismissed: ");
                                interstitialState = "load";
                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                try {
                                    interstitialState = "load";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.d("onAdLoaded", "Facebook Fullacreen Error " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                // Shown at once on load. The state returns to "load" only after
                                // dismissal or an error.
                                fbInterstitial.show();
                                Log.d("onAdLoaded", "Facebook Fullacreen Show");
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }
                        });

                        fbInterstitial.loadAd();
                        // Marked in progress after loadAd is called. onInterstitialDismissed and
                        // onError set it back to "load".
                        interstitialState = "inprogress";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
