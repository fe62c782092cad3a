/*
 * Robolectric tests of downloading by link from the add-URL panel of MainActivity1 and
 * MainActivity. They cover the paste button, the HD file chosen before the SD file, where the file
 * is saved and under what name, and the failure toasts when the folder is missing or the server
 * does not know the link. They also cover the checks made before any request: blank text, a link
 * to another site, and no network. The link constants are shared with AutoDownloadTest, and the
 * byte counts checked are those of the files the server sends for each video.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import video.studio.utlity.AppPrefs;

/** A pasted or typed link downloaded by each main screen, and the link's checks. */
public class DownloadByLinkTest extends StubServerTest {
    /**
     * A video page link with id 1001, for which both an HD file and an SD file exist.
     */
    static final String HD_AND_SD = "https://www.facebook.com/someone/videos/1001/";
    /**
     * A watch link that carries id 1002 in its v parameter, behind another parameter; only an SD
     * file exists for it.
     */
    static final String SD_ONLY = "https://www.facebook.com/watch/?ref=share&v=1002";
    static final String DOWNLOAD_FAILED = "Download failed, please try again";


    @Before
    public void setUp() {
        TestSupport.grantStorage();
        assertTrue(TestSupport.downloads().mkdirs());
    }

    /**
     * Opens the add-URL panel from the home screen and checks it is visible before anything is
     * typed into it.
     */
    private static <T extends Activity> T openAddUrl(Class<T> screen) {
        T main = Robolectric.buildActivity(screen).setup().get();
        main.findViewById(R.id.tvCopyUrlAndDownloadVideo).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAddUrl).getVisibility());
        return main;
    }

    /**
     * Types the link into the URL field and presses download.
     */
    private static void download(Activity main, String link) {
        ((EditText) main.findViewById(R.id.etUrl)).setText(link);
        main.findViewById(R.id.tvDownload).performClick();
    }

    private static void waitForDownload() throws InterruptedException {
        // A download counts as finished only once the completion toast is the latest toast.
        TestSupport.waitFor("the download", () -> "Download complete".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void jsonDownloaderSavesThePastedLinksVideoInHd() throws Exception {
        MainActivity1 main = openAddUrl(MainActivity1.class);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", HD_AND_SD));
        // The paste button copies the clipboard's text into the URL field.
        main.findViewById(R.id.tvPasteLink).performClick();
        assertEquals(HD_AND_SD, ((EditText) main.findViewById(R.id.etUrl)).getText().toString());

        main.findViewById(R.id.tvDownload).performClick();
        waitForDownload();
        // 24000 bytes is the HD file, saved under the video id. A successful download also empties
        // the URL field.
        assertEquals(24000, new File(TestSupport.downloads(), "1001.mp4").length());
        assertEquals("", ((EditText) main.findViewById(R.id.etUrl)).getText().toString());
    }

    @Test
    public void jsonDownloaderFallsBackToSdAndKeepsFilesInTheFolder() throws Exception {
        AppPrefs.setStrictMode("0");
        MainActivity1 main = openAddUrl(MainActivity1.class);
        download(main, SD_ONLY);
        waitForDownload();
        assertEquals(10000, new File(TestSupport.downloads(), "1002.mp4").length());

        // downloadUrl is set directly and a DownloadTask is started with a name containing ../.
        // The task must fail and write nothing to the folder's parent, so a name cannot move the
        // output out of the download folder.
        main.downloadUrl = "https://getfbvideo.net/videos/1001_sd.mp4";
        main.new DownloadTask("../escaped").execute();
        TestSupport.waitFor("the refused download", () -> DOWNLOAD_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(TestSupport.downloads().getParentFile(), "escaped.mp4").exists());
    }

    @Test
    public void htmlDownloaderSavesTheVideoOfTheSdLink() throws Exception {
        AppPrefs.setStrictMode("0");
        MainActivity main = openAddUrl(MainActivity.class);
        download(main, HD_AND_SD);
        waitForDownload();
        // MainActivity saves the SD file of 12000 bytes, not the HD one. The name is two runs of
        // digits joined by an underscore, not the video id, and it is the only file in the folder.
        File[] saved = TestSupport.downloads().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+_\\d+\\.mp4"));
        assertEquals(12000, saved[0].length());
    }

    @Test
    public void aDownloadThatCannotBeSavedSaysSo() throws Exception {
        // With the download folder deleted, saving fails on both screens. The toast is reset on
        // each round so a toast left from the previous screen cannot satisfy the wait.
        assertTrue(TestSupport.downloads().delete());
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity1.class, MainActivity.class)) {
            ShadowToast.reset();
            download(openAddUrl(screen), HD_AND_SD);
            TestSupport.waitFor("the failed download", () -> DOWNLOAD_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aLinkTheDownloaderDoesNotKnowSavesNothing() throws Exception {
        MainActivity main = openAddUrl(MainActivity.class);
        // For an id the server does not know, MainActivity shows a toast, while MainActivity1 only
        // closes its progress dialog. Neither one writes a file.
        download(main, "https://www.facebook.com/watch/?v=999");
        TestSupport.waitFor("the answer", () -> "URL not found, please try again".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity1 main1 = openAddUrl(MainActivity1.class);
        download(main1, "https://www.facebook.com/watch/?v=999");
        TestSupport.waitFor("the answer", () -> !main1.downloadProgressDialog.isShowing());
        assertEquals(0, TestSupport.downloads().list().length);
    }

    @Test
    public void anEmptyOrForeignLinkOrNoNetworkIsAnsweredWithoutADownload() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity1.class, MainActivity.class)) {
            Activity main = openAddUrl(screen);
            // A blank link and a link to another site are refused with toasts at once, before any
            // request, so no wait is needed.
            download(main, " ");
            assertEquals("Please copy a video link first", ShadowToast.getTextOfLatestToast());
            download(main, "https://example.com/videos/1001/");
            assertEquals("No video found for the given link", ShadowToast.getTextOfLatestToast());
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both the active network and the mobile network info cleared, MainActivity1 reports
        // the missing connection in a dialog and downloads nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        download(openAddUrl(MainActivity1.class), HD_AND_SD);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No internet connection"));
        assertEquals(0, TestSupport.downloads().list().length);
    }
}
