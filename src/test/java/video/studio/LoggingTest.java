/*
 * Robolectric tests that building a main screen with mlog at 1 sends one log entry. With the log
 * pref at 0 it goes through ServerLogger as a form POST, and with it at 1 as a GET query. A
 * further test checks that ServerLogger reuses a single Volley queue. StubServerProcess keeps a
 * record of the requests it receives, and setUp clears that record, so entry() reads the first
 * request made during the test.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import video.studio.utlity.AppPrefs;
import video.studio.utlity.ServerLogger;

/** The main screen's log entry reaches the log server the log pref names, with its fields. */
public class LoggingTest extends StubServerTest {

    @Before
    public void setUp() throws Exception {
        StubServerProcess.clearAppLog();
        AppPrefs.setMlog("1");
    }

    /**
     * Waits until the server has recorded a request, then parses the first one. The IOException is
     * rethrown as an AssertionError because the lambda cannot throw checked exceptions.
     */
    private static JSONObject entry() throws Exception {
        TestSupport.waitFor("the log entry", () -> {
            try {
                return !StubServerProcess.appLog().isEmpty();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        return new JSONObject(StubServerProcess.appLog().get(0));
    }

    /**
     * The device prefix the app puts before its messages: model, release and SDK level joined by "
     * -- ", with a trailing separator.
     */
    private static String device() {
        return Build.MODEL + " -- " + Build.VERSION.RELEASE + " -- " + Build.VERSION.SDK_INT + " -- ";
    }

    @Test
    public void serverLoggerPostsTheFormWhenTheLogPrefIsZero() throws Exception {
        AppPrefs.setLog("0");
        Robolectric.buildActivity(MainActivity1.class).setup();
        JSONObject entry = entry();
        assertEquals("POST", entry.getString("method"));
        assertEquals("api.example", entry.getString("host"));
        assertEquals("facebookV1", entry.getString("vAppCode"));
        assertEquals("Success", entry.getString("vStatus"));
        // In the POST form, the device prefix and the page message share vMsg, and vStr and vFStr
        // stay empty.
        assertEquals(device() + "MainPage --- false", entry.getString("vMsg"));
        assertEquals("", entry.getString("vStr"));
        assertEquals("", entry.getString("vFStr"));
        assertEquals("robolectric-device", entry.getString("vDID"));
        assertEquals("", entry.getString("vCN"));
        // vToken must be 36 characters of hex digits and dashes, the length of a UUID string.
        assertTrue(entry.getString("vToken").matches("[0-9a-f-]{36}"));
    }

    /**
     * Counts live Volley dispatcher threads by their class. Each RequestQueue that is started adds
     * its own set.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof com.android.volley.NetworkDispatcher || thread instanceof com.android.volley.CacheDispatcher).count();
    }

    @Test
    public void serverLoggerSendsEveryEntryThroughOneQueue() {
        // The count is taken relative to before, because queues started earlier in the same JVM
        // are still alive. Three loggers with a queue each would add fifteen threads.
        long before = volleyThreads();
        for (int i = 0; i < 3; i++) {
            new ServerLogger(RuntimeEnvironment.getApplication(), "Success", "entry " + i, "", "");
        }
        assertTrue(volleyThreads() - before <= 5); // one queue's four network threads and its cache thread
    }

    @Test
    public void deviceLogSenderSendsTheQueryOtherwise() throws Exception {
        AppPrefs.setLog("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        JSONObject entry = entry();
        assertEquals("GET", entry.getString("method"));
        assertEquals("api.appservice.example", entry.getString("host"));
        assertEquals("facebookVO1", entry.getString("vAppCode"));
        assertEquals("Success", entry.getString("vStatus"));
        // In the GET form the fields are split the other way round: vStr holds the page message
        // and vMsg only the device prefix.
        assertEquals("MainPage --- false", entry.getString("vStr"));
        assertEquals(device(), entry.getString("vMsg"));
        assertEquals("robolectric-device", entry.getString("vDID"));
        assertTrue(entry.getString("vToken").matches("[0-9a-f-]{36}"));
    }
}
