/*
 * Robolectric tests of the downloads grid that each main screen opens. Files are listed newest
 * first by modification time, and the player's next and previous wrap around the list. The tests
 * also cover the info dialog and sharing through content URIs under the app's provider authority.
 * Deleting is tested both from the player and from a long-press action mode, along with the back
 * steps from player to grid to home. setUp writes three files with distinct sizes and timestamps,
 * so order and sizes can be checked exactly.
 */
package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The downloads grid of each main screen, its player, and multi-select. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {
    /**
     * The three files, named after their place in modification-time order.
     */
    private File oldest;
    private File middle;
    private File newest;

    @Before
    public void setUp() throws IOException {
        // A fresh device, storage permission and the download folder are needed before files are
        // written there.
        TestSupport.newDevice();
        TestSupport.grantStorage();
        File folder = TestSupport.downloads();
        assertTrue(folder.mkdirs());
        // Timestamps 100 seconds apart fix the newest-first order c, b, a. The sizes differ so the
        // info dialog's size can be checked.
        oldest = video(folder, "a.mp4", 1000, 1_600_000_000_000L);
        middle = video(folder, "b.mp4", 2000, 1_600_000_100_000L);
        newest = video(folder, "c.mp4", 3000, 1_600_000_200_000L);
    }

    /**
     * Writes a file of size zero bytes and sets its modification time. setLastModified returns
     * false when it fails, hence the assertion.
     */
    private static File video(File folder, String name, int size, long modified) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Opens the downloads list and waits until the third row is bound, because the rows are not
     * bound at once.
     */
    private static RecyclerView openDownloads(Activity main) throws InterruptedException {
        main.findViewById(R.id.ivDownload).performClick();
        RecyclerView grid = main.findViewById(R.id.rvData);
        TestSupport.waitFor("the downloads grid", () -> grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDownloadList).getVisibility());
        return grid;
    }

    /**
     * Reads the file name shown in each row. findViewHolderForAdapterPosition returns null for a
     * row that is not bound, so this works only while all rows are on screen.
     */
    private static List<String> rowNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    /**
     * The path last given to the shadow VideoView, that is, the video now playing.
     */
    private static String playing(Activity main) {
        return shadowOf((VideoView) main.findViewById(R.id.videoView)).getVideoPath();
    }

    /**
     * Reads a field by reflection, for actionMode and actionMenu. getDeclaredField only finds
     * fields declared on the activity's own class, not on its superclasses.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The content URI the app is expected to share for a file: the provider authority, then the
     * downloads path and the file name.
     */
    private static Uri shared(File file) {
        return Uri.parse("content://video.studio.my.package.name.provider/downloads/" + file.getName());
    }

    private void playerPlaysNextAndPreviousWithInfoShareAndDelete(Activity main) throws Exception {
        RecyclerView grid = openDownloads(main);
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), rowNames(grid));

        // Tapping row 1 plays b.mp4. Next goes to a.mp4 and then wraps from the last row to c.mp4,
        // and previous wraps from the first row back to a.mp4.
        TestSupport.tap(grid, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llVideoView).getVisibility());
        assertEquals(middle.getAbsolutePath(), playing(main));
        main.findViewById(R.id.ivNext).performClick();
        assertEquals(oldest.getAbsolutePath(), playing(main));
        main.findViewById(R.id.ivNext).performClick();
        assertEquals(newest.getAbsolutePath(), playing(main));
        main.findViewById(R.id.ivPrevious).performClick();
        assertEquals(oldest.getAbsolutePath(), playing(main));

        main.findViewById(R.id.ivInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) info.findViewById(R.id.tvFileName)).getText().toString());
        // 1000 bytes divided by 1024 is 0.977, which shows rounded to two places as 0.98 Kb.
        assertEquals("0.98 Kb", ((TextView) info.findViewById(R.id.tvSize)).getText().toString());
        info.dismiss();

        // Sharing from the player sends only the current file, still through ACTION_SEND_MULTIPLE.
        main.findViewById(R.id.ivVideoShare).performClick();
        Intent share = TestSupport.nextStartedActivity(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(shared(oldest)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Confirming the delete removes a.mp4. Since a.mp4 was the last row, playback moves on to
        // c.mp4.
        main.findViewById(R.id.ivVideoDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertFalse(oldest.exists());
        assertEquals(newest.getAbsolutePath(), playing(main));

        // Back leaves the player for the grid, which now has two rows, and a second back returns
        // home.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDownloadList).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llHome).getVisibility());
    }

    private void multiSelectDeletesAndSharesTheTickedVideos(Activity main) throws Exception {
        // The grid is opened, closed and opened again, so multi-select is tested on a grid that
        // has been reopened.
        openDownloads(main);
        main.onBackPressed();
        RecyclerView grid = openDownloads(main);
        // A long press starts the action mode and ticks row 0. While the mode is active, a tap
        // toggles a row's tick instead of playing it.
        TestSupport.longPress(grid, 0);
        assertNotNull(field(main, "actionMode"));
        TestSupport.tap(grid, 2);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llChk).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llChk).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llChk).getVisibility());

        ((Menu) field(main, "actionMenu")).performIdentifierAction(R.id.action_share, 0);
        // The share action sends the ticked rows' files in grid order, newest first.
        Intent share = TestSupport.nextStartedActivity(main);
        assertEquals(Arrays.asList(shared(newest), shared(oldest)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Tapping row 2 again unticks a.mp4. The delete then removes only c.mp4, passes its path
        // to the media scanner and ends the action mode.
        TestSupport.tap(grid, 2);
        ((Menu) field(main, "actionMenu")).performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertFalse(newest.exists());
        assertTrue(oldest.exists());
        assertEquals(Collections.singleton(newest.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        assertNull(field(main, "actionMode"));

        // The grid drops the deleted row. Tapping row 1 plays a.mp4, and next wraps to b.mp4, so
        // the player's list was refreshed after the delete too.
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), rowNames(grid));
        TestSupport.tap(grid, 1);
        main.findViewById(R.id.ivNext).performClick();
        assertEquals(middle.getAbsolutePath(), playing(main));
    }

    @Test
    public void playerOfTheJsonScreen() throws Exception {
        playerPlaysNextAndPreviousWithInfoShareAndDelete(Robolectric.buildActivity(MainActivity1.class).setup().get());
    }

    @Test
    public void playerOfTheHtmlScreen() throws Exception {
        playerPlaysNextAndPreviousWithInfoShareAndDelete(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void multiSelectOfTheJsonScreen() throws Exception {
        multiSelectDeletesAndSharesTheTickedVideos(Robolectric.buildActivity(MainActivity1.class).setup().get());
    }

    @Test
    public void multiSelectOfTheHtmlScreen() throws Exception {
        multiSelectDeletesAndSharesTheTickedVideos(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
