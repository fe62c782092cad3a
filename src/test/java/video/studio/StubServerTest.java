package video.studio;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test on a new device against the stand-in server, whose config is reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.ensureRunning();
    }

    @Before
    public void newDevice() {
        TestSupport.newDevice();
    }

    @After
    public void resetServer() throws Exception {
        StubServerProcess.setConfig(null);
    }
}
