/*
 * Handles the server's registration reply. It stores the returned device id, enables the
 * ConnectionManager and releases the requests held back while unregistered.
 */
package app.register;

import android.content.Context;

import app.core.Logger2;
import app.push2.ConnectionManager;
import app.push2.MessageListener;
import app.util.AppUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the server's reply to the registration: the device id it gives is stored, and the
 * requests held back meanwhile are sent.
 */
public final class RegistrationListener implements MessageListener {
    public final Context context;

    public RegistrationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(String message) {
        try {
            // A reply that is not JSON, or that has no "id", throws here; nothing is then stored
            // or enabled.
            String deviceId = new JSONObject(message).getString("id");
            AppUtils.setSharedString(context, deviceId);
            Logger2.logDebug("ConnectionManager", "Registered with device id " + deviceId);
            ConnectionManager manager = ConnectionManager.getInstance();
            // Set before the pending requests are processed, because the queue runner in
            // TaskRunnable polls only while enabled is true.
            manager.enabled = true;
            manager.processPendingRequests();
        } catch (JSONException e) {
            Logger2.logDebug("ConnectionManager", "Registration reply unreadable: " + e.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String message, IOException exception) {
        // A failure is only logged, so the device id stays empty and isInboxAvailable stays false.
        Logger2.logDebug("ConnectionManager", "Registration failed with code " + code);
    }
}
