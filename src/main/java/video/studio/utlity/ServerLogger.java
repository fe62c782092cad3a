/*
 * Sends one log entry to a remote endpoint as a form-encoded POST for each constructed instance.
 * The constructor does all the work, and the object holds no state. Volley builds the fields in
 * getParams when it prepares the body: the caller's status, message, str and fStr, a random token,
 * the device's Android ID, model, OS release and SDK level, and the app's version code. Failures
 * are reported to Crashlytics Answers as a content-view event with a shortened message. The
 * request has a 60-second timeout and no retries.
 */
package video.studio.utlity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServerLogger {
    // One queue, with the application's context, sends every entry; each queue runs its own threads.
    private static RequestQueue queue;

    /**
     * Each call queues one request and returns at once. Volley delivers the response or error
     * later on the main thread.
     */
    public ServerLogger(final Context context, final String status, final String message, final String str, final String fStr) {
        try {


            // A new random token for each entry, so two entries with identical content can still
            // be told apart.
            final UUID token = UUID.randomUUID();
            final String TAG = "error";
            // The lock makes lazy creation run once, even when two threads log at the same time.
            synchronized (ServerLogger.class) {
                if (queue == null) {
                    // The application context keeps the long-lived static queue from holding on to
                    // an activity.
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }

            // The response body is not used.
            StringRequest request = new StringRequest(StringRequest.Method.POST, "https://api.example/election/AppLog", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (!response.isEmpty()) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null && error.getMessage() != null) {
                        String shortMessage = "";
                        // A message longer than 20 characters is cut to its first 19. Example: a
                        // 30-character message becomes 19 characters, while a 20-character one
                        // passes unchanged.
                        if (error.getMessage().length() > 20) {
                            shortMessage = error.getMessage().substring(0, 19);
                        } else {
                            shortMessage = error.getMessage();
                        }
                        // The same label goes into the name, type and id fields of the event.
                        com.crashlytics.android.answers.Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Log Error1 -" + shortMessage).putContentType("Log Error1 -" + shortMessage).putContentId("Log Error1 -" + shortMessage));
                    }
                    // Logged under the tag "error", whether or not the entry was reported above.
                    Log.d(TAG, "" + error.getMessage());


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    String deviceId = "";
                    String androidVersion = "";
                    int androidVersion_SDK = 0;
                    String device = "";
                    try {

                        deviceId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        androidVersion = Build.VERSION.RELEASE;
                        androidVersion_SDK = Build.VERSION.SDK_INT;
                        device = Build.MODEL;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int versionCode = 0;
                    try {
                        // versionCode stays 0 if the package lookup fails.
                        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        // A fixed prefix plus the version code. Example: version code 12 gives
                        // "facebookV12".
                        params.put("vAppCode", "facebookV" + versionCode);
                        params.put("vToken", token.toString());
                        params.put("vStatus", status);
                        params.put("vStr", str);
                        params.put("vFStr", fStr);
                        params.put("vDID", deviceId);
                        // Joins model, release, SDK level and message with " -- ". Example: model
                        // M, release 9, SDK 28 and message "x" give "M -- 9 -- 28 -- x".
                        params.put("vMsg", device + " -- " + androidVersion + " -- " + androidVersion_SDK + " -- " + message);
                        params.put("vCN", "");
                    } catch (Exception e) {
                        // If building the map fails, a minimal entry is kept, with the exception
                        // text in vStatus.
                        params.put("vAppCode", "facebookV");
                        params.put("vStatus", "volley error - " + e.getMessage());


                    }
                    return params;
                }
            };
            int socketTimeout = 60000;
            // Timeout 60000 ms, 0 retries, backoff multiplier 1.0: one attempt that gives up after
            // 60 seconds.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
            request.setRetryPolicy(retryPolicy);
            queue.add(request);


        } catch (Exception e) {
            // Setup errors, such as a failure to create the queue, are printed and nothing is
            // sent.
            e.printStackTrace();
        }
    }
}
