/*
 * Robolectric tests of the settings switch on both main screens. The switch starts
 * AutoDownloadService1 as a foreground service, which watches the clipboard and queues copied
 * video links with the system DownloadManager. Another test checks that the older
 * AutoDownloadService removes its clipboard listener when destroyed. That test sets
 * AdHelper.autoDownloadOn by hand, because no switch is involved there.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import video.studio.services.AutoDownloadService;
import video.studio.services.AutoDownloadService1;
import video.studio.utlity.AdHelper;
import video.studio.utlity.AppPrefs;

/** The settings switch runs the auto download service, which downloads copied links. */
public class AutoDownloadTest extends StubServerTest {
    private final Application app = RuntimeEnvironment.getApplication();


    @Before
    public void setUp() {
        // Storage permission and an existing download folder are needed for a queued request to
        // get a destination inside that folder.
        TestSupport.grantStorage();
        assertTrue(TestSupport.downloads().mkdirs());
    }

    /**
     * Puts plain text on the clipboard, which is what a running service reacts to.
     */
    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private void switchRunsTheServiceThatQueuesEachNewCopiedLinkOnce(Class<? extends android.app.Activity> screen) throws Exception {
        android.app.Activity main = Robolectric.buildActivity(screen).setup().get();
        // Opening the settings panel makes the switch reachable on the screen.
        main.findViewById(R.id.ivSetting).performClick();
        ((SwitchCompat) main.findViewById(R.id.switchCompact)).setChecked(true);
        // Robolectric only records a started service, so the test takes the recorded intent and
        // runs that service itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AutoDownloadService1.class.getName(), start.getComponent().getClassName());
        // Running create and then startCommand must post a foreground notification and turn
        // autoDownloadOn on.
        ServiceController<AutoDownloadService1> service = Robolectric.buildService(AutoDownloadService1.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(AdHelper.autoDownloadOn);

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The same link is copied twice but only one request is made, so the service skips a link
        // it has already queued.
        copy(DownloadByLinkTest.HD_AND_SD);
        copy(DownloadByLinkTest.HD_AND_SD);
        TestSupport.waitFor("the queued download", () -> shadowOf(downloads).getRequestCount() == 1);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // The request asks for the HD file and names it after the video id 1001, inside the
        // download folder.
        DownloadManager.Request queued = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("https://getfbvideo.net/videos/1001_hd.mp4"), shadowOf(queued).getUri());
        assertEquals(Uri.fromFile(new File(TestSupport.downloads(), "1001.mp4")), shadowOf(queued).getDestination());
        // A link that has only an SD file still queues a second download.
        copy(DownloadByLinkTest.SD_ONLY);
        TestSupport.waitFor("the second download", () -> shadowOf(downloads).getRequestCount() == 2);

        // Text without a link gets a toast and queues nothing, so the count stays at 2.
        copy("just some text");
        assertEquals("URL not found, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(downloads).getRequestCount());

        ((SwitchCompat) main.findViewById(R.id.switchCompact)).setChecked(false);
        // Unchecking the switch clears the flag. After that even a new link, made different by its
        // query string, is ignored.
        assertEquals(false, AdHelper.autoDownloadOn);
        copy(DownloadByLinkTest.HD_AND_SD + "?again");
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void theJsonScreensSwitch() throws Exception {
        switchRunsTheServiceThatQueuesEachNewCopiedLinkOnce(MainActivity1.class);
    }

    @Test
    public void theHtmlScreensSwitch() throws Exception {
        // This screen's run sets strictMode to 0 first, as the MainActivity download tests also
        // do.
        AppPrefs.setStrictMode("0");
        switchRunsTheServiceThatQueuesEachNewCopiedLinkOnce(MainActivity.class);
    }

    @Test
    public void theOlderServiceLetsGoOfTheClipboardWhenDestroyed() {
        // The older service is built without a start command. After destroy, copying text must
        // raise no toast, which shows its clipboard listener is gone.
        AdHelper.autoDownloadOn = true;
        ServiceController<AutoDownloadService> service = Robolectric.buildService(AutoDownloadService.class).create();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        service.destroy();
        copy("just some text");
        assertNull(ShadowToast.getLatestToast());
    }
}
