package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.push2.ConnectionManager;
import app.util.AppUtils;

import com.example.starvegas.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @Test
    public void restoreConnectorWritesSettingsAndInitsTheConnectionManagerOnce() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            PushSettings.restoreConnector(null);
            assertNull(PushHandler.instance);

            PushSettings.restoreConnector(run.app);
            PushHandler handler = PushHandler.instance;
            assertNotNull(handler);
            assertEquals("YOUR_XTREMEPUSH_APP_KEY", AppUtils.getStoredAppKey(run.app));
            assertEquals("YOUR_XTREMEPUSH_APP_KEY", run.server.await("deviceCreate", 5000).body.getString("appkey"));
            AppRun.waitFor(() -> !AppUtils.getDeviceId(run.app).isEmpty());
            assertNotNull(ConnectionManager.getInstance().tagListener);

            PushSettings.restoreConnector(run.app);
            assertSame(handler, PushHandler.instance);
        }
    }
}
