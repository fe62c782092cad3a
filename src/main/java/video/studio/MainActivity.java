/*
 * Lets the user paste a video page link, asks a remote download page for the direct file address,
 * saves the file into a "Facebook Downloader" folder on external storage, and lists, plays, shares
 * and deletes the saved files. A download tap starts a worker thread that runs fetchVideo, which
 * stores the parsed link in downloadUrl and starts DownloadVideoTask, while the shared
 * progressDialog reports progress. The download list fills downloadedItems from the folder, and
 * the playback, long-press selection and delete paths all read that list by position and then
 * rebuild it through loadDownloads. The toolbar, back key and onClick switch which of the home,
 * add-link, download-list, video and settings layouts is visible, using returnToList to decide
 * what the toolbar's navigation icon does. Remote JSON feeds the ad slider and a one-time store
 * redirect, and shared preferences gate ads, logging and the rate dialog.
 */
package video.studio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.support.v4.content.FileProvider;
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
import android.view.Menu;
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
import com.google.android.gms.security.ProviderInstaller;
import com.smarteist.autoimageslider.SliderLayout;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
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
import java.util.List;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

import video.studio.ui.ConfirmDialog;
import video.studio.ui.DownloadAdapter;
import video.studio.ui.LanguageAdapter;
import video.studio.ui.RecyclerItemClickListener;
import video.studio.ui.VideoItem;
import video.studio.services.AutoDownloadService1;
import video.studio.utlity.AdHelper;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.DeviceLogSender;
import video.studio.utlity.FbMyApplication;
import video.studio.utlity.LocaleHelper;
import video.studio.utlity.ServerLogger;

