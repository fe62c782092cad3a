/*
 * Watches the clipboard and, when copied text contains "facebook" and differs from the last one
 * handled, posts it on a worker thread to a remote endpoint, reads back JSON describing the video,
 * and queues the chosen file with the system DownloadManager. onCreate registers the clipboard
 * listener, onStartCommand sets AdHelper.autoDownloadOn and either moves the service to the
 * foreground or stops it, depending on the intent action, and onDestroy and stopForegroundService
 * unregister the listener. The listener acts only while AppPrefs.getIsService() returns 1. Each
 * outcome is reported through ServerLogger or DeviceLogSender, chosen by AppPrefs.getLog(), and
 * failures are shown as toasts posted to the main thread.
 */
package video.studio.services;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

import video.studio.R;
import video.studio.SplashScreen;
import video.studio.utlity.AdHelper;
import video.studio.utlity.AppPrefs;
import video.studio.utlity.DeviceLogSender;
import video.studio.utlity.FbMyApplication;
import video.studio.utlity.ServerLogger;

public class AutoDownloadService1 extends Service {
    private String tag = "AutoDownloadService";
    private ClipboardManager clipboardManager;
    /**
     * Text of the last clip sent for download. The listener compares each new clip against it so
     * that copying the same link twice queues one download. It starts empty, and onDestroy sets it
     * to "0".
     */
    String lastUrl = "";

    /**
     * Called on each clipboard change while registered. Resources.NotFoundException is the only
     * exception caught here, for the toast lookups.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        public void onPrimaryClipChanged() {
            try {
                Log.d(tag, "" + AdHelper.autoDownloadOn);
                // Any value other than 1 makes the listener ignore the change, even though it
                // stays registered.
                if (AppPrefs.getIsService() == 1) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    // No clip when the clipboard is cleared or not readable.
                    if (clip == null) {
                        return;
                    }
                    // Only the first item is read. If its text is null, appending "" yields the
                    // string "null", which fails the "facebook" test and shows the not-found
                    // toast.
                    ClipData.Item item = clip.getItemAt(0);
                    String url = item.getText() + "";

                    if (url.contains("facebook")) {
                        Log.d(tag, "onPrimaryClipChanged" + url);
                        // Both branches together download whenever the clip differs from lastUrl.
                        // Example: copy A, then A again, then B, then A; this gives downloads for
                        // A, B and A, and skips the second A.
                        if (lastUrl.isEmpty()) {
                            lastUrl = url;
                            downloadInBackground(url);
                        } else {
                            if (!lastUrl.equals(url)) {
                                lastUrl = url;
                                downloadInBackground(url);
                            }
                        }

                    } else {
                        // Any copied text without the substring shows this toast while the
                        // preference is on, including text unrelated to video links.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.url_notfound), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }

        }
    };

    public AutoDownloadService1() {
    }

    /**
     * The importance is changed to NONE before the channel is registered, so NONE is the value
     * handed to the manager. The returned id is passed to the notification builder. This is called
     * only on API 26 and above, where NotificationChannel exists.
     */
    private String createChannel(NotificationManager notificationManager) {


        String channelName = "My Foreground Service";
        NotificationChannel notificationChannel = new NotificationChannel("my_service_channelid", channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);

        return "my_service_channelid";
    }

