/*
 * Watches the clipboard while the service runs and turns copied text that contains "facebook" into
 * a video file download. onCreate registers a clip listener, and each new clip that differs from
 * the previous one goes to handleLink on a fresh thread. handleLink cuts the text down to a URL,
 * reads one redirect by hand, then fetches the page through a Volley queue and pulls a video
 * address out of a JSON array in the body. resolveRedirect follows that address once more on an
 * AsyncTask and, on success, enqueues a DownloadManager request. Each outcome is passed to
 * ServerLogger or DeviceLogSender, depending on AppPrefs.getLog().
 */
package video.studio.services;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.security.ProviderInstaller;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;

import video.studio.utlity.AdHelper;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.DeviceLogSender;
import video.studio.utlity.FbMyApplication;
import video.studio.utlity.ServerLogger;

public class AutoDownloadService extends Service {
    private String logTag = "AutoDownloadService";

    /**
     * Last clip text handed to handleLink, so copying the same link twice in a row starts only one
     * lookup; onDestroy sets it to "0".
     */
    String lastUrl = "";
    // The listener watchClipboard registers, which onDestroy removes.
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    // One queue for every link; each queue runs its own threads.
    private RequestQueue requestQueue;

    /**
     * Registers one listener on the system clipboard and keeps it in clipListener so that
     * onDestroy can remove that same instance.
     */
    private void watchClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // The flag is read on every clip change, so turning it off pauses handling without
                // removing the listener.
                if (AdHelper.autoDownloadOn) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    // No clip when the clipboard is cleared or not readable.
                    if (clip == null) {
                        return;
                    }
                    final AutoDownloadService that = AutoDownloadService.this;
                    // Only the first clip item is read; appending "" turns a null text, such as a
                    // clip with no text, into the string "null", which then fails the "facebook"
                    // check below.
                    final String url = clip.getItemAt(0).getText() + "";

