package video.studio;

import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void mainActivity1Opens() {
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertNotNull(activity.findViewById(R.id.llHome));
    }
}