    /**
     * The manager is kept in a field so that stopForegroundService and onDestroy remove the same
     * listener from it.
     */
    private void registerClipListener() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    /** The request blocks, so it runs off the main thread, which calls the clipboard listener. */
    private void downloadInBackground(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadVideo(url);
            }
        }).start();
    }

    /** Shows the text on the main thread, for the download's thread. */
    private void showToast(final int textId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getResources().getString(textId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Validates the text, prepares TLS, posts the link with up to three attempts, parses the JSON
     * reply and enqueues the download. Every exit path returns without a value, and the result
     * reaches the user only through toasts, logs and the DownloadManager notification.
     */
    private void downloadVideo(String str) {
        Log.d(tag, "Start");
        try {

            // Returns silently when the second character is '>' (for example "a>b") or when "http"
            // appears nowhere in the text.
            if (str.indexOf(">") == 1) {
                return;
            } else if (str.indexOf("http") < 0) {
                return;
            } else {
                // This runs on its own thread (downloadInBackground). When the pref is "1", all
                // StrictMode checks are dropped for it as well.
                if (AppPrefs.getStrictMode().equals("1")) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Null key and trust managers make init use the platform defaults. The context
                // becomes the default socket factory for every HttpsURLConnection opened
                // afterwards in the process. If getInstance fails, sc stays null and the call
                // below throws, which the outer catch handles.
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
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

                // Create all-trusting host name verifier
                HostnameVerifier allHostsValid = new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                };


                // Logic 2 or 3 runs ProviderInstaller.installIfNeeded only on API 19 and below. Any other logic value runs it
                // on every API level, and failures are only logged.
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

                // Logic 1 or 3 also builds a TLSv1.2 context and engine. Failures here are printed
                // and logged and do not stop the request.
                if (AppPrefs.getLogic() == 1 || AppPrefs.getLogic() == 3) {

                    try {
                        SSLContext sSLContext = SSLContext.getInstance("TLSv1.2");
                        sSLContext.init(null, null, null);
                        sSLContext.createSSLEngine();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("sslllllllll", "TLSv1 ----->" + e.getMessage());
                    }

                }


                Log.d(tag, "str ---" + str);


                HttpURLConnection connection_info = null;


                final String formBodyObj = "url=" + URLEncoder.encode(str, "UTF-8");
                if (formBodyObj != null) {
                    String abc = "";
                    try {
                        // Up to three attempts. An exception sets abc to "-1" and tries again,
                        // while a non-200 status or an empty body returns at once without
                        // retrying. The loop ends early on the first non-empty body.
                        for (int j = 0; j < 3; j++) {
                            try {
                                // Form-encoded POST that accepts a JSON reply. A new connection is
                                // opened for each attempt.
                                connection_info = (HttpURLConnection) new URL("https://getfbvideo.net/main.php").openConnection();

                                connection_info.setRequestMethod("POST");
                                connection_info.setRequestProperty("Origin", "https://getfbvideo.net");
                                connection_info.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                                connection_info.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.100 Safari/537.36");
                                connection_info.setRequestProperty("Sec-Fetch-Mode", "cors");
                                connection_info.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01");
                                connection_info.setRequestProperty("X-Requested-With", "XMLHttpRequest");

                                // Redirects are not followed, so a 3xx reply reaches the non-200
                                // branch below as a failure.
                                connection_info.setInstanceFollowRedirects(false);

                                OutputStream outputStream = connection_info.getOutputStream();
                                outputStream.write(formBodyObj.getBytes("UTF-8"));


                                // This sends the request and waits for the status. For codes of
                                // 400 and above, HttpURLConnection throws here, so those go to the
                                // catch and are retried; the non-200 branch sees only other
                                // non-200 codes. The connect call after this has no further effect
                                // once connected.
                                InputStream is = connection_info.getInputStream();

                                connection_info.connect();

                                int responseCode = connection_info.getResponseCode();
                                if (responseCode != HttpURLConnection.HTTP_OK) {
                                    if (AppPrefs.getLog().equals("0")) {
                                        new ServerLogger(FbMyApplication.getInstance(), "fail", "responseCode ->" + responseCode, str, "");
                                    } else {
                                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "responseCode ->" + responseCode, str, "");
                                    }
                                    showToast(R.string.paste_valid);
                                    return;
                                } else {
                                    if (responseCode == HttpURLConnection.HTTP_OK) {

                                        // Lines are joined without separators. JSON still parses,
                                        // because line breaks between tokens are only whitespace.
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection_info.getInputStream()));
                                        StringBuilder buffer = new StringBuilder();
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            buffer.append(line);
                                        }
                                        abc = buffer.toString();
                                        // An empty 200 body ends the attempt quietly, with no
                                        // toast and no log.
                                        if (abc.isEmpty()) {
                                            return;
                                        }

                                        connection_info.disconnect();
                                    }
                                }

                            } catch (Exception ex) {
                                // The attempt index j (0 to 2) goes into the log so that failed
                                // retries can be told apart.
                                if (AppPrefs.getLog().equals("0")) {
                                    new ServerLogger(FbMyApplication.getInstance(), "fail", "short ->" + j, str, ex.getMessage());
                                } else {
                                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "short ->" + j, str, ex.getMessage());
                                }
                                ex.printStackTrace();
                                abc = "-1";
                            }
                            if (abc != null && !abc.isEmpty() && !abc.equals("-1")) {
                                break;
                            }
                        }
                        // Normalises every failure marker to "", which selects the "empty" branch
                        // below.
                        if (abc == null || abc.isEmpty() || abc.equals("-1")) {
                            abc = "";
                        }
                        Log.d(tag, "response" + abc);

                        try {
                            if (abc != null && !abc.isEmpty() && !abc.equals("-1")) {
                                JSONObject obj = new JSONObject(abc);
                                // getString throws if a key is missing, and the catch below turns
                                // that into the not-found toast and a "parse" log.
                                if (obj.getString("type").equals("success")) {
                                    String title = obj.getString("title");
                                    String id = obj.getString("id");
                                    String video = obj.getString("hd_download_url");

                                    String video1 = obj.getString("sd_download_url");
                                    if (video != null && !video.isEmpty() && !video.equals("null")) {
                                        video1 = video;
                                    } else if (video1 != null && !video1.isEmpty() && !video1.equals("null")) {

                                    } else {
                                        video1 = "";
                                    }

                                    if (!video1.isEmpty()) {

                                        if (!video1.isEmpty()) {

                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video1));
                                            // Files go into a "Facebook Downloader" folder at the
                                            // root of external storage, named after the id from
                                            // the reply.
                                            File dir = new File(Environment.getExternalStorageDirectory(), "Facebook Downloader");
                                            File videoFile = new File(dir, id + ".mp4");
                                            // Rejects ids that resolve outside the folder.
                                            // Example: with dir /sdcard/D and id "../x", the
                                            // canonical path is /sdcard/x.mp4, which lacks the
                                            // "/sdcard/D/" prefix.
                                            if (!videoFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                                                if (AppPrefs.getLog().equals("0")) {
                                                    new ServerLogger(FbMyApplication.getInstance(), "fail", "invalid id", str, "");
                                                } else {
                                                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "invalid id", str, "");
                                                }
                                                showToast(R.string.paste_valid);
                                                return;
                                            }
                                            String name = videoFile.getName();

                                            // The title and description take the file name
                                            // including its ".mp4" extension.
                                            request.setDestinationUri(Uri.fromFile(videoFile));
                                            request.setTitle("Facebook_" + name);
                                            request.setDescription("Facebook Video " + name + " Downloading Progress....");
                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                            // The returned download id is not kept. From here the
                                            // system runs the transfer and shows a notification
                                            // during the download and once it completes.
                                            manager.enqueue(request);


                                            if (AppPrefs.getLog().equals("0")) {
                                                new ServerLogger(FbMyApplication.getInstance(), "success", "redirect", str, str);
                                            } else {
                                                new DeviceLogSender(FbMyApplication.getInstance(), "success", "redirect", str, str);
                                            }
                                            return;

                                        }
                                    } else {
                                        // No usable HD or SD link: this logs and shows the
                                        // paste-valid toast.
                                        if (AppPrefs.getLog().equals("0")) {
                                            new ServerLogger(FbMyApplication.getInstance(), "fail", "no image   ", str, "");
                                        } else {
                                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "no image   ", str, "");
                                        }
                                        showToast(R.string.paste_valid);
                                        return;
                                    }


                                } else {
                                    // A "type" other than "success" is logged only, with no toast.
                                    if (AppPrefs.getLog().equals("0")) {
                                        new ServerLogger(FbMyApplication.getInstance(), "fail", "no image   ", str, "");
                                    } else {
                                        new DeviceLogSender(FbMyApplication.getInstance(), "fail", "no image   ", str, "");
                                    }
                                    return;
                                }

                            } else {
                                // All attempts failed or returned nothing. Besides the log, an
                                // Answers content-view event records the link.
                                if (AppPrefs.getLog().equals("0")) {
                                    new ServerLogger(FbMyApplication.getInstance(), "fail", "empty==>", str, str);
                                } else {
                                    new DeviceLogSender(FbMyApplication.getInstance(), "fail", "empty==>", str, str);
                                }
                                com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("empty1 -" + str).putContentType("empty1 -" + str).putContentId("empty1 -" + str));
                                return;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showToast(R.string.url_notfound);
                            if (AppPrefs.getLog().equals("0")) {
                                new ServerLogger(FbMyApplication.getInstance(), "fail", "parse==> " + ex.getMessage() + "  ", str, str);
                            } else {
                                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "parse==> " + ex.getMessage() + "  ", str, str);
                            }
                            com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("parse1==" + str).putContentType("parse1==" + str).putContentId("parse1==" + str));
                            return;
                        }
                    } catch (Exception ex) {
                        // Reached by any exception thrown after the retry loop but outside the
                        // parse block. It shows two toasts, one after the other.
                        showToast(R.string.url_notfound);
                        if (AppPrefs.getLog().equals("0")) {
                            new ServerLogger(FbMyApplication.getInstance(), "fail", "okhttp==" + ex.getMessage() + " --" + str, str, str);
                        } else {
                            new DeviceLogSender(FbMyApplication.getInstance(), "fail", "okhttp==" + ex.getMessage() + " --" + str, str, str);
                        }
                        showToast(R.string.no_videofound_for_givenlink);
                        ex.printStackTrace();
                        ex.printStackTrace();
                        return;
                    }


                }


            }
        } catch (final Exception ex) {
            // Catches failures before the request starts, such as the encoding call or the TLS
            // setup above.
            if (AppPrefs.getLog().equals("0")) {
                new ServerLogger(FbMyApplication.getInstance(), "fail", "HP ==> " + ex.getMessage(), str, "");
            } else {
                new DeviceLogSender(FbMyApplication.getInstance(), "fail", "HP ==> " + ex.getMessage(), str, "");
            }
            ex.printStackTrace();
            showToast(R.string.url_notfound);
            return;
        }

    }

    /**
     * Unregisters the listener, removes the foreground notification and asks the system to stop
     * the service, which then leads to onDestroy.
     */
    private void stopForegroundService() {
        Log.d(tag, "Stop foreground service.");
        if (clipboardManager != null)
            clipboardManager.removePrimaryClipChangedListener(clipListener);


        stopForeground(true);
        stopSelf();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {


        Log.d(tag, "onbind");
        return null;
    }

    /**
     * Runs once per service instance before the first onStartCommand, so the listener is active
     * even before a start action arrives. Failures are only printed.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            registerClipListener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // autoDownloadOn mirrors whether the service is running. onStartCommand sets it to true and
        // this resets it to false.
        AdHelper.autoDownloadOn = false;
        // "0" cannot match a clip that contains "facebook", so the next copied link is not skipped
        // as a repeat.
        lastUrl = "0";
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }

        Log.d(tag, "ondestory");
    }

    /**
     * The notification is built on every call, but it is shown only for the start action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(tag, "onstartcommond");
        AdHelper.autoDownloadOn = true;
        String NOTIFICATION_CHANNEL_ID = "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a new notification channel and add it to notification manager or fetch old one from notification manager
            NOTIFICATION_CHANNEL_ID = createChannel(notificationManager);
        }


        int notifyID = 101; // Gives notification id for this callback's foreground notification
        // The accent colour tints the small icon of the foreground notification.
        int colorBlue = getResources().getColor(R.color.colorAccent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setAutoCancel(true).setSmallIcon(R.drawable.ic_nofi_small)
                .setColor(colorBlue).setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.app_logo))
                .setContentTitle("Copy Share URL to Instant Download").setContentText("Facebook Video Downloader - ON")
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(false).setShowWhen(true)
                .setContentIntent(PendingIntent.getActivity(this, 10, new Intent(this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0))
                .setCategory("service");


        Notification notification = builder.build();
        // With START_STICKY the system may restart the service with a null intent, and this check
        // skips the action switch in that case.
        if (intent != null) {
            switch (intent.getAction()) {

                case "ACTION_START_FOREGROUND_SERVICE":

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // startForeground is called only on API 26 and above. On older versions
                        // the service keeps running in the background without the notification.
                        startForeground(notifyID, notification);
                    }

                    break;
                case "ACTION_STOP_FOREGROUND_SERVICE":
                    stopForegroundService();
                    break;

            }
        }

        // Asks the system to recreate the service after it is killed, which runs onCreate again
        // and re-registers the listener.
        return START_STICKY;
    }


    /**
     * When the app's task is removed from recents, the service stops itself, which leads to
     * onDestroy and removes the listener.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        stopSelf();
    }

}
