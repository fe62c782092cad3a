/*
 * Sends one diagnostic log entry to a remote endpoint as soon as an instance is constructed; the
 * constructor does all the work and keeps no state. It gathers the device id, OS release, SDK
 * level, model and app versionCode. It packs these with the caller's status, log, previous log and
 * URL into query parameters of a GET request, which it enqueues on a new OkHttpClient. The
 * constructor returns before the request finishes. Failures surface only as Crashlytics Answers
 * content-view events whose name, type and id all carry the same text, prefixed LogFO1, LogSO1 or
 * LogEO.
 */
package video.studio.utlity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

public class DeviceLogSender {



    public DeviceLogSender(Context context, String status, String log, String URL, String previousLog) {

        try {
            // Each entry gets its own random token, sent as vToken.
            UUID uuid = UUID.randomUUID();
            OkHttpClient client = new OkHttpClient();
            HttpUrl.Builder formBuilder = HttpUrl.parse("https://api.appservice.example/election/AppLog").newBuilder();

            String deviceId = "";
            String androidVersion = "";
            String devicename = "";
            int platform = 0;
            // If a lookup throws, the fields not yet read keep their empty or zero defaults, and
            // the entry is still sent.
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidVersion = Build.VERSION.RELEASE;
                platform = Build.VERSION.SDK_INT;
                devicename = Build.MODEL;
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Stays 0 when the package lookup fails, giving vAppCode facebookVO0; a versionCode of
            // 12 gives facebookVO12.
            int versionCode = 0;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            try {

                formBuilder.addQueryParameter("vAppCode", "facebookVO" + versionCode);
                formBuilder.addQueryParameter("vStatus", status);
                formBuilder.addQueryParameter("vToken", uuid.toString());
                formBuilder.addQueryParameter("vStr", log);
                formBuilder.addQueryParameter("vFStr", previousLog);
                formBuilder.addQueryParameter("vDID", deviceId);
                // Model, release, SDK level and URL are joined into one vMsg value with " -- "
                // between them.
                formBuilder.addQueryParameter("vMsg", devicename + " -- " + androidVersion + " -- " + platform + " -- " + URL);
                formBuilder.addQueryParameter("vCN", "");
            } catch (Exception ex) {
                formBuilder.addQueryParameter("vAppCode", "facebookVO");
                formBuilder.addQueryParameter("vStatus", "volley error - " + ex.getMessage());
            }


            String url = formBuilder.build().toString();
            // enqueue returns at once and runs the callback later on an OkHttp worker thread, not
            // on the caller's thread.
            client.newCall(new Request.Builder().url(url).build()).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e != null && e.getMessage() != null) {
                        // A message longer than 20 characters is cut to its first 19; a
                        // 25-character message becomes 19 characters, and a 20-character one is
                        // kept whole.
                        String msg = e.getMessage().length() > 20 ? e.getMessage().substring(0, 19) : e.getMessage();
                        com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("LogFO1 -" + msg).putContentType("LogFO1 -" + msg).putContentId("LogFO1 -" + msg));

                    } else {
                        com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("LogFO1 - null").putContentType("LogFO1 - null").putContentId("LogFO1 - null"));

                    }
                }

                @Override
                public void onResponse(Response response) {
                    // Only responses outside the 2xx range are reported; a successful response
                    // produces no event.
                    if (!response.isSuccessful()) {
                        String msg = response.message().length() > 20 ? response.message().substring(0, 19) : response.message();
                        com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("LogSO1 -" + msg).putContentType("LogSO1 -" + msg).putContentId("LogSO1 -" + msg));
                        return;
                    }
                    response.toString();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Anything thrown while building or enqueueing the request lands here, and this
            // message is logged without the truncation the callback applies.
            com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("LogEO -" + e.getMessage()).putContentType("LogEO -" + e.getMessage()).putContentId("LogEO -" + e.getMessage()));

        }
    }
}
