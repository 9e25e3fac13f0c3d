/*
 * Checks a single app start end to end. After launch it checks that PushHandler is bound to the
 * application and that the registry recorded MainActivity. It then checks that the deviceCreate
 * request sent FirebaseMessaging's token, that the token is stored under registration_iid, that
 * the device id has the "device-" prefix, and that unique work named XP_TOKEN_WORKER was enqueued.
 */
package com.example.starvegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkManagerImpl;

import app.handler.ActivityRegistry;
import app.push.PushHandler;
import app.util.AppUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void appStartRegistersTheDeviceWithItsTokenAndEnqueuesTheTokenWork() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            // Clearing unique work first means the later containsKey check sees only work enqueued
            // by this start.
            WorkManagerImpl.getInstance(run.app).uniqueWork.clear();
            MainActivity activity = run.launch();
            assertSame(run.app, PushHandler.instance.app);
            assertTrue(ActivityRegistry.getInstance().createdActivities.contains(activity));
            // A 0 timeout is enough because launch already waited for the device id that
            // registration stores.
            JSONObject registration = run.server.await("deviceCreate", 0).body;
            assertEquals(FirebaseMessaging.getInstance().token, registration.getString("token"));
            assertEquals(registration.getString("token"), AppUtils.getString(run.app, "registration_iid", ""));
            assertTrue(AppUtils.getDeviceId(run.app).startsWith("device-"));
            assertTrue(WorkManagerImpl.getInstance(run.app).uniqueWork.containsKey("XP_TOKEN_WORKER"));
        }
    }
}
