/*
 * Runs the app's main screen: a home panel, an add-URL panel, a grid of downloaded videos, a
 * player and a settings panel, all in one layout whose sections are shown and hidden by hand. A
 * pasted link goes from onClick, through a one-second delay and a worker thread, into
 * fetchVideoLinks. That method posts the link to a remote extraction endpoint, takes the HD or SD
 * address from the JSON reply, stores it in downloadUrl and starts DownloadTask, which saves
 * <id>.mp4 under the Facebook Downloader folder. LoadFilesTask and refreshFileList rebuild
 * downloadedFiles from that folder, newest first, and playVideo, the contextual-bar callback and
 * onPositive all index into and shrink that same list. Selection state lives in selectionMode,
 * selectedFiles and actionMode, and onBackPressed walks the panels back toward home using the same
 * visibility flags that onClick sets.
 */
package video.studio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.ContentViewEvent;
import com.smarteist.autoimageslider.SliderLayout;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.studio.services.AutoDownloadService1;
import video.studio.ui.ConfirmDialog;
import video.studio.ui.DownloadAdapter;
import video.studio.ui.LanguageAdapter;
import video.studio.ui.RecyclerItemClickListener;
import video.studio.ui.VideoItem;
import video.studio.utlity.AdHelper;
import video.studio.utlity.ApiKeys;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.DeviceLogSender;
import video.studio.utlity.FbMyApplication;
import video.studio.utlity.LocaleHelper;
import video.studio.utlity.ServerLogger;

/**
 * The activity is the click listener for every panel button wired in initViews and the listener
 * for its own ConfirmDialog, so the multi-delete confirmation comes back here through onPositive
 * with callbackId 1.
 */
public class MainActivity1 extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ConfirmListener {

    /**
     * Container around the ad slider; initViews hides it outright when there is no network, and in
     * that case loadAds never runs.
     */
    FrameLayout sliderFrame;
    private String logTag = "AutoDownloadService-MainActivity";
    public ImageView clearImage, deleteImage, shareImage, previousImage, nextImage, infoImage;
    /**
     * Panels and buttons of the single layout; onClick, playVideo, refreshFileList, LoadFilesTask
     * and onBackPressed set the panels' visibility together to switch between home, add-URL, list,
     * settings and player screens.
     */
    public LinearLayout settingButtonLayout, addUrlLayout, videoViewLayout, gotoFacebookLayout, homeLayout, rateLayout, shareLayout, moreAppsLayout, demoVideoLayout, settingsLayout, howToUseLayout, appNotWorkingLayout, privacyPolicyLayout, languageLayout, howItWorksLayout, demoLayout, downloadListLayout;
    public EditText urlEditText;
    public TextView musicalText,
            pasteLinkText,
            titleText,
            downloadText,
            videoTitleText;
    /**
     * Turns the auto-download service on and off through the listener set in initViews; its state
     * is also stored in prefs by that listener.
     */
    public SwitchCompat compactSwitch;
    public TextView copyUrlText;
    public RecyclerView recyclerView;


    public Toolbar toolbar;
    /**
     * Set to this in onCreate before initViews runs; dialogs, adapters, the delete handler and
     * onBackPressed read it, so it is null before then.
     */
    public Context context;
    /**
     * Set alongside context in onCreate; the player's delete dialog and LoadFilesTask's spinner
     * are built on it.
     */
    public Activity activity;

    /**
     * Looked up in initViews and again on the ivDownload click; onPause, onResume, onBackPressed
     * and showFileInfo check it for null before use.
     */
    public UniversalVideoView videoView;
    public UniversalMediaController mediaController;
    public FrameLayout videoLayout;
    public SliderLayout sliderLayout;

    public LinearLayout adLayout;


    /**
     * Static, so every instance of the activity shares them; each non-empty loadAds reply replaces
     * both lists, which are filled together so slide i opens sliderAppUrls.get(i).
     */
    public static ArrayList<String> sliderImageUrls, sliderAppUrls;

    /**
     * Null until the grid is first filled by refreshFileList or LoadFilesTask; refreshAdapter
     * relies on its own try block to absorb a call made before then.
     */
    public DownloadAdapter adapter;
    // The downloads grid's one tap listener, replaced each time the grid is loaded.
    RecyclerItemClickListener itemTouchListener;

    public LinearLayout downloadButtonLayout;


    /**
     * Spinner shown by LoadFilesTask while the folder is scanned; dismissed in its onPostExecute
     * or at the end of refreshFileList if still showing.
     */
    ProgressDialog progressDialog;

    /**
     * Horizontal 0 to 100 bar created anew on each download click; fetchVideoLinks dismisses it on
     * every failure path it handles, and DownloadTask updates and dismisses it after a successful
     * lookup.
     */
    ProgressDialog downloadProgressDialog;

    /**
     * Non-null only while the multi-select contextual bar is open; onDestroyActionMode sets it
     * back to null, and the long-press handlers start a new bar only when it is null.
     */
    ActionMode actionMode;
    Menu actionMenu;

    /**
     * Created in initViews; the delete confirmation it shows reports back through onPositive,
     * onNeutral and onNegative.
     */
    ConfirmDialog dialogHelper;
    /**
     * Filled by LoadFilesTask on its worker thread and handed to the adapter together with
     * downloadedFiles in onPostExecute.
     */
    ArrayList<VideoItem> fileList;

    /**
     * True from the first long press in the grid until the contextual bar closes; while true a tap
     * toggles selection instead of playing the video.
     */
    boolean selectionMode = false;

    /**
     * Files found in the download folder, newest first; grid positions, player indexes and
     * selection all index into this list, and reloads replace the list object rather than clear
     * it.
     */
    public ArrayList<VideoItem> downloadedFiles = new ArrayList<>();
    /**
     * Items picked in selection mode, taken from downloadedFiles, so contains and remove match the
     * same VideoItem objects; replaced with a new empty list on every reload and when the bar
     * closes.
     */
    public ArrayList<VideoItem> selectedFiles = new ArrayList<>();


