package video.studio.utlity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.c.a.a.k;
import com.e.a.q;
import com.e.a.t;
import com.e.a.v;
import com.e.a.x;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class DeviceLogSender {



    /**
     * All the work happens in the constructor. It builds one request URL from the fields below and
     * sends it; the outcome reaches only the callbacks and is never returned to the caller.
     */
    public DeviceLogSender(Context context, String className, String log, String URL, String previousLog) {

        try {
            // A fresh random token is created for each log entry.
            UUID uuid = UUID.randomUUID();
            t client = new t();
            q.a_2 formBuilder = q.d("http://api.appservice.example/election/AppLog").n();

            String androidOS = "";
            String androidVersion = "";
            String devicename = "";
            int platform = 0;
            // If reading any device field throws, the remaining fields keep their defaults: empty
            // strings and platform 0.
            try {
                androidOS = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidVersion = Build.VERSION.RELEASE;
                platform = Build.VERSION.SDK_INT;
                devicename = Build.MODEL;
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Stays 0 when package info is missing, which gives the app code "facebookVO0".
            int versionCode = 0;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            HashMap<String, String> params = new HashMap<>();
            try {

                formBuilder.a("vAppCode", "facebookVO" + versionCode);
                formBuilder.a("vStatus", className);
                formBuilder.a("vToken", uuid.toString());
                formBuilder.a("vStr", log);
                formBuilder.a("vFStr", previousLog);
                formBuilder.a("vDID", androidOS);
                formBuilder.a("vMsg", devicename + " -- " + androidVersion + " -- " + platform + " -- " + URL);
                formBuilder.a("vCN", "");
            } catch (Exception ex) {
                formBuilder.a("vAppCode", "facebookVO");
                formBuilder.a("vStatus", "volley error - " + ex.getMessage());
            }


            String url = formBuilder.b().toString();
            client.a(new v.a_2().a(url).a()).a(new com.e.a.f() {
                @Override
                public void a(v request, IOException e) {
                    // A null exception or a null message is reported as "null".
                    if (e != null && e.getMessage() != null) {
                        // Messages longer than 20 characters are cut to their first 19. For
                        // example, a 25-character message keeps 19 characters.
                        String msg = e.getMessage().length() > 20 ? e.getMessage().substring(0, 19) : e.getMessage();
                        com.c.a.a.a_2.c().a(new k().b("LogFO1 -" + msg).c("LogFO1 -" + msg).a("LogFO1 -" + msg));

                    } else {
                        com.c.a.a.a_2.c().a(new k().b("LogFO1 - null").c("LogFO1 - null").a("LogFO1 - null"));

                    }
                }

                @Override
                public void a(x response) {
                    if (!response.d()) {
                        String msg = response.e().length() > 20 ? response.e().substring(0, 19) : response.e();
                        com.c.a.a.a_2.c().a(new k().b("LogSO1 -" + msg).c("LogSO1 -" + msg).a("LogSO1 -" + msg));
                        return;
                    }
                    response.toString();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending is reported with a "LogEO" prefix and does not
            // propagate out of the constructor.
            com.c.a.a.a_2.c().a(new k().b("LogEO -" + e.getMessage()).c("LogEO -" + e.getMessage()).a("LogEO -" + e.getMessage()));

        }
    }
}