/**
 * Single screen holding every view of the app; it is the click handler for most of its own views
 * and the listener for the multi-select delete confirmation.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,ConfirmDialog.ConfirmListener {


    public RecyclerView recyclerView;
    public UniversalVideoView videoView;
    public UniversalMediaController mediaController;
    public FrameLayout videoLayout;


    public LinearLayout facebookLayout;
    public Toolbar toolbar;
    public LinearLayout homeLayout, addUrlLayout, downloadListLayout, settingsLayout, demoVideoLayout, shareLayout, rateLayout, howToUseLayout, moreAppsLayout, appNotWorkingLayout, privacyPolicyLayout, languageLayout, howItWorkLayout, demoLayout;
    public TextView videoTitleText;
    public LinearLayout adViewLayout;
    public ImageView deleteImage, shareImage, previousImage, nextImage, infoImage;
    public Context context;
    public Activity activity;
    public EditText urlEditText;
    public ImageView clearImage;
    public SliderLayout sliderLayout;
    public LinearLayout settingButton, downloadButton;
    public SwitchCompat switchCompat;
    public TextView copyUrlText, musicalText, pasteLinkText, titleText, downloadText;
    public LinearLayout videoViewLayout;
    public DownloadAdapter adapter;
    // The downloads grid's one tap listener, replaced each time the grid is loaded.
    RecyclerItemClickListener itemTouchListener;
    /**
     * True while the user is picking grid items after a long press; taps then toggle selection
     * instead of starting playback.
     */
    boolean selectionMode = false;
    /**
     * Items of the download folder, newest first, as last read by loadDownloads; playVideo, the
     * grid taps and toggleSelection all index into it by position.
     */
    public ArrayList<VideoItem> downloadedItems = new ArrayList<>();
    /**
     * Items checked during multi-select, each one also held in downloadedItems; it is replaced by
     * a new list, not cleared, whenever selection restarts or ends.
     */
    public ArrayList<VideoItem> selectedItems = new ArrayList<>();
    /**
     * Non-null only while the multi-select bar is shown; toggleSelection ignores taps when it is
     * null.
     */
    ActionMode actionMode;
    ConfirmDialog dialogHelper;
    Menu actionMenu;
    FrameLayout sliderFrame;
    /**
     * Image addresses and tap targets for the slider, filled by loadAds as parallel lists so index
     * i of one matches index i of the other.
     */
    public static ArrayList<String> sliderImages;
    public static ArrayList<String> sliderLinks;
    /**
     * Created anew on each download tap; fetchVideo and DownloadVideoTask both update or dismiss
     * it, so those paths rely on the tap having created it first.
     */
    ProgressDialog progressDialog;
    /**
     * Tag for the debug log lines written while fetching a video.
     */
    private String logTag = "AutoDownloadService-MainActivity";


    /**
     * Drives the multi-select bar: it inflates the delete and share menu, routes the two actions,
     * and resets selection state when the bar closes.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            actionMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Action type 1 is the value onPositive checks for, so the files are only
                    // removed when the user confirms the dialog.
                    dialogHelper.showDialog(getResources().getString(R.string.delete_alert), getResources().getString(R.string.delete_msg), getResources().getString(R.string.delete), getResources().getString(R.string.cancle), 1, false);
                    return true;

                case R.id.action_share:

                    try {
                        final Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        shareIntent.setType("video/*");

                        // Each selected file name is resolved against the download folder and
                        // turned into a content Uri; a failure on one file only leaves that file
                        // out of the share.
                        ArrayList<Uri> files = new ArrayList<Uri>();
                        for (int i = 0; i < selectedItems.size(); i++) {

                            try {
                                String name = selectedItems.get(i).getFileName();
                                String path = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator + name;

                                File file = new File(path);
                                // The authority is the package name plus a fixed suffix, which has
                                // to match the provider declared for this app, or the call throws
                                // and the file is skipped.
                                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", file);

                                files.add(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs for every way the bar closes, whether the back key, an empty selection or a
            // finished delete; it drops the selection, redraws the grid without checks and brings
            // the toolbar back.
            actionMode = null;
            selectionMode = false;
            selectedItems = new ArrayList<>();
            refreshAdapter();
            toolbar.setVisibility(View.VISIBLE);
        }
    };
    /**
     * When true, the toolbar's navigation icon acts as back; when false it opens the rate dialog.
     */
    public boolean returnToList = false;
    /**
     * Last plain-text clip read by pasteFromClipboard.
     */
    public String clipboardUrl = "";
    /**
     * Fifth "/"-separated piece of the pasted link, set by pasteFromClipboard.
     */
    public String videoId = "";
    /**
     * Direct file address parsed out of the remote page by fetchVideo and read by
     * DownloadVideoTask on its background thread.
     */
    public String downloadUrl = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources load, so each creation of the activity,
        // including after recreate(), picks its strings through LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrapWithDefaultLocale(newBase));
    }

    @Override
    public void onPositive(int actionType) {
        if (actionType == 1) {
            if (selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    try {
                        String name = selectedItems.get(i).getFileName();
                        String path = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator + name;
                        File file = new File(path);

                        if (file.exists()) {
                            file.delete();
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Removal runs even when the file was already gone, so the item leaves the
                    // list either way before loadDownloads rereads the folder.
                    downloadedItems.remove(selectedItems.get(i));

                }
                loadDownloads();

                // Finishing the bar triggers onDestroyActionMode, which empties selectedItems and
                // restores the toolbar.
                if (actionMode != null) {
                    actionMode.finish();
                }

            }
        }
    }

    @Override
    public void onNegative(int actionType) {

    }

    @Override
    public void onNeutral(int actionType) {

    }

    /**
     * Streams the file at downloadUrl into the download folder in the background, reports percent
     * progress to progressDialog, and shows a success or failure toast at the end.
     */
    public class DownloadVideoTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Set on the background thread when any exception stops the transfer; read in
         * onDownloadComplete to choose the message.
         */
        boolean failed = false;


        @Override
        protected Void doInBackground(Void... aVoid) {
            return downloadFile(aVoid);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            onDownloadProgress(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDownloadComplete(result);
        }

        @Override
        protected void onPreExecute() {
            // execute() is called from fetchVideo's worker thread and AsyncTask runs onPreExecute
            // on the calling thread, so the dialog update has to be posted to the main thread.
            super.onPreExecute();
            try {
                runOnUiThread(new Runnable() {

                    public void run() {
                        progressDialog.setMessage(getResources().getString(R.string.downloading_start));

                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Runs only when downloadUrl is not blank; one connection is opened to read the content
         * length and a second stream reads the bytes.
         */
        protected Void downloadFile(Void... aVoid) {

            try {
                if (!isBlank(downloadUrl)) {
                    URL url = new URL(downloadUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int lengthOfFile = connection.getContentLength();


                    // input stream to read file
                    InputStream input = new BufferedInputStream(url.openStream());

                    // Random suffix from 28 to 44 inclusive, since nextInt(17) yields 0 to 16;
                    // together with the millisecond time it makes names like 1700000000000_31.mp4
                    // unlikely to collide.
                    String dynamicNum = String.valueOf(new Random().nextInt(17) + 28);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator, System.currentTimeMillis() + "_" + dynamicNum + ".mp4"));

                    // Copies in 1024-byte chunks; read returns -1 only at end of stream, and count
                    // can be less than the buffer size, so only count bytes are written each pass.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lengthOfFile > 0) {
                            // Uses long math so large files do not overflow: for a length of
                            // 2,000,000 bytes and 500,000 read, 100 * 500,000 / 2,000,000 gives
                            // 25. When the server sends no length, getContentLength returns -1 and
                            // no progress is posted.
                            publishProgress((int) (100L * total / lengthOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                }
            } catch (NullPointerException e) {
                // Any failure, including a missing folder or a network error, marks the task
                // failed, and the catch returns normally so onPostExecute still runs.
                failed = true;
                e.printStackTrace();
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Called on the main thread through onProgressUpdate; values[0] is the percent from 0 to
         * 100 matching the dialog's maximum of 100.
         */
        protected void onDownloadProgress(final Integer... values) {
            super.onProgressUpdate(values);

            try {

                progressDialog.setMessage(getResources().getString(R.string.downloading));
                progressDialog.setProgress(values[0]);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * On failure it only dismisses the dialog and shows the failure toast; on success it also
         * clears the link field so the same link is not fetched twice by accident.
         */
        protected void onDownloadComplete(Void result) {
            super.onPostExecute(result);
            try {
                runOnUiThread(new Runnable() {

                    public void run() {
                        if (failed) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        urlEditText.setText("");
                        progressDialog.setMessage("Download Complete");
                        progressDialog.dismiss();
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

    /**
     * Picks the unit by size in binary steps: 512,000 bytes gives "500.00 Kb", 5,242,880 gives
     * "5.00 Mb", and anything from 1 TiB up returns an empty string. Zero gives "0.00 Kb".
     */
    public static String formatFileSize(long size) {
        DecimalFormat dec = new DecimalFormat("0.00");

        float bytes = size;

        // The float comparison is exact at these powers of two, so a size of exactly 1,048,576
        // moves to the Mb branch.
        if (bytes < 1048576.0F) {
            return dec.format(bytes / 1024.0F).concat(" Kb");
        }
        if (bytes < 1073741824.0F) {
            return dec.format(bytes / 1048576.0F).concat(" Mb");
        }
        if (bytes < 1099511627776.0F) {
            return dec.format(bytes / 1073741824.0F).concat(" Gb");
        }

        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Shows an interstitial on each creation when the setting is "1", or only once ever when
        // it is "2", using the stored type2 flag as the once-only marker; it then binds the views
        // and may log whether the Facebook app is installed.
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


            // Both fields point at this activity; later dialogs and listeners use them instead of
            // MainActivity.this.
            context = MainActivity.this;
            activity = MainActivity.this;
            initViews();



            // The log setting picks which logger receives the event: "0" sends it through
            // ServerLogger, any other value through DeviceLogSender.
            if (AppPrefs.getMlog().equals("1")) {
                boolean fb = isPackageInstalled("com.facebook.katana", context.getPackageManager());
                if (AppPrefs.getLog().equals("0")) {
                    new ServerLogger(FbMyApplication.getInstance(), "Success", "MainPage --- " + String.valueOf(fb), "", "");
                } else {
                    new DeviceLogSender(FbMyApplication.getInstance(), "Success", "MainPage --- " + String.valueOf(fb), "", "");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a form-encoded body by URL-encoding each name and value as UTF-8 and joining pairs
     * with "&", e.g. a single pair URLz with value "a b" becomes "URLz=a+b"; an empty list gives
     * an empty string.
     */
    private String buildQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();

        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The how-to-use item here sends the same store recommendation share as the share row in
        // onClick; the home arrow is routed to onBackPressed so it follows the same layout rules
        // as the back key.
        int id = item.getItemId();
        if (id == R.id.nav_howtouse) {
            try {

                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Facebook Downloader");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
                startActivity(Intent.createChooser(shareIntent, "choose one"));

            } catch (Exception e) {
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null, empty or whitespace-only string counts as blank, so " " is rejected the same as "".
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Asks the package manager for the package's info; only the not-found exception means it is
     * absent.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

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
     * Runs on a worker thread: it checks the link, prepares the TLS setup, posts the link to the
     * remote download page, pulls the first link inside the element with id "sd" from the returned
     * HTML, and hands it to DownloadVideoTask. Each failure path dismisses progressDialog, logs
     * through the logger chosen by the log setting, and usually shows a toast.
     */
    private void fetchVideo(final String url1) {

        Log.d(logTag, "Start");

        try {

            // The link is rejected when its second character is ">" or when it contains "http"
            // nowhere; both cases dismiss the dialog with no message.
            if (!(url1.indexOf(">") == 1)) {

                if (url1.indexOf("http") < 0) {
                    progressDialog.dismiss();
                    return;
                }
            } else {
                progressDialog.dismiss();
                return;
            }


            // With the setting "1" the thread policy is opened to allow everything on this thread.
            if (AppPrefs.getStrictMode().equals("1")) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }


            // Install an SSL context that uses the platform's default trust managers
            SSLContext sslContext;

            try {
                // Initialising with null managers gives the platform's default key and trust
                // handling; this context then becomes the default factory for every later
                // HttpsURLConnection in the process.
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                sslContext = null;
            }

            try {
                sslContext.init(null, null, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            HostnameVerifier allHostsValid = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            // Logic setting 2 or 3 updates the security provider only on API 19 and below; every
            // other value tries it on all versions. Failures are logged and ignored.
            if (AppPrefs.getLogic() == 2 || AppPrefs.getLogic() == 3) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        ProviderInstaller.installIfNeeded(this);
                    } catch (Exception e) {
                        Log.d("sslllllllll", "if part -->  " + e.getMessage());
                    }
                }
            } else {
                try {
                    ProviderInstaller.installIfNeeded(this);
                } catch (Exception e) {
                    Log.d("sslllllllll", " else part -->>" + e.getMessage());
                }
            }


            // Logic setting 1 or 3 also builds a TLSv1.2 context and engine; a failure there is
            // only logged.
            if (AppPrefs.getLogic() == 1 || AppPrefs.getLogic() == 3) {

                try {
                    SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
                    sslcontext.init(null,
                            null,
                            null);
                    sslcontext.createSSLEngine();
                } catch (Exception e) {
                    e.printStackTrace();

                    Log.d("sslllllllll", "TLSv1 ----->" + e.getMessage());
                }
            }


            Log.d(logTag, "str ---" + url1);
            try {
                String response = "";
                // Posts a form as a desktop browser would, with browser-like headers, to get the
                // page that lists the file's links.
                URL url = new URL("https://www.fbdown.net/download.php");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Origin", "https://www.fbdown.net");
                connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.121 Safari/537.36");
                connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                // Redirects are not followed, so a 302 reply stays visible to the code below
                // instead of being fetched.
                connection.setInstanceFollowRedirects(false);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The remote form expects the pasted link under the field name "URLz".
                params.add(new BasicNameValuePair("URLz", url1));

                OutputStream out = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                writer.write(buildQuery(params));
                writer.flush();
                writer.close();
                out.close();
                // The body is already written and closed; connect() adds nothing after
                // getOutputStream has opened the connection.
                connection.connect();

                int responseCode = connection.getResponseCode();
                Log.d(logTag, "responseCode" + responseCode);
                // Only 200 reads the body; a 302 leaves response empty and falls to the
                // empty-response branch below. Any other code logs "responseCode1" and asks the
                // user for a valid link.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader r = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                        StringBuilder total = new StringBuilder();
                        String line;
                        while ((line = r.readLine()) != null) {
                            total.append(line);
                        }
                        response = total.toString();
                        connection.disconnect();
                    }
                    Log.d(logTag, "response" + response);
                } else {

                    // Failed status codes are logged with the pasted link so the two loggers can
                    // report them.
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "fail", "responseCode1 ->" + responseCode, url1, "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "responseCode1 ->" + responseCode, url1, "");
                    }

                    progressDialog.dismiss();
                    showToast(R.string.paste_valid);
                    return;
                }

                try {
                    // An empty body means a 302 or a blank 200; both go to the else branch, which
                    // logs and dismisses without a toast.
                    if (!response.isEmpty()) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        // Takes the href of the first <a> under the first element with id "sd"; if
                        // either is missing, get(0) throws and the catch below reports the link as
                        // not found.
                        downloadUrl = Collector.collect(new Evaluator.Tag("a"), Collector.collect(new Evaluator.Id("sd"), Jsoup.parse(response)).get(0)).get(0).attr("href");
                        try {
                            // The task keeps progressDialog open; its own callbacks dismiss it
                            // when the transfer ends.
                            new DownloadVideoTask().execute();
                            if (AppPrefs.getLog().equals("0")) {
                                new ServerLogger(FbMyApplication.getInstance(), "success", "redirect1", url1, url1);
                            } else {
                                new DeviceLogSender(FbMyApplication.getInstance(), "success", "redirect1", url1, url1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        progressDialog.dismiss();
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "fail", "empty1==>", url1, url1);
                        } else {
                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "empty1==>", url1, url1);
                        }

                        com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("empty1 -" + url1).putContentType("empty1 -" + url1).putContentId("empty1 -" + url1));
                        return;
                    }
                } catch (Exception e) {
                    // Parse failures, such as a page without the "sd" element, land here with the
                    // exception message in the log entry.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    showToast(R.string.url_notfound);
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "fail", "parse1==> " + e.getMessage() + "  ", url1, url1);
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "parse1==> " + e.getMessage() + "  ", url1, url1);
                    }
                    com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("parse1==" + url1).putContentType("parse1==" + url1).putContentId("parse1==" + url1));
                    return;
                }
            } catch (Exception e) {
                // Network and I/O failures during the request land here; two toasts are queued,
                // url_notfound then no_videofound_for_givenlink.
                progressDialog.dismiss();
                showToast(R.string.url_notfound);
                if (AppPrefs.getLog().equals("0")) {
                    new ServerLogger(FbMyApplication.getInstance(), "fail", "okhttp1==" + e.getMessage() + " --" + url1, url1, url1);
                } else {
                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "okhttp1==" + e.getMessage() + " --" + url1, url1, url1);
                }
                showToast(R.string.no_videofound_for_givenlink);
                e.printStackTrace();
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            // Catches what escapes the inner blocks, such as a null link or a failed SSL setup,
            // and reports it with the "HP1" label.
            if (AppPrefs.getLog().equals("0")) {
                new ServerLogger(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e.getMessage(), url1, "");
            } else {
                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e.getMessage(), url1, "");
            }
            e.printStackTrace();
            progressDialog.dismiss();
            showToast(R.string.url_notfound);
        } catch (Exception e) {
            if (AppPrefs.getLog().equals("0")) {
                new ServerLogger(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e.getMessage(), url1, "");
            } else {
                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e.getMessage(), url1, "");
            }
            e.printStackTrace();
            progressDialog.dismiss();
            showToast(R.string.url_notfound);
        }

    }

    /**
     * Stores the chosen language code through LocaleHelper; callers follow with recreate() so the
     * new strings appear.
     */
    private void setLocale(String lang) {
        LocaleHelper.updateLocale(this, lang);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    /**
     * Sets a 3-second auto-scroll unless there is exactly one image, then adds the slides; a null
     * list throws on size() and is caught, so nothing is shown.
     */
    private void updateSlider() {
        try {
            if (sliderImages.size() != 1) {
                sliderLayout.setScrollTimeInSec(3);
            }
            showSlider();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one slide per image address; each slide opens the link at the same index in sliderLinks
     * when tapped.
     */
    private void showSlider() {
        if (sliderImages != null) {
            if (sliderImages.size() != 0) {
                sliderLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < sliderImages.size(); i++) {
                    com.smarteist.autoimageslider.DefaultSliderView defaultSliderView = new com.smarteist.autoimageslider.DefaultSliderView(getApplicationContext());
                    defaultSliderView.setImageUrl(sliderImages.get(i));
                    defaultSliderView.setDescription("");
                    defaultSliderView.setDescriptionTextColor(getResources().getColor(R.color.colorPrimary));
                    // Copied into a final local so the click listener keeps this slide's index
                    // rather than the loop's last value.
                    final int position = i;
                    defaultSliderView.setOnSliderClickListener(new com.smarteist.autoimageslider.DefaultSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(com.smarteist.autoimageslider.DefaultSliderView slider) {
                            try {
                                String LINK = sliderLinks.get(position);
                                Uri uri = Uri.parse(LINK);
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // The flags open the link in a separate task that is not kept in
                                // history, so returning lands back in this app.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    // When nothing can handle the flagged intent, the same link is
                                    // tried once more without flags.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    sliderLayout.addSliderView(defaultSliderView);
                }

            }

        }

    }


    @Override
    protected void onPause() {
        // Pauses playback whenever the activity leaves the foreground; onResume restarts it.
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts playback only when the video screen is the visible one, so returning to the
        // list or home does not start sound in the background.
        if (videoViewLayout.getVisibility() == View.VISIBLE) {
            if (videoView != null) {
                videoView.start();
            }
        }
    }


    /**
     * Shows the video screen and plays the file at name, and rebinds every control for this item:
     * position must be the item's index in downloadedItems, because next, previous, delete and
     * auto-advance compute the next index from it and then call playVideo again.
     */
    public void playVideo(final String name, final int position) {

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
            // The controller is attached before the path is set so its controls cover this file
            // from the start.
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(name);
            videoView.start();

            // When a file ends it plays the next one, wrapping from the last index back to 0: with
            // 5 items, finishing index 4 starts index 0.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.stopPlayback();

                    // The inner size check keeps an empty list from indexing item 0.
                    if (position == downloadedItems.size() - 1) {
                        if (downloadedItems.size() != 0) {
                            final String path = downloadedItems.get(0).getFilePath();
                            playVideo(path, 0);
                        }
                    } else {
                        final String path = downloadedItems.get(position + 1).getFilePath();
                        playVideo(path, position + 1);
                    }

                }
            });

            // Only the file name part is shown as the title, e.g. "1700000000000_31.mp4".
            final File file = new File(name);
            videoTitleText.setText(file.getName());


            // Asks before deleting; on confirm the file is removed from disk, the media store and
            // the list, the folder is reread, and playback moves on to the item that now sits at
            // the same index.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(context.getResources().getString(R.string.delete_alert));
                        builder.setMessage(context.getResources().getString(R.string.delete_msg));

                        builder.setPositiveButton(context.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Nothing happens when the file is already gone, so a stale list
                                // entry is left for the next reload.
                                File file = new File(name);
                                if (file.exists()) {
                                    file.delete();

                                    MediaScannerConnection.scanFile(context, new String[]{name}, null, null);
                                    // downloadedItems is the list as last read, so position still
                                    // points at this file when the removal runs.
                                    downloadedItems.remove(position);
                                    refreshAdapter();
                                    loadDownloads();
                                    videoView.stopPlayback();
                                    // After the reload, deleting index 2 of 5 plays the new index
                                    // 2, the file that was index 3; deleting index 4 of 5 leaves
                                    // position equal to the new size 4, so playback wraps to index
                                    // 0. With no files left the player controls are hidden.
                                    if (downloadedItems.size() != 0) {
                                        if (position == downloadedItems.size()) {
                                            if (downloadedItems.size() != 0) {
                                                final String path = downloadedItems.get(0).getFilePath();
                                                playVideo(path, 0);
                                            }
                                        } else {
                                            final String path = downloadedItems.get(position).getFilePath();
                                            playVideo(path, position);
                                        }
                                    }
                                    else{
                                        loadDownloads();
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

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } catch (Exception e) {
                        Log.d("erorrrrrrrrrrrrrrr",""+e.getMessage());
                    }

                }
            });

            // Shares just this one file through the same content provider authority used by the
            // multi-select share.
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                        shareIntent.setType("video/*");

                        ArrayList<Uri> files = new ArrayList<Uri>();
                        File file = new File(name);
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", file);
                        files.add(uri);

                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        context.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Advances by one index, wrapping from the last item to the first.
            nextImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (position == downloadedItems.size() - 1) {
                            if (downloadedItems.size() != 0) {
                                final String path = downloadedItems.get(0).getFilePath();
                                playVideo(path, 0);
                            }
                        } else {
                            final String path = downloadedItems.get(position + 1).getFilePath();
                            playVideo(path, position + 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Steps back by one index and wraps from the first item to the last. left holds the
            // target index plus one: at position 0 of 5 it is 5, so index 4 plays; at position 3
            // it is 3, so index 2 plays.
            previousImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String path = "";
                        int left = 0;

                        if (position == 0) {
                            path = downloadedItems.get(downloadedItems.size() - 1).getFilePath();
                            left = downloadedItems.size();
                        } else {
                            path = downloadedItems.get(position - 1).getFilePath();
                            left = position;
                        }

                        playVideo(path, left-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Shows the info dialog for the file currently bound to the controls.
            infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showFileInfo(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("erorrrrrrrrrrrrr",""+e.getMessage());
        }
    }


    /**
     * Tries the YouTube app scheme with the stored video id and falls back to the web watch page
     * when no app handles it.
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
     * Fills the info layout with the file's name, absolute path, size and last-modified time, and
     * pauses playback while the dialog is open; Cancel closes it and resumes.
     */
    public void showFileInfo(String filePath) {

        try {
            View view = getLayoutInflater().inflate(R.layout.info_dialog, null);

            final TextView fileName = (TextView) view
                    .findViewById(R.id.tvFileName);

            final TextView fileLocation = (TextView) view
                    .findViewById(R.id.tvLocation);

            final TextView size = (TextView) view
                    .findViewById(R.id.tvSize);

            final TextView date = (TextView) view
                    .findViewById(R.id.tvDate);

            final File file = new File(filePath);
            final String name = file.getName();
            final String location = file.getAbsolutePath();
            final String length = formatFileSize(file.length());
            // The date is shown as Date.toString() in the device's time zone.
            final String lastModified = new Date(file.lastModified()).toString();


            fileName.setText(name);
            fileLocation.setText(location);
            size.setText(length);
            date.setText(lastModified);

            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    MainActivity.this);

            builder.setCancelable(true);
            builder.setView(view);
            // The later setCancelable(false) overrides the earlier true, so only the Cancel button
            // closes this dialog.
            builder.setCancelable(false);
            builder.setNegativeButton(getResources().getString(R.string.cancle),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.dismiss();
                            if (videoView != null) {
                                videoView.start();
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            if (videoView != null) {
                videoView.pause();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the installed Facebook app if it has a launch intent, and otherwise opens its store
     * listing.
     */
    public void openFacebook() {
        try {
            Intent facebook = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
            if (facebook != null) {
                facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                facebook = new Intent(Intent.ACTION_VIEW);
                facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                facebook.setData(Uri.parse("market://details?id=com.facebook.katana"));
            }
            startActivity(facebook);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, sets the toolbar as the action bar, wires the click handlers and the
     * auto-download switch, then loads the remote ad config when online and counts this launch for
     * the rate dialog.
     */
    public void initViews() {
        try {
            videoView = (UniversalVideoView) findViewById(R.id.videoView);
            mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
            dialogHelper = new ConfirmDialog(MainActivity.this);
            videoTitleText = (TextView) findViewById(R.id.tvVideoTitle);
            deleteImage = (ImageView) findViewById(R.id.ivVideoDelete);
            shareImage = (ImageView) findViewById(R.id.ivVideoShare);
            previousImage = (ImageView) findViewById(R.id.ivPrevious);
            nextImage = (ImageView) findViewById(R.id.ivNext);
            infoImage = (ImageView) findViewById(R.id.ivInfo);
            videoLayout = (FrameLayout) findViewById(R.id.video_layout);
            videoViewLayout = (LinearLayout) findViewById(R.id.llVideoView);
            sliderFrame = (FrameLayout) findViewById(R.id.flSlider);
            adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
            // The banner is placed into its container right after the container is found.
            AdHelper.showBanner(adViewLayout, this);
            sliderLayout = (SliderLayout) findViewById(R.id.banner_slider1);
            recyclerView = (RecyclerView) findViewById(R.id.rvData);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            // The navigation icon starts as the rate icon; screens that set returnToList swap it
            // for a back arrow.
            toolbar.setNavigationIcon(R.drawable.ic_like);

            // One icon does two jobs: back when a sub-screen has set returnToList, the rate dialog
            // on the home screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (returnToList) {
                        returnToList = false;
                        onBackPressed();
                    } else {
                        AdHelper.showRateDialog(MainActivity.this);
                    }

                }
            });


            titleText = (TextView) findViewById(R.id.tvTitle);


            facebookLayout = (LinearLayout) findViewById(R.id.gotoFacebook);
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
            howItWorkLayout = (LinearLayout) findViewById(R.id.llhowitWork);
            demoLayout = (LinearLayout) findViewById(R.id.llDemo);
            downloadText = (TextView) findViewById(R.id.tvDownload);
            demoVideoLayout.setOnClickListener(MainActivity.this);
            shareLayout.setOnClickListener(MainActivity.this);
            rateLayout.setOnClickListener(MainActivity.this);
            howToUseLayout.setOnClickListener(MainActivity.this);
            moreAppsLayout.setOnClickListener(MainActivity.this);
            appNotWorkingLayout.setOnClickListener(MainActivity.this);
            privacyPolicyLayout.setOnClickListener(MainActivity.this);
            languageLayout.setOnClickListener(MainActivity.this);
            howItWorkLayout.setOnClickListener(MainActivity.this);
            demoLayout.setOnClickListener(MainActivity.this);

            switchCompat = (SwitchCompat) findViewById(R.id.switchCompact);
            copyUrlText = (TextView) findViewById(R.id.tvCopyUrlAndDownloadVideo);

            musicalText = (TextView) findViewById(R.id.tvMusical);

            pasteLinkText = (TextView) findViewById(R.id.tvPasteLink);

            downloadButton = (LinearLayout) findViewById(R.id.ivDownload);
            settingButton = (LinearLayout) findViewById(R.id.ivSetting);

            clearImage = (ImageView) findViewById(R.id.ivClear);


            urlEditText = (EditText) findViewById(R.id.etUrl);

            copyUrlText.setOnClickListener(MainActivity.this);
            musicalText.setOnClickListener(MainActivity.this);
            pasteLinkText.setOnClickListener(MainActivity.this);
            downloadText.setOnClickListener(MainActivity.this);
            downloadButton.setOnClickListener(MainActivity.this);
            settingButton.setOnClickListener(MainActivity.this);
            clearImage.setOnClickListener(MainActivity.this);
            facebookLayout.setOnClickListener(MainActivity.this);

            // Turning the switch on stores the setting as 1, raises the shared flag and starts the
            // background download service with the foreground action; turning it off stores 0,
            // clears the flag and stops the service.
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppPrefs.setIsService(1);
                        AdHelper.autoDownloadOn = true;
                        Intent mStartServiceIntent = new Intent(getApplicationContext(), AutoDownloadService1.class);
                        mStartServiceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
                        startService(mStartServiceIntent);
                    } else {
                        AppPrefs.setIsService(0);
                        AdHelper.autoDownloadOn = false;
                        Intent mStartServiceIntent = new Intent(getApplicationContext(), AutoDownloadService1.class);
                        stopService(mStartServiceIntent);
                    }

                    // The switch change is logged only when the main log setting is "1".
                    if (AppPrefs.getMlog().equals("1")) {
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "Success", "Auto --- " + String.valueOf(isChecked), "", "");
                        } else {
                            new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Auto --- " + String.valueOf(isChecked), "", "");
                        }

                    }

                }
            });


            // Without a network the whole slider frame is hidden so no empty space is left.
            try {
                if (AdHelper.isNetworkAvailable(getApplicationContext())) {
                    loadAds();
                } else {
                    sliderFrame.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Counted on each creation, so a recreate() for a language change also adds to the
            // count.
            updateLaunchCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single handler for the home, settings and add-link screens; several actions show an
     * interstitial before doing their work.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivClear:
                urlEditText.setText("");
                break;

            case R.id.tvPasteLink:
                // The interstitial is requested before the clipboard is read, so the paste still
                // happens whether or not an ad appears.
                AdHelper.showInterstitial(MainActivity.this);
                pasteFromClipboard();
                break;

            case R.id.llPrivacyPolicy:
                AdHelper.showInterstitial(MainActivity.this);
                startActivity(new Intent(MainActivity.this, PrivacyPolicy.class));
                break;

            case R.id.llhowitWork:
                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- How", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- How", "", "");
                    }

                }
                // Marks the intro as started from here so that screen can tell it was not opened
                // at first launch.
                AdHelper.introFromMain = true;
                startActivity(new Intent(getBaseContext(),
                        CustomBackgroundIntro.class));
                break;

            case R.id.llHowToUse:
                showHowToUseDialog();
                break;

            case R.id.llLanugage:
                showLanguageDialog();
                break;

            case R.id.llShare:
                AdHelper.showInterstitial(MainActivity.this);
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBodyText = "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Facebook Downloader");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {

                }
                break;

            case R.id.llRate:
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.llMoreApps:
                AdHelper.showInterstitial(MainActivity.this);
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
                break;

            case R.id.llAppNotWorking:
                AdHelper.showInterstitial(MainActivity.this);
                showAppNotWorkingDialog();
                break;

            // The Facebook shortcut and the musical text share one action.
            case R.id.gotoFacebook:
            case R.id.tvMusical:
                openFacebook();
                break;


            case R.id.tvCopyUrlAndDownloadVideo:
                // Opens the add-link screen with an empty field and makes the toolbar icon act as
                // back.
                urlEditText.setText("");
                AdHelper.showInterstitial(MainActivity.this);
                homeLayout.setVisibility(View.GONE);
                addUrlLayout.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.copy_url_download));
                toolbar.setNavigationIcon(R.drawable.ic_back);
                returnToList = true;
                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Copy", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Copy", "", "");
                    }

                }

                break;

            case R.id.llDemoVideo:
                openYoutube();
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

            // Shows only the settings screen and sets the back-arrow icon.
            case R.id.ivSetting:
                AdHelper.showInterstitial(MainActivity.this);
                settingsLayout.setVisibility(View.VISIBLE);
                downloadListLayout.setVisibility(View.GONE);
                addUrlLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.settings));
                toolbar.setNavigationIcon(R.drawable.ic_back);
                returnToList = true;
                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Setting", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Setting", "", "");
                    }

                }
                break;

            case R.id.ivDownload:
                AdHelper.showInterstitial(MainActivity.this);
                // Looks the player views up again and hides every player control before showing
                // the list, so the list opens without a video playing over it.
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
                loadDownloads();
                if (AppPrefs.getMlog().equals("1")) {
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "Success", "Log --- Download", "", "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "Success", "Log --- Download", "", "");
                    }

                }


                break;

            // Starts a download only when online, the field is not blank, and the text contains
            // "facebook" (case-sensitive); each failed check shows its own message.
            case R.id.tvDownload:

                AdHelper.showInterstitial(MainActivity.this);
                if (AdHelper.isNetworkAvailable(getApplicationContext())) {
                    if (!isBlank(urlEditText.getText().toString())) {
                        if (urlEditText.getText().toString().contains("facebook")) {
                            // The horizontal dialog has a maximum of 100 so the task's percent
                            // values map straight onto it, and it cannot be cancelled, so only the
                            // fetch and download paths close it.
                            progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setMessage(getResources().getString(R.string.please_wait));
                            progressDialog.setIndeterminate(false);
                            progressDialog.setMax(100);
                            progressDialog.setCancelable(false);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.show();
                            // The one-second delay lets the dialog appear first; the link is read
                            // when the delay ends, so an edit made during that second is what gets
                            // fetched.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                public void run() {
                                    // The request blocks, so fetchVideo must run on a new thread
                                    // and never on the main one.
                                    final String link = urlEditText.getText().toString();
                                    // The request blocks, so it runs off the main thread.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            fetchVideo(link);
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
                    AdHelper.showNoInternetDialog(MainActivity.this);
                }

                break;
        }
    }

    /**
     * Shows the list screen and rebuilds downloadedItems and selectedItems from the download
     * folder, newest first; a missing folder leaves both lists empty.
     */
    public void loadDownloads() {

        // New list objects are created rather than cleared, so refreshAdapter must run afterwards
        // for an older adapter to see them.
        downloadedItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        homeLayout.setVisibility(View.GONE);
        addUrlLayout.setVisibility(View.GONE);
        downloadListLayout.setVisibility(View.VISIBLE);
        settingsLayout.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Any path that shows the list makes the toolbar icon act as back.
        returnToList = true;

        try {
            String path = Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator;
            File directory = new File(path);
            // listFiles returns null when the folder does not exist; the sort then throws and the
            // outer catch leaves the lists empty.
            File[] files = directory.listFiles();
            ArrayList<VideoItem> videolist = new ArrayList<>();
            // Sorts by last-modified time, newest first; files with equal times compare as 0 and
            // keep their relative order.
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }

            });
            try {
                // An empty folder leaves the old adapter and touch listener in place while the
                // list data is empty.
                if (files.length != 0) {

                    for (int j = 0; j < files.length; j++) {
                        Log.d("Files", "FileName:" + files[j].getName());

                        // Every file in the folder becomes an item, whatever its type, with its
                        // name, absolute path and the fixed values "local" and "0".
                        VideoItem item = new VideoItem(files[j].getName().toString(), files[j].getAbsolutePath().toString(), "local", "0");
                        videolist.add(item);
                        downloadedItems.add(item);
                    }
                    // videolist and downloadedItems hold the same item objects, so selection
                    // checks by object match in both.
                    adapter = new DownloadAdapter(context, videolist, downloadedItems, selectedItems);
                    new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);

                    // The old listener is removed before the new one is added; otherwise each
                    // reload would stack another listener and one tap would play or toggle several
                    // times.
                    recyclerView.removeOnItemTouchListener(itemTouchListener);
                    recyclerView.addOnItemTouchListener(itemTouchListener = new RecyclerItemClickListener(MainActivity.this, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // A tap toggles selection while multi-select is on, and otherwise
                            // plays the tapped item with its index as the position.
                            if (selectionMode) {
                                toggleSelection(position);
                            } else {
                                try {
                                    final String path = downloadedItems.get(position).getFilePath();
                                    playVideo(path, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("erorrrrrrrrrrrrr",""+e.getMessage());
                                }

                            }

                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                            // The first long press starts multi-select with a fresh list, hides
                            // the toolbar and opens the action bar; every long press then toggles
                            // the pressed item.
                            if (!selectionMode) {
                                selectedItems = new ArrayList<>();
                                selectionMode = true;
                                if (actionMode == null) {
                                    toolbar.setVisibility(View.GONE);
                                    actionMode = MainActivity.this.startActionMode(actionModeCallback);
                                }
                            }
                            toggleSelection(position);
                        }
                    }));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no files, the player area is hidden.
        if (downloadedItems.size() == 0) {
            videoLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Adds or removes the item at position in selectedItems, shows the count in the bar's title,
     * and closes the bar when nothing is left selected; it does nothing unless the action bar is
     * open.
     */
    public void toggleSelection(int position) {

        try {
            if (actionMode != null) {
                // contains and remove use the item's equals, so the same object from
                // downloadedItems is matched.
                if (selectedItems.contains(downloadedItems.get(position))) {
                    selectedItems.remove(downloadedItems.get(position));
                } else {
                    selectedItems.add(downloadedItems.get(position));
                }

                if (selectedItems.size() > 0) {
                    // The title is the count with a leading space, e.g. " 3" for three checked
                    // items.
                    actionMode.setTitle(" " + selectedItems.size());
                } else {
                    actionMode.setTitle("");
                    // Finishing the bar runs onDestroyActionMode, which resets the selection and
                    // shows the toolbar again.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                refreshAdapter();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Points the adapter at the current lists before redrawing, since loadDownloads and
     * onDestroyActionMode replace them with new objects; its checkedItems gets the selection and
     * its selectedItems gets the full download list. Before the first load the adapter is null and
     * the exception is caught.
     */
    public void refreshAdapter() {
        try {
            adapter.checkedItems = selectedItems;
            adapter.selectedItems = downloadedItems;
            adapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads only plain-text clips and only their first item; text containing "facebook" in any
     * case fills the field, an empty clip shows a hint, and other text is ignored.
     */
    public void pasteFromClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {

                if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                    ClipData primaryClip = clipboard.getPrimaryClip();
                    // A clip whose first item has no text gives a null from getText, and the
                    // exception is caught after nothing was set.
                    ClipData.Item item = primaryClip.getItemAt(0);
                    clipboardUrl = item.getText().toString();
                    if (!clipboardUrl.equalsIgnoreCase("")) {
                        if (clipboardUrl.toLowerCase().contains("facebook".toLowerCase())) {
                            if (urlEditText != null) {
                                urlEditText.setText(clipboardUrl);
                                videoId = clipboardUrl.split("/", 6)[4];
                            }
                        }
                    } else {
                        // Only an empty clip text gets this hint; non-matching text is silently
                        // ignored.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_copy), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the how-to-use layout; the later setCancelable(false) means only Cancel closes it.
     */
    public void showHowToUseDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_howtouse, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.this);
        builder.setCancelable(true);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds a language picker with both a grid and a radio group; either choice stores the
     * language position, sets the locale, closes the dialog and recreates the activity.
     */
    public void showLanguageDialog() {
        try {
            final Dialog dialog = new Dialog(MainActivity.this);
            // The transparent background and no-title feature make the inflated layout fill the
            // dialog's whole look.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = this.getLayoutInflater().inflate(R.layout.language_list, null);
            RecyclerView recyclerView1 = (RecyclerView) content.findViewById(R.id.rvLanguageList);
            LanguageAdapter adapter1 = new LanguageAdapter(context, AdHelper.getLanguages());
            GridLayoutManager mLayoutManager1 = new GridLayoutManager(context, 2);
            recyclerView1.setLayoutManager(mLayoutManager1);
            recyclerView1.setItemAnimator(new DefaultItemAnimator());
            recyclerView1.setAdapter(adapter1);

            recyclerView1.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, recyclerView1, new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {

                    // Grid positions 0 to 11 each map to one language code and store that
                    // position; any other position returns without dismissing.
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

                        default:
                            return;
                    }

                    // recreate() rebuilds the activity, running attachBaseContext and onCreate
                    // again so the text loads in the new language.
                    dialog.dismiss();
                    recreate();

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            // The radio group's first nine children are read by index, so the layout's button
            // order decides which language each variable holds.
            RadioGroup radioGroup = (RadioGroup) content.findViewById(R.id.radioGroup1);
            Button skipButton = (Button) content.findViewById(R.id.btn_skip);
            skipButton.setVisibility(View.GONE);
            RadioButton englishButton = (RadioButton) radioGroup.getChildAt(0);
            RadioButton hindiButton = (RadioButton) radioGroup.getChildAt(1);
            RadioButton germanButton = (RadioButton) radioGroup.getChildAt(2);
            RadioButton indonesianButton = (RadioButton) radioGroup.getChildAt(3);
            RadioButton japaneseButton = (RadioButton) radioGroup.getChildAt(4);
            RadioButton portugueseButton = (RadioButton) radioGroup.getChildAt(5);
            RadioButton turkishButton = (RadioButton) radioGroup.getChildAt(6);
            RadioButton frenchButton = (RadioButton) radioGroup.getChildAt(7);
            RadioButton khmerButton = (RadioButton) radioGroup.getChildAt(8);

            // Checks the button for stored positions 0 to 8; positions 9 to 11, reachable only
            // from the grid, leave no button checked. This runs before the change listener is
            // attached, so it does not trigger a recreate.
            if (AppPrefs.getLanguagePos() == 0) {
                englishButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 1) {
                hindiButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 2) {
                germanButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 3) {
                indonesianButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 4) {
                japaneseButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 5) {
                portugueseButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 6) {
                turkishButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 7) {
                frenchButton.setChecked(true);
            } else if (AppPrefs.getLanguagePos() == 8) {
                khmerButton.setChecked(true);
            }

            // Radio ids radio1 to radio9 map to positions 0 to 8 with their own codes, then
            // dismiss and recreate as the grid does.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {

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

            // The skip button is hidden above, so this handler runs only if the layout shows it
            // another way.
            skipButton.setOnClickListener(new View.OnClickListener() {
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
     * Shows the help layout for when the app fails; the later setCancelable(false) leaves Cancel
     * as the only way out.
     */
    public void showAppNotWorkingDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_appnotworking, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.this);
        builder.setCancelable(true);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches the slider and redirect config as JSON with Volley; on success it fills sliderImages
     * and sliderLinks and shows the slider, and any error or parse failure hides it.
     */
    public void loadAds() {
        String ADSURL = "https://slider-backup.example/appadverstiment/adsslider.json";

        // The which-url setting 1 chooses the main config address; any other value keeps the
        // backup address.
        if (AppPrefs.getWhichUrl() == 1) {
            ADSURL = "https://api.slider-main.example/imgss/image/adsslider.json";
        }

        StringRequest request = new StringRequest(StringRequest.Method.GET, ADSURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    // New lists are created on each successful reply, so a second reply replaces
                    // the slides' data rather than adding to it.
                    if (!s.isEmpty()) {
                        sliderImages = new ArrayList<String>();
                        sliderLinks = new ArrayList<String>();
                        JSONObject jsonObject = new JSONObject(s);
                        // A slider_visible value of "0" hides the slider but still lets the
                        // redirect section below be read.
                        if (jsonObject.getString("slider_visible").equals("0")) {
                            sliderLayout.setVisibility(View.GONE);
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() != 0 && jsonArray.length() > 0) {
                                // Only the first entry of data is read, and only its
                                // facebookdownloader array.
                                JSONArray jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("facebookdownloader");
                                if (jsonArray1.length() != 0) {
                                    sliderLayout.setVisibility(View.VISIBLE);
                                }
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    String url = jsonArray1.getJSONObject(j).getString("url");
                                    String visible = jsonArray1.getJSONObject(j).getString("visible");
                                    String appUrl = jsonArray1.getJSONObject(j).getString("app_url");
                                    // Only entries with visible "1" are kept; their image and
                                    // target link are added together so the indexes stay paired
                                    // for the click handler.
                                    if (visible.equals("1")) {
                                        sliderImages.add(url);
                                        sliderLinks.add(appUrl);
                                    }
                                }
                                String[] imageUrl = new String[sliderImages.size()];
                                imageUrl = sliderImages.toArray(imageUrl);

                                if (imageUrl != null) {
                                    updateSlider();
                                }
                            }
                        }

                        // A missing playstoreredirect array throws a JSONException, which hides
                        // the slider even when slides were already added.
                        JSONArray jsonArray = jsonObject.getJSONArray("playstoreredirect");
                        if (jsonArray.length() != 0) {
                            for (int a = 0; a < jsonArray.length(); a++) {
                                JSONArray jsonArray1 = jsonArray.getJSONObject(a).getJSONArray("facebookdownloader");
                                if (jsonArray1.length() != 0) {

                                    for (int j = 0; j < jsonArray1.length(); j++) {

                                        String flag = jsonArray1.getJSONObject(j).getString("flag");
                                        final String appUrl = jsonArray1.getJSONObject(j).getString("app_url");
                                        // The stored redirect flag is set before the delayed open,
                                        // so only the first entry with flag "1" is opened, and
                                        // once the flag persists no later launch opens one again.
                                        if (AppPrefs.getPlaystoreRedirect().isEmpty()) {
                                            if (flag.equals("1")) {
                                                try {
                                                    AppPrefs.setPlaystoreRedirect("true");
                                                    com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName(appUrl).putContentType(appUrl).putContentId(appUrl));
                                                    // The link opens three seconds after the reply, even
                                                    // if the user has moved to another screen by then.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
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
            public void onErrorResponse(VolleyError uvError) {
                // Any network or server error hides the slider.
                sliderLayout.setVisibility(View.GONE);
            }
        }) {
            // The GET carries no body; getBody always returns null here because jsonData is never
            // set.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {

                String jsonData = null;
                byte[] body = null;

                try {
                    body = jsonData == null ? null : jsonData.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonData, "utf-8");

                }
                return body;
            }
        };
        // A new request queue is made on each call; this runs once per creation from initViews.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }


    /**
     * Counts launches in a string preference and shows the rate dialog every third count unless
     * the user has rated: empty stores "1", "1" becomes "2", "2" becomes "3", and on seeing "3" it
     * resets to "1" and shows the dialog.
     */
    public void updateLaunchCount() {

        String count = "1";

        if (AppPrefs.getCountRateDialog().isEmpty()) {
            count = "1";
        } else {
            count = AppPrefs.getCountRateDialog();
            // The reset returns early, so this launch stores "1" and skips the final write.
            if (count.equals("3")) {
                count = "1";
                AppPrefs.setCountRateDialog(count);
                if (!AppPrefs.getRateOrNot().equals("true")) {
                    AdHelper.showRateDialog(MainActivity.this);
                }
                return;
            } else {
                // The stored count must be an integer string; anything else throws
                // NumberFormatException, which is not caught here but is caught by initViews.
                int value = Integer.parseInt(count);
                int updated = value + 1;
                if (updated > 4) {
                    AppPrefs.setCountRateDialog("0");
                }
                count = String.valueOf(updated);
            }
        }

        AppPrefs.setCountRateDialog(count);


    }

    /**
     * Closes multi-select and stops playback first, then walks one level up: video to list, list
     * to home, other screens to home; on home the first press ever shows the rate dialog and later
     * presses move the app to the background without finishing it.
     */
    @Override
    public void onBackPressed() {

        // Ending the action mode first makes sure the selection is cleared before the layouts
        // change.
        if (actionMode != null) {
            actionMode.finish();
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }

        // Leaving the video keeps returnToList true, so the toolbar icon still acts as back on the
        // list.
        if (videoViewLayout.getVisibility() == View.VISIBLE) {
            returnToList = true;
            videoViewLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.VISIBLE);
            homeLayout.setVisibility(View.GONE);
            settingsLayout.setVisibility(View.GONE);
            titleText.setText(context.getResources().getString(R.string.my_download));

        } else if (downloadListLayout.getVisibility() == View.VISIBLE) {
            // Back to home: the toolbar icon returns to the rate action.
            returnToList = false;
            videoViewLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.app_name));
            toolbar.setNavigationIcon(R.drawable.ic_like);
        } else if (homeLayout.getVisibility() == View.VISIBLE) {
            // The first-back flag is stored once, so the rate dialog appears on the first home
            // back press ever and never again while the preference persists.
            if (AppPrefs.getFirstBack().isEmpty()) {
                AppPrefs.setFirstBack("true");
                AdHelper.showRateDialog(MainActivity.this);
            } else {
                moveTaskToBack(true);
            }

        } else {
            // Settings and the add-link screen both lead straight back to home.
            returnToList = false;
            videoViewLayout.setVisibility(View.GONE);
            addUrlLayout.setVisibility(View.GONE);
            downloadListLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.app_name));
            toolbar.setNavigationIcon(R.drawable.ic_like);
        }

    }


}