    /**
     * Drives the contextual bar started by a long press in the grid: it offers delete and share
     * for selectedFiles and resets all selection state when the bar closes, however it closes.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi_select, menu);
            // Kept so the bar's items stay reachable after creation.
            actionMenu = menu;
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {


            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Only asks for confirmation; the files are removed in onPositive once the
                    // user confirms, which is why callbackId 1 is passed here and checked there.
                    dialogHelper.showDialog(getResources().getString(R.string.delete_alert), getResources().getString(R.string.delete_msg), getResources().getString(R.string.delete), getResources().getString(R.string.cancle), 1, false);
                    return true;
                case R.id.action_share:
                    try {

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        shareIntent.setType("video/*");

                        ArrayList<Uri> files = new ArrayList<Uri>();

                        File picFile = null;
                        for (int i = 0; i < selectedFiles.size(); i++) {
                            try {
                                String fileName = selectedFiles.get(i).getFileName();
                                // Each path is rebuilt from the fixed folder and the item's file
                                // name, so a selected file must sit directly in that folder to be
                                // shared.
                                String filePath = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator + fileName;

                                picFile = new File(filePath);

                                // Files must go out as content URIs through the app's
                                // FileProvider, whose authority is the package name plus this
                                // suffix; a file the provider cannot map throws, is printed and is
                                // simply left out of the share.
                                files.add(android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", picFile));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // All collected URIs go out as one multi-file send; the outer catch
                        // absorbs a missing share target.
                        shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, files);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return true;
                default:
                    return false;
            }
        }


        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs after delete or share ends the bar, or when the user closes it; clearing
            // selectionMode and selectedFiles before refreshAdapter makes the grid drop every
            // check mark.
            actionMode = null;
            selectionMode = false;
            selectedFiles = new ArrayList<>();

            refreshAdapter();

            // Undoes the hiding done by the long-press handler when the bar started.
            toolbar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Returns true only when the package manager knows the package; onCreate uses it to report
     * whether com.facebook.katana is installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Completes the multi-delete confirmed from the contextual bar; any other callback id, or an
     * empty selection, does nothing.
     */
    @Override
    public void onPositive(int callbackId) {

        if (callbackId == 1 && selectedFiles.size() > 0) {
            for (int i = 0; i < selectedFiles.size(); i++) {
                try {
                    String fileName = selectedFiles.get(i).getFileName();
                    String filePath = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator + fileName;
                    File file = new File(filePath);
                    boolean deleted = false;
                    // A file already gone from disk is not an error: nothing is deleted, but the
                    // item is still dropped from the list below.
                    if (file.exists()) {
                        deleted = file.delete();
                        // Tells the media scanner the path changed so gallery apps stop listing
                        // the deleted video.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                // Removes by object rather than by position, so indexes shifting during the loop
                // do not matter.
                downloadedFiles.remove(selectedFiles.get(i));
            }

            // Reloads the list from disk, which also replaces selectedFiles; finishing the bar
            // afterwards then clears selection mode, restores the toolbar and redraws the grid
            // through onDestroyActionMode.
            refreshFileList();
            if (actionMode != null) {
                actionMode.finish();
            }


        }
    }

    @Override
    public void onNeutral(int callbackId) {

    }

    @Override
    public void onNegative(int callbackId) {

    }


    /**
     * Null, empty and whitespace-only text all count as blank: for example "  " trims to "" and
     * returns true.
     */
    public static boolean isBlank(String string) {
        return string == null || "".equals(string.trim());
    }


    /**
     * Saves the video at downloadUrl as <videoId>.mp4 in the download folder, reporting percent
     * progress to downloadProgressDialog; any failure sets failed, so onPostExecute shows the
     * error toast and keeps the URL instead of reporting success.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Void> {

        String videoId;
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute, which
         * AsyncTask runs after doInBackground returns.
         */
        boolean failed = false;
        public DownloadTask(String videoId) {
            this.videoId = videoId;
        }

        /**
         * Replaces the please-wait text that was shown while fetchVideoLinks resolved the link.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgressDialog.setMessage(getResources().getString(R.string.downloading_start));
                    }
                });

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Progress arrives as a percent from 0 to 100, matching the setMax(100) given to the
         * dialog in onClick.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            try {
                downloadProgressDialog.setMessage(getResources().getString(R.string.downloading));
                downloadProgressDialog.setProgress(progress[0]);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Streams the file to disk in 1024-byte chunks; every exception is caught and turned into
         * failed rather than crashing the worker thread.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // downloadUrl is the activity field set by fetchVideoLinks just before execute; if
                // it is blank nothing is written and the task still ends on the success path.
                if (!isBlank(downloadUrl)) {
                    URL url = new URL(downloadUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // getContentLength returns -1 when the server sends no length, so the loop
                    // below then skips progress updates and the bar stays where it was.
                    int fileLength = connection.getContentLength();
                    InputStream input = new BufferedInputStream(url.openStream());

                    String downloadPath = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator;

                    // The canonical-path check refuses any id that would resolve outside the
                    // folder, for example one containing ../, marking the download failed before
                    // any file is opened.
                    File outputFile = new File(downloadPath, videoId + ".mp4");
                    String folderPath = new File(downloadPath).getCanonicalPath() + File.separator;
                    if (!outputFile.getCanonicalPath().startsWith(folderPath)) {
                        input.close();
                        failed = true;
                        return null;
                    }

                    // Throws if the download folder does not exist, which lands in the catch below
                    // and marks the download failed.
                    FileOutputStream output = new FileOutputStream(outputFile);
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (fileLength > 0) {
                            // Multiplying before dividing keeps integer precision: 512 bytes of
                            // 2048 gives 512 * 100 / 2048 = 25; total is a long, so the product
                            // does not overflow for large files.
                            publishProgress((int) (total * 100 / fileLength));
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                }
            } catch (NullPointerException e) {
                failed = true;
                e.printStackTrace();
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Reports the outcome on the main thread: failure closes the dialog and shows the failure
         * toast, success clears the URL field, closes the dialog and shows the completion toast.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the URL field is left as it was so the user can retry the
                        // same link.
                        if (failed) {
                            downloadProgressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        urlEditText.setText("");
                        downloadProgressDialog.setMessage("Download Complete");
                        downloadProgressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping every base context here is what lets recreate() after a language change pick up
        // the newly stored locale.
        super.attachBaseContext(LocaleHelper.wrapWithDefaultLocale(newBase));
    }

    private void setLocale(String languageCode) {
        LocaleHelper.updateLocale(this, languageCode);
    }

    /**
     * Opens the demo video whose id is stored in prefs, first through the YouTube app's
     * vnd.youtube scheme and, when nothing handles that, through a web URL with the same id.
     */
    public void openYoutube() {
        Log.d("yurl", "" + AppPrefs.getYurl());
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + AppPrefs.getYurl()));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + AppPrefs.getYurl()));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Cycles a launch counter kept as text in prefs and offers the rate dialog when it reads 3,
     * unless the rated flag is the text true. Trace: empty becomes 1, 1 becomes 2, 2 becomes 3,
     * and the next call sees 3, resets to 1 and shows the dialog, so the first prompt comes on the
     * fourth call and then every third. It runs once per initViews, so each recreate counts as a
     * launch.
     */
    public void updateAppLaunchCount() {
        int counter = 0;

        if (AppPrefs.getCountRateDialog().isEmpty()) {
            AppPrefs.setCountRateDialog("1");
        } else {

            // A stored value that is not a number throws NumberFormatException here, which
            // initViews' outer try absorbs.
            counter = Integer.parseInt(AppPrefs.getCountRateDialog());

            if (AppPrefs.getCountRateDialog().equals("3")) {
                AppPrefs.setCountRateDialog("1");
                if (!AppPrefs.getRateOrNot().equals("true")) {
                    AdHelper.showRateDialog(this);
                }
            } else {
                counter = counter + 1;

                if (counter > 4) {
                    AppPrefs.setCountRateDialog("0");
                }

                String updatedCount = String.valueOf(counter);
                AppPrefs.setCountRateDialog(updatedCount);
            }
        }

    }

    /**
     * Builds a borderless dialog listing languages in a two-column grid; picking one stores its
     * position and locale code, dismisses the dialog and calls recreate() so attachBaseContext
     * applies the new locale.
     */
    public void showLanguageDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            LayoutInflater factory = getLayoutInflater();
            final View content = factory.inflate(R.layout.language_list, null);
            RecyclerView languageRecycleView = (RecyclerView) content.findViewById(R.id.rvLanguageList);

            // Grid positions must line up with the switch below: each position from 0 to 11 maps
            // to one fixed locale code and stored position.
            LanguageAdapter languageAdapter = new LanguageAdapter(context, AdHelper.getLanguages());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
            languageRecycleView.setLayoutManager(mLayoutManager);

            languageRecycleView.setItemAnimator(new DefaultItemAnimator());
            languageRecycleView.setAdapter(languageAdapter);

            languageRecycleView.addOnItemTouchListener(new RecyclerItemClickListener(this, languageRecycleView, new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            AppPrefs.setLanguagePos(0);
                            setLocale("en");
                            break;
                        case 1:
                            AppPrefs.setLanguagePos(1);
                            setLocale("hi");
                            break;
                        case 2:
                            AppPrefs.setLanguagePos(2);
                            setLocale("de");
                            break;
                        case 3:
                            AppPrefs.setLanguagePos(3);
                            setLocale("ae");
                            break;
                        case 4:
                            AppPrefs.setLanguagePos(4);
                            setLocale("fr");
                            break;
                        case 5:
                            AppPrefs.setLanguagePos(5);
                            setLocale("tr");
                            break;
                        case 6:
                            AppPrefs.setLanguagePos(6);
                            setLocale("es");
                            break;
                        case 7:
                            AppPrefs.setLanguagePos(7);
                            setLocale("in");
                            break;
                        case 8:
                            AppPrefs.setLanguagePos(8);
                            setLocale("pt");
                            break;
                        case 9:
                            AppPrefs.setLanguagePos(9);
                            setLocale("ja");
                            break;
                        case 10:
                            AppPrefs.setLanguagePos(10);
                            setLocale("ru");
                            break;
                        case 11:
                            AppPrefs.setLanguagePos(11);
                            setLocale("km");
                            break;
                        // Positions past 11 leave the dialog open and change nothing.
                        default:
                            return;
                    }

                    // Dismissed before recreate so the dialog window is closed before the activity
                    // that owns it is torn down.
                    dialog.dismiss();
                    recreate();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));


            // The radio group in the same layout offers nine choices; its children 0 to 8 are what
            // the stored position selects below.
            final RadioGroup radioGroup = content.findViewById(R.id.radioGroup1);
            Button btnSkip = content.findViewById(R.id.btn_skip);
            btnSkip.setVisibility(View.GONE);
            RadioButton radioEnglish = (RadioButton) radioGroup.getChildAt(0);
            RadioButton radioHindi = (RadioButton) radioGroup.getChildAt(1);
            RadioButton radioGerman = (RadioButton) radioGroup.getChildAt(2);
            RadioButton radioIndonesian = (RadioButton) radioGroup.getChildAt(3);
            RadioButton radioJapanese = (RadioButton) radioGroup.getChildAt(4);
            RadioButton radioPortuguese = (RadioButton) radioGroup.getChildAt(5);
            RadioButton radioTurkish = (RadioButton) radioGroup.getChildAt(6);
            RadioButton radioFrench = (RadioButton) radioGroup.getChildAt(7);
            RadioButton radioKhmer = (RadioButton) radioGroup.getChildAt(8);


            // Prechecking happens before the change listener is attached, since setChecked would
            // otherwise fire it and recreate the activity as soon as the dialog opened. Stored
            // positions 9 to 11 check no button.
            if (AppPrefs.getLanguagePos() == 0) {
                radioEnglish.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 1) {
                radioHindi.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 2) {
                radioGerman.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 3) {
                radioIndonesian.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 4) {
                radioJapanese.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 5) {
                radioPortuguese.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 6) {
                radioTurkish.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 7) {
                radioFrench.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 8) {
                radioKhmer.setChecked(true);
            }


            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Switches on the checked view id rather than child index, so this mapping
                    // depends on the ids radio1 to radio9; any other id leaves the dialog open and
                    // changes nothing.
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.radio1:
                            AppPrefs.setLanguagePos(0);
                            setLocale("en");
                            break;
                        case R.id.radio2:
                            AppPrefs.setLanguagePos(1);
                            setLocale("hi");
                            break;
                        case R.id.radio3:
                            AppPrefs.setLanguagePos(2);
                            setLocale("de");
                            break;
                        case R.id.radio4:
                            AppPrefs.setLanguagePos(3);
                            setLocale("in");
                            break;
                        case R.id.radio5:
                            AppPrefs.setLanguagePos(4);
                            setLocale("ja");
                            break;
                        case R.id.radio6:
                            AppPrefs.setLanguagePos(5);
                            setLocale("pt");
                            break;
                        case R.id.radio7:
                            AppPrefs.setLanguagePos(6);
                            setLocale("tr");
                            break;
                        case R.id.radio8:
                            AppPrefs.setLanguagePos(7);
                            setLocale("fr");
                            break;
                        case R.id.radio9:
                            AppPrefs.setLanguagePos(8);
                            setLocale("km");
                            break;
                        default:
                            return;
                    }

                    dialog.dismiss();
                    recreate();
                }
            });
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPrefs.setLanguagePos(0);
                    setLocale("en");
                }

            });


            dialog.setContentView(content);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches slider and redirect settings from one of two JSON endpoints, chosen by whichUrl
     * being 1 or anything else, fills the slider on success and hides it on an empty reply, a
     * parse error or a network error. Volley delivers both listeners on the main thread, so they
     * change views directly.
     */
    public void loadAds() {

        String url = "";
        if (AppPrefs.getWhichUrl() == 1) {
            url = "https://api.ads-one.example/imgss/image/adsslider.json";
        } else {
            url = "https://ads-two.example/appadverstiment/adsslider.json";
        }

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Both lists are recreated only for a non-empty reply, so an empty reply
                    // leaves the previous static lists in place while hiding the slider.
                    if (!response.isEmpty()) {
                        sliderImageUrls = new ArrayList<>();
                        sliderAppUrls = new ArrayList<>();

                        JSONObject obj = new JSONObject(response);

                        // Expected shape: slider_visible; data, whose first element holds a
                        // facebookdownloader array of entries with url, visible and app_url; and
                        // playstoreredirect, whose elements each hold a facebookdownloader array
                        // of entries with flag and app_url. A missing key throws JSONException and
                        // the catch hides the slider.
                        if (obj.getString("slider_visible").equals("0")) {
                            sliderLayout.setVisibility(View.GONE);
                        } else {
                            JSONArray dataArra = obj.getJSONArray("data");
                            if (dataArra.length() != 0) {
                                if (dataArra.length()>0) {
                                    JSONObject dataObj = dataArra.getJSONObject(0);

                                    JSONArray sliderArra = dataObj.getJSONArray("facebookdownloader");

                                    // A non-empty entry array makes the slider visible here even
                                    // before knowing whether any entry is marked visible.
                                    if (sliderArra.length() != 0) {
                                        sliderLayout.setVisibility(View.VISIBLE);
                                    }

                                    for (int j = 0; j < sliderArra.length(); j++) {
                                        String imgUrl = sliderArra.getJSONObject(j).getString("url");
                                        String visible = sliderArra.getJSONObject(j).getString("visible");
                                        String appurl = sliderArra.getJSONObject(j).getString("app_url");

                                        // Entries whose visible field is anything but 1 are
                                        // skipped in both lists together, keeping each image and
                                        // its app URL at the same index.
                                        if (visible.equals("1")) {
                                            sliderImageUrls.add(imgUrl);
                                            sliderAppUrls.add(appurl);
                                        }
                                    }

                                    String[] stringArray = sliderImageUrls.toArray(new String[sliderImageUrls.size()]);
                                    if (stringArray != null) {
                                        // Runs whenever data had a first element; with no visible
                                        // entries loadSliderImages then returns without adding
                                        // slides.
                                        startSlider();
                                    }
                                }
                            }
                        }

                        // Read even when slider_visible is 0, so the redirect works with the
                        // slider off; this key must be present, or getJSONArray throws and the
                        // catch hides the slider that was just filled.
                        JSONArray playStoreRedirectArray = obj.getJSONArray("playstoreredirect");
                        if (playStoreRedirectArray.length()!=0) {

                            for (int l = 0; l < playStoreRedirectArray.length(); l++) {
                                JSONObject playStoreObj = playStoreRedirectArray.getJSONObject(l);
                                JSONArray forFbArray = playStoreObj.getJSONArray("facebookdownloader");

                                if (forFbArray.length()!= 0) {
                                    for (int k = 0; k < forFbArray.length(); k++) {
                                        final String visible = forFbArray.getJSONObject(k).getString("flag");
                                        final String appurl = forFbArray.getJSONObject(k).getString("app_url");
                                        // The redirect runs only while its pref is still empty;
                                        // the pref is set to true before the launch is scheduled,
                                        // so later flagged entries in this and later replies find
                                        // it set and are skipped.
                                        if (AppPrefs.getPlaystoreRedirect().isEmpty()) {
                                            if (visible.equals("1")) {
                                                try {
                                                    AppPrefs.setPlaystoreRedirect("true");
                                                    // Records the redirect target as an Answers
                                                    // content-view event before opening it.
                                                    com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName(appurl).putContentType(appurl).putContentId(appurl));
                                                    // The target opens three seconds later through a
                                                    // Handler on the main thread, where this Volley
                                                    // callback runs.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appurl)));
                                                        }
                                                    }, 3000);


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        sliderLayout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sliderLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    sliderLayout.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error hides the slider; no retry is made.
                sliderLayout.setVisibility(View.GONE);

            }
        }) {

            // Declares a JSON body type, but mRequestBody is a local null, so getBody returns null
            // and the GET goes out without a body.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                String mRequestBody = null;
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

        };

        // A new request queue is created on each call rather than shared.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);


    }

    private void startSlider() {
        try {

            // Auto-scroll every 3 seconds is set only when there is not exactly one image, so a
            // single slide stays put.
            if (sliderImageUrls.size() != 1) {
                sliderLayout.setScrollTimeInSec(3);
            }
            loadSliderImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one slide per image URL, with an empty description; returns without touching the layout
     * when the list is null or empty.
     */
    private void loadSliderImages() {
        if (sliderImageUrls != null) {
            if (sliderImageUrls.size() == 0) {
                return;
            }
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < sliderImageUrls.size(); i++) {
                com.smarteist.autoimageslider.DefaultSliderView sliderView = new com.smarteist.autoimageslider.DefaultSliderView(getApplicationContext());
                sliderView.setImageUrl(sliderImageUrls.get(i));
                sliderView.setDescription("");
                sliderView.setDescriptionTextColor(getResources().getColor(R.color.colorPrimary));
                // Copies the loop variable so each click listener opens the app URL at its own
                // slide's position.
                int index = i;
                sliderView.setOnSliderClickListener(new com.smarteist.autoimageslider.DefaultSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(com.smarteist.autoimageslider.DefaultSliderView slider) {
                        try {

                            String url = sliderAppUrls.get(index);

                            Uri uri = Uri.parse(url);

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the target in a
                            // separate task that is not kept in history; on
                            // ActivityNotFoundException the same URL is retried as a plain VIEW
                            // intent without these flags.
                            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                            intent.addFlags(flags);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                sliderLayout.addSliderView(sliderView);
            }
        }
    }


    /**
     * True while a sub-screen such as add-URL, the list, settings or the player is shown; the
     * toolbar's navigation button then acts as back instead of opening the rate dialog.
     */
    public boolean inMyDownloads = false;
    /**
     * Last text taken from the clipboard by pasteFromClipboard.
     */
    public String clipboardText = "";
    /**
     * Fifth slash-separated piece of the last pasted link, set by pasteFromClipboard.
     */
    public String videoId = "";
    /**
     * Written by fetchVideoLinks on its worker thread right before DownloadTask starts; the task
     * reads it in doInBackground.
     */
    public String downloadUrl = "";

    /** Shows the text on the main thread, for the download's background thread. */
    private void showToast(final int textId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getResources().getString(textId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on a worker thread started from onClick. It posts the link as a form field to the
     * extraction endpoint with up to three tries, parses the JSON reply and, for type success with
     * a usable HD or SD address, stores it in downloadUrl and starts DownloadTask. Every failure
     * path here closes downloadProgressDialog and reports the outcome; toasts go through showToast
     * because they need the main thread.
     */
    private void fetchVideoLinks(String finalStr) {
        Log.d(logTag, "Start");
        try {
            // Rejects text whose second character is > or that contains no http anywhere, closing
            // the dialog without a toast or log; for example a bare video id with no scheme stops
            // here.
            if (finalStr.indexOf(">") == 1 || finalStr.indexOf("http") < 0) {
                downloadProgressDialog.dismiss();
                return;
            }
            // With the strictMode pref at 1 the calling thread's policy allows everything,
            // including network access.
            if (AppPrefs.getStrictMode().equals("1")) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            }

            // If SSLContext cannot supply SSL, sc stays null and the calls below throw a
            // NullPointerException that the outermost catch reports as HP1.
            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // default trust managers, so server certificates are still verified
                sc.init(null, null, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // Installs this context's socket factory as the default for every HttpsURLConnection
            // opened afterwards in the process, including the extraction request below.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };


            // Logic 2 or 3 updates the security provider only on KitKat and older; any other value
            // updates it on every version. Provider errors are logged and the request goes ahead.
            if (AppPrefs.getLogic() == 2 || AppPrefs.getLogic() == 3) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
                    } catch (Exception e) {
                        Log.d("sslllllllll", "if part -->  " + e.getMessage());
                    }
                }
            } else {
                try {
                    com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
                } catch (Exception e) {
                    Log.d("sslllllllll", " else part -->>" + e.getMessage());
                }
            }


            // Logic 1 or 3 also builds a TLSv1.2 context and engine; failures are only logged and
            // the request below goes ahead either way.
            if (AppPrefs.getLogic() == 1 || AppPrefs.getLogic() == 3) {
                try {
                    SSLContext sslContext = null;

                    sslContext = SSLContext.getInstance("TLSv1.2");

                    sslContext.init(null, null, null);
                    sslContext.createSSLEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("sslllllllll", "TLSv1 ----->" + e.getMessage());
                }
            }

            Log.d(logTag, "str ---" + finalStr);
            try {
                String experimentUrl = "https://getfbvideo.net/main.php";


                String downloaderResponse = "";
                // Up to three attempts: an exception marks the reply -1 and tries again, a
                // non-empty 200 reply breaks out, and a non-200 code or an empty 200 body returns
                // from the whole method at once.
                for (int i = 0; i < 3; i++) {
                    try {
                        // The link is URL-encoded as the single url form field; a space, for
                        // example, becomes +.
                        String urlParameters = "url=" + URLEncoder.encode(finalStr, "UTF-8");
                        byte[] postData = urlParameters.getBytes("UTF-8");

                        HttpURLConnection connection = (HttpURLConnection) new URL(experimentUrl).openConnection();
                        connection.setRequestMethod("POST");
                        // Browser-style headers, a form-encoded content type and a JSON accept
                        // header go with the post.
                        connection.setRequestProperty("Origin", "https://getfbvideo.net");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                        connection.setRequestProperty("Sec-Fetch-Mode", "cors");
                        connection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01");
                        connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                        // Redirects are not followed, so a 3xx answer reaches the non-200 branch
                        // below.
                        connection.setInstanceFollowRedirects( false );

                        OutputStream out = connection.getOutputStream();
                        out.write(postData);

                        // getInputStream sends the request and throws for HTTP codes of 400 and
                        // above, so those go to the catch and a retry rather than to the non-200
                        // branch.
                        InputStream stream = connection.getInputStream();
                        connection.connect();
                        int code = connection.getResponseCode();

                        downloaderResponse = "";
                        if (code == HttpURLConnection.HTTP_OK) {
                            BufferedReader r = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder response
                                    = new StringBuilder();
                            String line;
                            while ((line = r.readLine()) != null) {
                                response.append(line);
                            }
                            downloaderResponse = response.toString();
                            // An empty 200 body ends the whole method, not just this attempt, with
                            // no toast or log.
                            if (downloaderResponse.isEmpty()) {
                                downloadProgressDialog.dismiss();
                                return;
                            }
                            connection.disconnect();
                        } else {
                            // Log pref 0 reports through ServerLogger and anything else through
                            // DeviceLogSender; the same split recurs for every outcome below.
                            if (AppPrefs.getLog().equals("0")) {
                                new ServerLogger(FbMyApplication.getInstance(), "fail", "responseCode1 ->" + code, finalStr, "");
                            } else {
                                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "responseCode1 ->" + code, finalStr, "");
                            }
                            downloadProgressDialog.dismiss();
                            showToast(R.string.paste_valid);
                            return;
                        }

                    } catch (Exception e) {
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "fail", "short1 ->" + i, finalStr, e.getMessage());
                        } else {
                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "short1 ->" + i, finalStr, e.getMessage());
                        }

                        e.printStackTrace();
                        // Marks this attempt failed so the check below lets the loop try again.
                        downloaderResponse = "-1";
                    }

                    if (downloaderResponse == null || downloaderResponse.isEmpty() || downloaderResponse.equals("-1")) {
                    } else {
                        break;
                    }
                }

                // After three failed attempts the reply becomes empty, which the branch below
                // reports as empty1.
                if (downloaderResponse == null || downloaderResponse.isEmpty() || downloaderResponse.equals("-1")) {
                    downloaderResponse = "";
                }

                String response = "";
                response = downloaderResponse;
                Log.d(logTag, "response" + response);
                try {
                    if (!response.isEmpty() && !response.equals("-1")) {
                        JSONObject jsonObject = null;

                        jsonObject = new JSONObject(response);

                        // A reply without a type key throws here and is caught below as parse1.
                        String typeParam = jsonObject.getString("type");
                        if (typeParam.equals("success")) {
                            String titleParam = jsonObject.getString("title");
                            String videoIdParam = jsonObject.getString("id");
                            String hdLinkParam = jsonObject.getString("hd_download_url");
                            String sdLinkParam = jsonObject.getString("sd_download_url");

                            String finalUrl = "";
                            // HD is preferred; a field holding the text null counts as missing, so
                            // hd null with sd set picks sd, and both missing closes the dialog
                            // with the paste-valid toast.
                            if (!hdLinkParam.isEmpty() && !hdLinkParam.equals("null")) {
                                finalUrl = hdLinkParam;
                            } else if (!sdLinkParam.isEmpty() && !sdLinkParam.equals("null")) {
                                finalUrl = sdLinkParam;
                            }

                            if (!finalUrl.isEmpty()) {
                                downloadUrl = finalUrl;

                                // The file is named after the id field of the reply, not after
                                // anything in the pasted link.
                                DownloadTask downloadTask = new DownloadTask(videoIdParam);
                                downloadTask.execute();
                                if (AppPrefs.getLog().equals("0")) {
                                    new ServerLogger(FbMyApplication.getInstance(), "success", "redirect1", finalStr, finalStr);
                                } else {
                                    new DeviceLogSender(FbMyApplication.getInstance(), "success", "redirect1", finalStr, finalStr);
                                }
                            } else {
                                if (AppPrefs.getLog().equals("0")) {
                                    new ServerLogger(FbMyApplication.getInstance(), "fail", "no image1   ", finalStr, "");
                                } else {
                                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "no image1   ", finalStr, "");
                                }
                                downloadProgressDialog.dismiss();
                                showToast(R.string.paste_valid);

                            }
                        } else {
                            // A reply whose type is anything but success closes the dialog with no
                            // toast, only a log entry.
                            if (AppPrefs.getLog().equals("0")) {
                                new ServerLogger(FbMyApplication.getInstance(), "fail", "no image1   ", finalStr, "");
                            } else {
                                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "no image1   ", finalStr, "");
                            }
                            downloadProgressDialog.dismiss();
                        }
                    } else {
                        // Empty reply after all tries: the dialog closes without a toast, and the
                        // link is logged and recorded as an Answers event.
                        downloadProgressDialog.dismiss();
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "fail", "empty1==>", finalStr, finalStr);
                        } else {
                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "empty1==>", finalStr, finalStr);
                        }

                        com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("empty1 -" + finalStr).putContentType("empty1 -" + finalStr).putContentId("empty1 -" + finalStr));
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a missing title, id, hd_download_url or sd_download_url
                    // key, lands here with the not-found toast.
                    e.printStackTrace();
                    downloadProgressDialog.dismiss();
                    showToast(R.string.url_notfound);
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "fail", "parse1==> " + e.getMessage() + "  ", finalStr, finalStr);
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "parse1==> " + e.getMessage() + "  ", finalStr, finalStr);
                    }

                    com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("parse1==" + finalStr).putContentType("parse1==" + finalStr).putContentId("parse1==" + finalStr));

                }
            } catch (Exception e) {
                // Catches whatever the retry loop and parsing let through; two toasts are shown in
                // turn.
                downloadProgressDialog.dismiss();
                showToast(R.string.url_notfound);
                if (AppPrefs.getLog().equals("0")) {
                    new ServerLogger(FbMyApplication.getInstance(), "fail", "okhttp1==" + e.getMessage() + " --" + finalStr, finalStr, finalStr);
                } else {
                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "okhttp1==" + e.getMessage() + " --" + finalStr, finalStr, finalStr);
                }
                showToast(R.string.no_videofound_for_givenlink);
                e.printStackTrace();
                e.printStackTrace();
            }
        } catch (NullPointerException e1) {
            // Catches failures from the setup steps, such as the null sc case, and reports them as
            // HP1 with the not-found toast.
            if (AppPrefs.getLog().equals("0")) {
                new ServerLogger(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e1.getMessage(), finalStr, "");
            } else {
                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e1.getMessage(), finalStr, "");
            }
            e1.printStackTrace();
            downloadProgressDialog.dismiss();
            showToast(R.string.url_notfound);
        } catch (Exception e2) {
            if (AppPrefs.getLog().equals("0")) {
                new ServerLogger(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e2.getMessage(), finalStr, "");
            } else {
                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e2.getMessage(), finalStr, "");
            }
            e2.printStackTrace();
            downloadProgressDialog.dismiss();
            showToast(R.string.url_notfound);
        }

    }


    /**
     * Binds every view, wires the panel buttons to onClick, hooks up the auto-download switch,
     * loads the slider when online and counts the launch. Everything sits in one try, so a missing
     * view id skips all setup after it.
     */
    public void initViews() {
        try {
            videoView = (UniversalVideoView) findViewById(R.id.videoView);
            mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
            dialogHelper = new ConfirmDialog(this);
            videoTitleText = (TextView) findViewById(R.id.tvVideoTitle);
            deleteImage = (ImageView) findViewById(R.id.ivVideoDelete);
            shareImage = (ImageView) findViewById(R.id.ivVideoShare);
            previousImage = (ImageView) findViewById(R.id.ivPrevious);
            nextImage = (ImageView) findViewById(R.id.ivNext);
            infoImage = (ImageView) findViewById(R.id.ivInfo);
            videoLayout = (FrameLayout) findViewById(R.id.video_layout);

            videoViewLayout = (LinearLayout) findViewById(R.id.llVideoView);
            sliderFrame = (FrameLayout) findViewById(R.id.flSlider);
            adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
            // Banner ads go into adLayout as soon as it is found.
            AdHelper.showBanner(adLayout, this);

            sliderLayout = (SliderLayout) findViewById(R.id.banner_slider1);
            recyclerView = (RecyclerView) findViewById(R.id.rvData);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_like);
            // The navigation icon acts as back in a sub-screen, clearing inMyDownloads first, and
            // opens the rate dialog on home.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inMyDownloads) {
                        inMyDownloads = false;
                        onBackPressed();
                    } else {

                        AdHelper.showRateDialog(MainActivity1.this);
                    }
                }
            });
            gotoFacebookLayout = (LinearLayout) findViewById(R.id.gotoFacebook);
            homeLayout = (LinearLayout) findViewById(R.id.llHome);
            addUrlLayout = (LinearLayout) findViewById(R.id.llAddUrl);
            downloadListLayout = (LinearLayout) findViewById(R.id.llDownloadList);
            settingsLayout = (LinearLayout) findViewById(R.id.llSettings);
            demoVideoLayout = (LinearLayout) findViewById(R.id.llDemoVideo);
            shareLayout = (LinearLayout) findViewById(R.id.llShare);
            rateLayout = (LinearLayout) findViewById(R.id.llRate);
            howToUseLayout = (LinearLayout) findViewById(R.id.llHowToUse);
            moreAppsLayout = (LinearLayout) findViewById(R.id.llMoreApps);
            appNotWorkingLayout = (LinearLayout) findViewById(R.id.llAppNotWorking);
            privacyPolicyLayout = (LinearLayout) findViewById(R.id.llPrivacyPolicy);
            languageLayout = (LinearLayout) findViewById(R.id.llLanugage);
            howItWorksLayout = (LinearLayout) findViewById(R.id.llhowitWork);

            demoLayout = (LinearLayout) findViewById(R.id.llDemo);

            // Both demo entries are hidden when no demo video id is stored.
            if (AppPrefs.getYurl().isEmpty()) {
                demoLayout.setVisibility(View.GONE);
                demoVideoLayout.setVisibility(View.GONE);
            }

            demoVideoLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            rateLayout.setOnClickListener(this);
            howToUseLayout.setOnClickListener(this);
            moreAppsLayout.setOnClickListener(this);
            appNotWorkingLayout.setOnClickListener(this);
            privacyPolicyLayout.setOnClickListener(this);
            languageLayout.setOnClickListener(this);
            howItWorksLayout.setOnClickListener(this);
            demoLayout.setOnClickListener(this);

            compactSwitch = (SwitchCompat) findViewById(R.id.switchCompact);
            copyUrlText = (TextView) findViewById(R.id.tvCopyUrlAndDownloadVideo);
            musicalText = (TextView) findViewById(R.id.tvMusical);
            pasteLinkText = (TextView) findViewById(R.id.tvPasteLink);
            titleText = (TextView) findViewById(R.id.tvTitle);
            downloadText = (TextView) findViewById(R.id.tvDownload);
            downloadButtonLayout = (LinearLayout) findViewById(R.id.ivDownload);
            settingButtonLayout = (LinearLayout) findViewById(R.id.ivSetting);
            clearImage = (ImageView) findViewById(R.id.ivClear);
            urlEditText = (EditText) findViewById(R.id.etUrl);


            copyUrlText.setOnClickListener(this);

            musicalText.setOnClickListener(this);

            pasteLinkText.setOnClickListener(this);


            downloadText.setOnClickListener(this);

            downloadButtonLayout.setOnClickListener(this);
            settingButtonLayout.setOnClickListener(this);
            clearImage.setOnClickListener(this);
            gotoFacebookLayout.setOnClickListener(this);


            // The switch stores 1 or 0 as the service pref, sets AdHelper.autoDownloadOn and sends
            // AutoDownloadService1 the matching start or stop action through startService.
            compactSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Intent serviceIntent = null;
                    if (isChecked) {

                        AppPrefs.setIsService(1);
                        AdHelper.autoDownloadOn = true;
                        serviceIntent = new Intent(getApplicationContext(), AutoDownloadService1.class);
                        serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                        startService(serviceIntent);
                    } else {
                        AppPrefs.setIsService(0);
                        AdHelper.autoDownloadOn = false;
                        serviceIntent = new Intent(getApplicationContext(), AutoDownloadService1.class);
                        serviceIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
                        startService(serviceIntent);
                    }

                    // Usage events like this are reported only when the mlog pref is 1.
                    if (AppPrefs.getMlog().equals("1")) {
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "Success", "Auto --- " + String.valueOf(isChecked), "", "");
                        } else {
                            new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Auto --- " + String.valueOf(isChecked), "", "");
                        }
                    }

                }
            });

            try {
                // Offline, the whole slider frame is hidden and no settings request is made.
                if (AdHelper.isNetworkAvailable(getApplicationContext())) {
                    loadAds();
                } else {
                    sliderFrame.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs last, so the rate dialog can only appear once all views are bound.
            updateAppLaunchCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the home interstitial per the homeFullAdsShow pref: 1 shows it on every creation, 2
     * only on the first, marked by homeFullAdsShowType2, and any other value shows none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            if (AppPrefs.getHomeFullAdsShow().equals("1")) {
                AdHelper.showInterstitial(getApplicationContext());
            } else if (AppPrefs.getHomeFullAdsShow().equals("2")) {

                if (AppPrefs.getHomeFullAdsShowType2().isEmpty()) {
                    AppPrefs.setHomeFullAdsShowType2("true");
                    AdHelper.showInterstitial(getApplicationContext());
                }
            }


            // Set before initViews because dialogs, adapters and handlers created later take
            // context and activity.
            context = this;
            activity = this;

            initViews();

            if (AppPrefs.getMlog().equals("1")) {
                // With usage logging on, reports whether com.facebook.katana is installed.
                boolean isInstalled = isPackageInstalled("com.facebook.katana", context.getPackageManager());
                if (AppPrefs.getLog().equals("0")) {
                    new ServerLogger(FbMyApplication.getInstance(), "Success", "MainPage --- " + String.valueOf(isInstalled), "", "");
                } else {
                    new DeviceLogSender(FbMyApplication.getInstance(), "Success", "MainPage --- " + String.valueOf(isInstalled), "", "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Single dispatcher for every panel button registered in initViews, switching on the view id;
     * ids not listed fall through and do nothing.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoFacebook:
            // Both the header link and the musical text open the com.facebook.katana app or its
            // store page.
            case R.id.tvMusical:
                openFacebook();
                break;
            case R.id.tvCopyUrlAndDownloadVideo:
                // Opens the add-URL panel with an empty field; inMyDownloads makes the navigation
                // icon act as back.
                urlEditText.setText("");
                AdHelper.showInterstitial(this);
                homeLayout.setVisibility(View.GONE);
                addUrlLayout.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.copy_url_download));
                toolbar.setNavigationIcon(R.drawable.ic_back);
                inMyDownloads = true;
                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Copy", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Copy", "", "");
                    }
                }
                break;
            case R.id.tvDownload:
                AdHelper.showInterstitial(this);
                if (AdHelper.isNetworkAvailable(getApplicationContext())) {
                    if (!isBlank(urlEditText.getText().toString())) {
                        // This check is case-sensitive, unlike pasteFromClipboard's, so a link
                        // must contain facebook in lower case to be fetched.
                        if (urlEditText.getText().toString().contains("facebook")) {
                            // A fresh dialog for each click, horizontal 0 to 100 and not
                            // cancelable, so only fetchVideoLinks or DownloadTask closes it.
                            downloadProgressDialog = new ProgressDialog(this);
                            downloadProgressDialog.setMessage(getResources().getString(R.string.please_wait));
                            downloadProgressDialog.setIndeterminate(false);
                            downloadProgressDialog.setMax(100);
                            downloadProgressDialog.setCancelable(false);
                            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            downloadProgressDialog.show();

                            // After one second on the main thread the field is read, so the link
                            // used is whatever the field holds at that moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final String link = urlEditText.getText().toString();
                                    // The request blocks, so it runs off the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fetchVideoLinks(link);
                                        }
                                    }).start();
                                }
                            }, 1000);
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_videofound_for_givenlink), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    AdHelper.showNoInternetDialog(this);
                }
                break;
            case R.id.tvPasteLink:
                AdHelper.showInterstitial(this);
                pasteFromClipboard();
                break;
            case R.id.ivDownload:
                AdHelper.showInterstitial(this);

                // Looks the player views up again, then hides the player and its controls before
                // loading the list.
                videoView = (UniversalVideoView) findViewById(R.id.videoView);
                mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
                videoLayout.setVisibility(View.GONE);
                videoTitleText.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
                shareImage.setVisibility(View.GONE);
                nextImage.setVisibility(View.GONE);
                previousImage.setVisibility(View.GONE);
                infoImage.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.my_download));

                // Loads the grid off the main thread; its onPreExecute switches to the list panel
                // and shows the spinner.
                new LoadFilesTask().execute();

                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Download", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Download", "", "");
                    }
                }


                break;
            case R.id.ivSetting:
                AdHelper.showInterstitial(this);
                settingsLayout.setVisibility(View.VISIBLE);
                downloadListLayout.setVisibility(View.GONE);
                addUrlLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.settings));
                toolbar.setNavigationIcon(R.drawable.ic_back);
                // Marks the settings panel as a sub-screen for the navigation icon and
                // onBackPressed.
                inMyDownloads = true;

                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Setting", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Setting", "", "");
                    }
                }
                break;

            case R.id.llDemoVideo:
                openYoutube();
                break;
            case R.id.llShare:
                AdHelper.showInterstitial(this);
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String sAux = "Facebook Downloader";
                    i.putExtra(Intent.EXTRA_SUBJECT, sAux);
                    sAux = "\nLet me recommend you this application\n\n";
                    // The shared text points at this app's store listing by its package name.
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);

                    startActivity(Intent.createChooser(i, "choose one"));

                } catch (Exception e) {
                }
                break;

            case R.id.llRate:
                // Both the normal path and the ActivityNotFoundException fallback open the same
                // store URL.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                }
                break;


            case R.id.llHowToUse:
                showHowToUse();
                break;
            case R.id.llMoreApps:
                try {
                    String url = "https://play.google.com/store/search?q=pub%3AExample%20Apps";
                    // The default store search URL is used unless moreAppAccount holds a non-empty
                    // value.
                    if (!AdHelper.getPref(ApiKeys.moreAppAccount,getApplicationContext()).isEmpty()) {
                        url = AdHelper.getPref(ApiKeys.moreAppAccount, getApplicationContext());
                    }
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llAppNotWorking:
                AdHelper.showInterstitial(this);
                showAppNotWorkingDialog();
                break;
            case R.id.llPrivacyPolicy:
                AdHelper.showInterstitial(this);
                Intent intent = new Intent(MainActivity1.this, PrivacyPolicy.class);
                startActivity(intent);
                break;
            case R.id.ivClear:
                urlEditText.setText("");
                break;
            case R.id.llLanugage:
                showLanguageDialog();
                break;
            case R.id.llDemo:

                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Demo", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Demo", "", "");
                    }
                }

                openYoutube();
                break;
            case R.id.llhowitWork:
                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- How", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- How", "", "");
                    }
                }
                // Tells the intro screen it was opened from here.
                AdHelper.introFromMain = true;
                Intent intent1 = new Intent(getBaseContext(), CustomBackgroundIntro.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Adds or removes the item at a grid position while the contextual bar is open; the bar's
     * title shows the count with a leading space, for example " 2". Unselecting the last item
     * finishes the bar, which ends selection mode. Outside action mode it does nothing.
     */
    public void toggleSelection(int position) {

        try {
            if (actionMode != null) {
                if (selectedFiles.contains(downloadedFiles.get(position))) {
                    selectedFiles.remove(downloadedFiles.get(position));
                } else {
                    selectedFiles.add(downloadedFiles.get(position));
                }
                if (selectedFiles.size() > 0) {
                    actionMode.setTitle(" " + selectedFiles.size());
                } else {
                    actionMode.setTitle("");
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }

                // Redraws after each change so check marks follow selectedFiles.
                refreshAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Points the adapter at the current list objects, which reloads and the bar's close may have
     * replaced since it was built, then refreshes. Before the grid is first loaded adapter is null
     * and the exception is only printed.
     */
    public void refreshAdapter() {
        try {
            adapter.checkedItems = selectedFiles;
            adapter.selectedItems = downloadedFiles;
            adapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the player panel and plays the file, then rebinds delete, share, next, previous
     * and info to act on this index in downloadedFiles. Each call replaces those listeners, so
     * they refer to the video currently shown.
     */
    public void playVideo(String filePath, final int index) {

        try {
            videoViewLayout.setVisibility(View.VISIBLE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);

            deleteImage.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            nextImage.setVisibility(View.VISIBLE);
            previousImage.setVisibility(View.VISIBLE);
            infoImage.setVisibility(View.VISIBLE);

            final String videoPath = filePath;

            videoView.setMediaController(mediaController);
            videoView.setVideoPath(videoPath);
            videoView.start();
            // On completion playback moves to the next file, wrapping from the last to the first:
            // with 3 files, index 2 goes to 0.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.stopPlayback();
                    if (index == downloadedFiles.size() - 1) {
                        if (downloadedFiles.size() != 0) {
                            String path = downloadedFiles.get(0).getFilePath();
                            playVideo(path, 0);
                        }
                    } else {
                        String path = downloadedFiles.get(index + 1).getFilePath();
                        playVideo(path, index + 1);
                    }
                }
            });


            videoTitleText.setText(new File(videoPath).getName());
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(context.getResources().getString(R.string.delete_alert));
                        builder.setMessage(context.getResources().getString(R.string.delete_msg))
                                .setPositiveButton(context.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        File file = new File(videoPath);
                                        boolean deleted = false;
                                        // Deletes only if the file still exists; otherwise the
                                        // dialog just closes and nothing changes.
                                        if (file.exists()) {
                                            deleted = file.delete();
                                            MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, null);
                                            // refreshFileList then rebuilds downloadedFiles from
                                            // disk, so index below refers to the new list, where
                                            // the file that followed has moved into the deleted
                                            // one's slot.
                                            downloadedFiles.remove(index);
                                            refreshAdapter();
                                            refreshFileList();
                                            videoView.stopPlayback();
                                            if (downloadedFiles.size() != 0) {

                                                // If the deleted file was last, index now equals the
                                                // size and playback wraps to 0: 3 files, delete
                                                // index 2, size becomes 2, play 0. Otherwise the
                                                // same index plays the file that followed.
                                                if (index == downloadedFiles.size()) {
                                                    if (downloadedFiles.size() != 0) {
                                                        String path = downloadedFiles.get(0).getFilePath();
                                                        playVideo(path, 0);
                                                    }
                                                } else {
                                                    String path = downloadedFiles.get(index).getFilePath();
                                                    playVideo(path, index);
                                                }
                                            } else {
                                                // No files left: hides the player pieces and stays
                                                // on the list panel.
                                                refreshFileList();
                                                videoLayout.setVisibility(View.GONE);
                                                videoTitleText.setVisibility(View.GONE);
                                                deleteImage.setVisibility(View.GONE);
                                                shareImage.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                        builder.setNegativeButton(context.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    } catch (Exception e) {
                        Log.d("erorrrrrrrrrrrrrrr", "" + e.getMessage());
                    }
                }
            });
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        shareIntent.setType("video/*");

                        ArrayList<Uri> files = new ArrayList<Uri>();

                        File picFile = null;
                        picFile = new File(videoPath);

                        // Shares just this file as a content URI through the same FileProvider
                        // authority the contextual bar uses.
                        files.add(android.support.v4.content.FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", picFile));
                        shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, files);
                        context.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            nextImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Next wraps from the last file to the first, the same way completion
                        // does.
                        if (index == downloadedFiles.size() - 1) {
                            if (downloadedFiles.size() != 0) {
                                String path = downloadedFiles.get(0).getFilePath();
                                playVideo(path, 0);
                            }
                        } else {
                            String path = downloadedFiles.get(index + 1).getFilePath();
                            playVideo(path, index + 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            previousImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Previous wraps from the first file to the last; with an empty list the
                        // lookup throws and is only printed.
                        if (index == 0) {
                            String path = downloadedFiles.get(downloadedFiles.size() - 1).getFilePath();
                            playVideo(path, downloadedFiles.size() - 1);
                        } else {
                            String path = downloadedFiles.get(index - 1).getFilePath();
                            playVideo(path, index - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showFileInfo(videoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("erorrrrrrrrrrrrr", "" + e.getMessage());
        }
    }

    /**
     * Rescans the download folder synchronously on the calling thread, rebuilds downloadedFiles
     * newest first with a fresh empty selectedFiles, shows the list panel and, when any file
     * exists, installs a new adapter and tap listener. It ends by closing the LoadFilesTask
     * spinner if that is still up.
     */
    public void refreshFileList() {
        try {

            downloadedFiles = new ArrayList<>();
            selectedFiles = new ArrayList<>();
            homeLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_back);

            inMyDownloads = true;

            try {
                String path = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator;
                File directory = new File(path);
                // listFiles returns null when the folder is missing or unreadable; the sort then
                // throws, the catch below absorbs it and the list stays empty.
                File[] files = directory.listFiles();
                ArrayList<VideoItem> fileList = new ArrayList<>();

                // newest files first
                Arrays.sort(files, new Comparator() {
                    // Larger lastModified sorts first: a file stamped 200 comes before one stamped
                    // 100, and equal stamps keep their listing order because the object sort is
                    // stable.
                    public int compare(Object file1, Object object2) {
                        if (((File) file1).lastModified() > ((File) object2).lastModified()) {
                            return -1;
                        } else if (((File) file1).lastModified() < ((File) object2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                // With no files the old adapter and tap listener stay on the grid.
                if (files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        Log.d("Files", "FileName:" + files[i].getName());
                        VideoItem item = new VideoItem(files[i].getName().toString(), files[i].getAbsolutePath().toString(), "local", "0");
                        fileList.add(item);
                        downloadedFiles.add(item);
                    }

                    // The adapter receives the same list objects the activity holds, so
                    // refreshAdapter can later pass it replacements.
                    adapter = new DownloadAdapter(context, fileList, downloadedFiles, selectedFiles);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    // Removes the previous tap listener first so repeated reloads do not leave
                    // several listeners each handling one tap.
                    recyclerView.removeOnItemTouchListener(itemTouchListener);
                    recyclerView.addOnItemTouchListener(itemTouchListener = new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // In selection mode a tap toggles the item; otherwise it plays the
                            // video at that position.
                            if (selectionMode) {
                                toggleSelection(position);
                            } else {
                                try {


                                    String videoPath = downloadedFiles.get(position).getFilePath();

                                    playVideo(videoPath, position);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("erorrrrrrrrrrrrr", "" + e.getMessage());

                                }


                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            // A long press enters selection mode with an empty selection and, if
                            // no bar is open, hides the toolbar and starts one; the pressed item
                            // is then toggled so it becomes the first selection.
                            if (!selectionMode) {
                                selectedFiles = new ArrayList<>();
                                selectionMode = true;
                                if (actionMode == null) {
                                    toolbar.setVisibility(View.GONE);
                                    actionMode = startActionMode(actionModeCallback);
                                }
                            }
                            toggleSelection(position);
                        }
                    }));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With an empty folder the player frame is hidden as well.
            if (downloadedFiles.size() == 0) {
                videoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the spinner LoadFilesTask may have left showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Launches the com.facebook.katana app in a new task, or its store page through a market URI
     * when the package has no launch intent; a failure to start either is only printed.
     */
    public void openFacebook() {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // app not installed: open its store page instead
                launchIntent = new Intent(android.content.Intent.ACTION_VIEW);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setData(Uri.parse("market://details?id=com.facebook.katana"));
            }
            startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the clipboard's first plain-text item into the URL field when it contains facebook in
     * any case, and keeps its fifth slash-separated piece as videoId. Non-text clips do nothing,
     * and empty text shows the please-copy toast.
     */
    public void pasteFromClipboard() {
        try {


            ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            try {
                if (clipBoard.hasPrimaryClip()) {
                    android.content.ClipDescription description = clipBoard.getPrimaryClipDescription();
                    android.content.ClipData data = clipBoard.getPrimaryClip();
                    if (data != null && description != null && description.hasMimeType(android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        clipboardText = data.getItemAt(0).getText().toString();

                        if (clipboardText.equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
                        } else if (clipboardText.toLowerCase().contains("facebook".toLowerCase()) && urlEditText != null) {
                            urlEditText.setText(clipboardText);
                            // The limit of 6 keeps the rest of the path in the last piece:
                            // p0/p1/p2/p3/p4/p5/p6 gives p0 to p4 and p5/p6, with videoId p4. With
                            // fewer than five pieces the index throws after the field was filled,
                            // and the catch keeps the pasted text.
                            String[] parts = clipboardText.split("/", 6);
                            videoId = parts[4];

                        }

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the dialog_appnotworking layout with only a Cancel button; the later
     * setCancelable(false) wins, so back presses and outside taps do not close it.
     */
    public void showAppNotWorkingDialog() {
        LayoutInflater factory = getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_appnotworking, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Shows the file's name, absolute path, formatted size and modified time, pausing the video
     * while the dialog is up and starting it again on Cancel. The dialog is not cancelable, so
     * Cancel is the only way out. Only a missing resource is caught here.
     */
    public void showFileInfo(String path) {
        try {
            LayoutInflater factory = getLayoutInflater();
            final View dialogView = factory.inflate(R.layout.info_dialog, null);

            TextView fileName = (TextView) dialogView.findViewById(R.id.tvFileName);
            TextView fileLocation = (TextView) dialogView.findViewById(R.id.tvLocation);
            TextView fileSize = (TextView) dialogView.findViewById(R.id.tvSize);
            TextView fileModifiedDate = (TextView) dialogView.findViewById(R.id.tvDate);
            File file = new File(path);
            String name = file.getName();
            String location = file.getAbsolutePath();
            String size = formatFileSize(file.length());
            // Date.toString renders the time in the device's default time zone.
            String modifiedDate = new Date(file.lastModified()).toString();

            fileName.setText(name);
            fileLocation.setText(location);
            fileSize.setText(size);
            fileModifiedDate.setText(modifiedDate);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(true);
            alertDialog.setView(dialogView);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (videoView != null) {
                        videoView.start();
                    }
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
            if (videoView != null) {
                videoView.pause();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a byte count with two decimals using 1024-based units: 1536 gives 1.50 Kb, 5242880
     * gives 5.00 Mb and 0 gives 0.00 Kb. Sizes of 1024 Gb and above return an empty string.
     */
    public static String formatFileSize(long size) {
        DecimalFormat dec = new DecimalFormat("0.00");
        // Converting to float keeps the divisions below fractional.
        float fileSize = size;


        if (fileSize < 1048576f) {
            return dec.format(fileSize / 1024).concat(" Kb");
        } else if (fileSize < 1073741824f) {
            return dec.format(fileSize / 1048576).concat(" Mb");
        } else if (fileSize < 1099511627776f) {
            return dec.format(fileSize / 1073741824).concat(" Gb");
        }
        return "";
    }


    /**
     * Same pattern as showAppNotWorkingDialog, with the dialog_howtouse layout and a localized
     * Cancel label.
     */
    public void showHowToUse() {
        LayoutInflater factory = getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_howtouse, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The nav_howtouse item sends the same share text as the llShare panel button; the home button
     * behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_howtouse:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String sAux = "Facebook Downloader";
                    i.putExtra(Intent.EXTRA_SUBJECT, sAux);
                    sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);

                    startActivity(Intent.createChooser(i, "choose one"));

                } catch (Exception e) {
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing behind another screen; onResume starts it
        // again.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback resumes only when the player panel is the one showing.
        if (videoViewLayout.getVisibility() == View.VISIBLE) {
            if (videoView != null) {
                videoView.start();
            }
        }
    }


    /**
     * Walks back one level: from the player to the list, from any other sub-screen to home, and
     * from home shows the rate dialog the first time, marked by the firstBack pref, then
     * afterwards sends the task to the background instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Closing the contextual bar first also clears selection through onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (videoViewLayout.getVisibility() == View.VISIBLE) {
            inMyDownloads = true;
            videoViewLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.VISIBLE);
            homeLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
            titleText.setText(context.getResources().getString(R.string.my_download));
        } else if (downloadListLayout.getVisibility() == View.VISIBLE || settingsLayout.getVisibility() == View.VISIBLE || homeLayout.getVisibility() != View.VISIBLE) {
            inMyDownloads = false;
            videoViewLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.app_name));
            toolbar.setNavigationIcon(R.drawable.ic_like);
        } else if (AppPrefs.getFirstBack().isEmpty()) {
            AppPrefs.setFirstBack("true");
            AdHelper.showRateDialog(this);
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Loads the grid with a spinner: onPreExecute switches to the list panel and resets both lists
     * on the main thread, doInBackground scans and sorts the folder, and onPostExecute installs
     * the adapter and tap listener. It follows refreshFileList's steps but moves the disk scan off
     * the main thread.
     */
    private class LoadFilesTask extends AsyncTask<String, String, String> {

        /**
         * Resets the lists before the scan so the worker fills fresh ones, and marks the list
         * panel as a sub-screen.
         */
        @Override
        protected void onPreExecute() {
            downloadedFiles = new ArrayList<>();
            selectedFiles = new ArrayList<>();
            homeLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            inMyDownloads = true;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                String path = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator;
                File directory = new File(path);
                // A missing folder gives null here; the sort then throws, and the catch leaves
                // both lists empty while the task still completes normally.
                File[] files = directory.listFiles();
                fileList = new ArrayList<>();

                // newest files first
                Arrays.sort(files, new Comparator() {
                    public int compare(Object file1, Object object2) {
                        if (((File) file1).lastModified() > ((File) object2).lastModified()) {
                            return -1;
                        } else if (((File) file1).lastModified() < ((File) object2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                if (files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        Log.d("Files", "FileName:" + files[i].getName());
                        VideoItem item = new VideoItem(files[i].getName().toString(), files[i].getAbsolutePath().toString(), "local", "0");
                        fileList.add(item);
                        downloadedFiles.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner closes whatever the scan found.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // With no files the previous adapter and listener are left on the grid.
            if (downloadedFiles != null && downloadedFiles.size() != 0) {
                adapter = new DownloadAdapter(context, fileList, downloadedFiles, selectedFiles);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                // Removes the old tap listener before adding the new one, as refreshFileList does.
                recyclerView.removeOnItemTouchListener(itemTouchListener);
                recyclerView.addOnItemTouchListener(itemTouchListener = new RecyclerItemClickListener(MainActivity1.this, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (selectionMode) {
                            toggleSelection(position);
                        } else {
                            try {

                                String videoPath = downloadedFiles.get(position).getFilePath();

                                playVideo(videoPath, position);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("erorrrrrrrrrrrrr", "" + e.getMessage());

                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // Same long-press handling as in refreshFileList: open the bar once, then
                        // toggle the pressed item.
                        if (!selectionMode) {
                            selectedFiles = new ArrayList<>();
                            selectionMode = true;
                            if (actionMode == null) {
                                toolbar.setVisibility(View.GONE);
                                actionMode = startActionMode(actionModeCallback);
                            }
                        }
                        toggleSelection(position);
                    }
                }));
            }
        }

    }

}