                    if (url.contains("facebook")) {
                        Log.d(logTag, "onPrimaryClipChanged" + url);
                        // Only the previous clip is compared, so copying A, then B, then A again
                        // starts three lookups.
                        if (lastUrl.isEmpty() || !lastUrl.equals(url)) {
                            lastUrl = url;
                            // The link is resolved with blocking requests, so off the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    that.handleLink(url + "");
                                }
                            }).start();
                        }
                    } else {
                        // Shown for every clip without "facebook", including ordinary copied text,
                        // while the flag is on.
                        Toast.makeText(getApplicationContext(), "No Video Found For Given Link!.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Runs on a worker thread; the connection calls below block until a response arrives. It ends
     * by queuing a Volley request whose listeners finish the work, so returning from this method
     * does not mean the download has started.
     */
    private void handleLink(final String url) {

        try {
            Log.d(logTag, url + "");
            int startPos = url.indexOf(">");
            // Text with '>' as its second character, or with no "http" anywhere, is ignored
            // without logging.
            if (startPos == 1 || url.indexOf("http") < 0) return;
            String urlwithhttp = "";
            if (url.contains(".html?")) {
                urlwithhttp = url.substring(url.indexOf("http"));
                urlwithhttp = urlwithhttp.substring(0, urlwithhttp.lastIndexOf("?"));


            } else
                urlwithhttp = url.substring(url.indexOf("http"), url.lastIndexOf("/") + 1);
            final String baseUrl = urlwithhttp + "";

            if (AppPrefs.getStrictMode().equals("1")) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                sc.init(null, null, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // Sets the process-wide default factory, so this affects every HttpsURLConnection the
            // app opens afterwards, not just this lookup.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            // Runs only on API level 19 and below; any exception is swallowed so the lookup
            // continues.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    ProviderInstaller.installIfNeeded(this);
                } catch (Exception e) {
                    // security provider update is best-effort
                }
            }
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(logTag, "HttpURLConnection");
            String link = "";
            // A ".html" link is fetched as it is; any other link first gets one manual redirect
            // hop.
            if (!baseUrl.contains(".html")) {
                URL linkUrl = new URL(baseUrl);

                final HttpURLConnection conn = (HttpURLConnection) linkUrl.openConnection();
                // With automatic redirects off, a 302 response keeps its Location header, which is
                // the next address to fetch.
                conn.setInstanceFollowRedirects(false);
                conn.connect();

                int statuscode = conn.getResponseCode();
                // Only 200 and 302 go on; any other code, 301 included, is logged with the
                // original clip text and ends the lookup.
                if (statuscode == HttpURLConnection.HTTP_OK || statuscode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    System.out.println(statuscode);
                    String loc = conn.getHeaderField("Location");
                    conn.disconnect();
                    // A page that is not redirected is its own link.
                    if (loc == null) {
                        loc = baseUrl;
                    }
                    System.out.println(loc);
                    int endPos = 0;
                    if (loc.startsWith("http")) {
                        endPos = loc.lastIndexOf("?");
                    } else {
                        loc = loc.substring(loc.indexOf("http"));
                        endPos = loc.lastIndexOf("?");
                    }

                    link = endPos < 0 ? loc : loc.substring(0, endPos);
                } else {
                    // Every report in this class picks its logger this way: "0" selects
                    // ServerLogger, any other value DeviceLogSender.
                    if (AppPrefs.getLog().equals("0")) {
                        new ServerLogger(FbMyApplication.getInstance(), "fail", "responseCode ->" + statuscode, url, "");
                    } else {
                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "responseCode ->" + statuscode, url, "");
                    }
                    conn.disconnect();
                    return;
                }
            } else {
                link = baseUrl;
            }
            Log.d(logTag, "RequestQueue Start ===" + link);
            // Created on the first link and reused for later ones.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // A one-element array lets the anonymous listeners append to the trail of addresses;
            // it ends up holding the page link, the parsed video address and the resolved address,
            // one per line.
            final String[] urls = {link};

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // An empty body is logged as "empty1" and gives no toast.
                                if (!response.isEmpty()) {
                                    Log.d(logTag, response + "");
                                    String vUrl = "";
                                    String urlArr;
                                    // Takes the text after "download_addr", then the span from the
                                    // first "[" to the first "]" after it, parses that as a JSON
                                    // array and uses its first element, adding "https:" to a
                                    // scheme-relative "//" address.
                                    if (response.indexOf("download_addr") > -1) {
                                        String url = response.substring(response.indexOf("download_addr"));
                                        urlArr = url.substring(url.indexOf("["), url.indexOf("]") + 1);
                                        JSONArray jsonArray = new JSONArray(urlArr);
                                        vUrl = jsonArray.getString(0);
                                        if (vUrl.startsWith("//")) {
                                            vUrl = "https:" + vUrl;
                                        }

                                    } else {
                                        // When the body has no "play_addr" either, indexOf returns
                                        // -1, substring throws, and the outer catch logs "parse1"
                                        // and shows the no-video toast.
                                        String url = response.substring(response.indexOf("play_addr"));
                                        urlArr = url.substring(url.indexOf("["), url.indexOf("]") + 1);
                                        JSONArray jsonArray = new JSONArray(urlArr);
                                        vUrl = jsonArray.getString(0);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.getString(i).startsWith("//api")) {

                                                vUrl = "https:" + jsonArray.getString(i);
                                                break;
                                            }
                                        }
                                        // Reached only when no "//api" element was found and
                                        // element 0 is scheme-relative.
                                        if (vUrl.startsWith("//")) {
                                            vUrl = "https:" + jsonArray.getString(0);
                                        }
                                    }
                                    urls[0] += "\n" + vUrl;
                                    try {
                                        // Called from the Volley response listener, which runs on
                                        // the main thread; the redirect itself is read on the
                                        // AsyncTask's background thread.
                                        resolveRedirect(new SuccessCallback() {
                                            @Override
                                            public void onSuccess(String data) {
                                                urls[0] += "\n" + data;
                                                Log.d(logTag, "Download Start");
                                                DownloadManager downloadManager;
                                                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                                String videoUrl = data;
                                                Uri uri = Uri.parse(videoUrl);
                                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                                // A random suffix from 28 to 44 inclusive, because
                                                // nextInt(17) returns 0 to 16.
                                                final String shortId = "" + (28 + new Random().nextInt(17));
                                                String dir =
                                                        Environment.getExternalStorageDirectory() + File.separator + "Facebook Downloader" + File.separator;

                                                String save_path = "file://" + dir + System.currentTimeMillis() + "_" + shortId + ".mp4";
                                                File f = new File(save_path);
                                                String file_name = f.getName();
                                                request.setDestinationUri(Uri.parse(save_path));
                                                request.setTitle("Facebook_" + file_name);
                                                request.setDescription("Facebook Video " + file_name + " Downloading Progress....");
                                                // The download notification stays visible during the
                                                // transfer and after it completes.
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                downloadManager.enqueue(request);
                                                if (AppPrefs.getLog().equals("0")) {
                                                    new ServerLogger(FbMyApplication.getInstance(), "success", "redirect", url, urls[0]);
                                                } else {
                                                    new DeviceLogSender(FbMyApplication.getInstance(), "success", "redirect", url, urls[0]);
                                                }
                                            }
                                        }, new FailureCallback() {
                                            @Override
                                            public void onFailure(String data) {
                                                urls[0] += "\n" + data;
                                                if (AppPrefs.getLog().equals("0")) {
                                                    new ServerLogger(FbMyApplication.getInstance(), "fail", "redirect", url, urls[0]);
                                                } else {
                                                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "redirect", url, urls[0]);
                                                }
                                                // Runs on the main thread through onPostExecute, so
                                                // showing a Toast here needs no hand-off.
                                                Toast.makeText(getApplicationContext(), "Url Not Found Please Try Again.", Toast.LENGTH_SHORT).show();
                                            }
                                        }, vUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (AppPrefs.getLog().equals("0")) {
                                            new ServerLogger(FbMyApplication.getInstance(), "fail", "json1==>" + e.getMessage(), url, urls[0]);
                                        } else {
                                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "json1==>" + e.getMessage(), url, urls[0]);
                                        }
                                    }

                                    Log.d("red", "" + urlArr);
                                } else {
                                    if (AppPrefs.getLog().equals("0")) {
                                        new ServerLogger(FbMyApplication.getInstance(), "fail", "empty1==>", url, urls[0]);
                                    } else {
                                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "empty1==>", url, urls[0]);
                                    }
                                }
                            } catch (Exception e) {
                                // Catches parsing errors, including a missing "[" or "]" and JSON
                                // that is not an array, as well as any error from the lines before
                                // the redirect call.
                                if (AppPrefs.getLog().equals("0")) {
                                    new ServerLogger(FbMyApplication.getInstance(), "fail", "parse1==> " + e.getMessage(), url, urls[0]);
                                } else {
                                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "parse1==> " + e.getMessage(), url, urls[0]);
                                }
                                Toast.makeText(getApplicationContext(), "No Video Found For Given Link!.", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                    ,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors from Volley are logged as "v1" and give the
                            // user no toast.
                            error.printStackTrace();
                            if (AppPrefs.getLog().equals("0")) {
                                new ServerLogger(FbMyApplication.getInstance(), "fail", "v1 ==> " + error.getMessage(), url, urls[0]);
                            } else {
                                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "v1 ==> " + error.getMessage(), url, urls[0]);
                            }
                        }

                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    // These headers replace any the request would otherwise send, so Content-Type
                    // "none" is the only header added here.
                    Map<String, String> params = new HashMap<>();
                    //optional headers
                    params.put("Content-Type", "none");
                    return params;
                }
            };
            // Volley runs the request on its own threads and calls the listeners above on the main
            // thread.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Any error before the request is queued, such as a bad URL or a failed connection, is
            // logged as "HP1" with an empty trail.
            if (AppPrefs.getLog().equals("0")) {
                new ServerLogger(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e.getMessage(), url, "");
            } else {
                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "HP1 ==> " + e.getMessage(), url, "");
            }
        }
    }

    /**
     * Success and failure are split into two single-method interfaces so resolveRedirect can call
     * exactly one of them per lookup.
     */
    private interface SuccessCallback {
        void onSuccess(String data);
    }

    private interface FailureCallback {
        void onFailure(String data);
    }

    @SuppressLint("StaticFieldLeak")
    private void resolveRedirect(final SuccessCallback successCallback, final FailureCallback failureCallback, final String data) {
        try {
            // A null or empty address returns before any task starts, so neither callback is
            // called.
            if (data == null || data.isEmpty())
                return;

            new AsyncTask<String, Void, String>() {
                protected String resolveUrl(String... params) {

                    if (data == null || data.isEmpty())
                        return "";
                    // An address that already contains ".mp4" is treated as final and is not
                    // requested again.
                    if (!data.contains(".mp4")) {
                        String link = "";
                        try {
                            URL linkUrl = new URL(data);
                            HttpURLConnection connection = (HttpURLConnection) linkUrl.openConnection();
                            connection.setInstanceFollowRedirects(false);
                            // Reads one Location header without following it; when the header is
                            // missing, the result is null and onPostExecute reports failure with
                            // null.
                            link = connection.getHeaderField("Location");
                            connection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return link;
                    } else return data;
                }

                @Override
                protected String doInBackground(String... params) {
                    return resolveUrl(params);
                }

                @Override
                protected void onPostExecute(String data) {
                    try {
                        super.onPostExecute(data);
                        if (data != null && !data.isEmpty()) {
                            successCallback.onSuccess(data);
                        } else {
                            failureCallback.onFailure(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception thrown by the success callback, for example while building
                        // the download request, is also reported through the failure callback.
                        failureCallback.onFailure(data);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is meant to be started.
        Log.d(logTag, "onbind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "oncreate");
        watchClipboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets a value that no copied link will match, so an instance that is still alive will not
        // skip the next clip as a duplicate.
        lastUrl = "0";
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Removes the listener that watchClipboard stored; without this the clipboard would keep
        // calling into the destroyed service.
        clipboard.removePrimaryClipChangedListener(clipListener);
        Log.d(logTag, "ondestory");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onstartcommond");
        // Only logs and uses Service's default return value; the listener is already registered in
        // onCreate.
        return super.onStartCommand(intent, flags, startId);
    }
}
