package app.push2;


import android.content.Context;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.util.AppUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Sends the pending data at start (mode 0: the device fields, see AppUtils.getPendingData). Once
 * the server has it, it is no longer pending.
 */
public final class InitTask extends ContextTask implements MessageListener {
    public final ConnectionManager manager;
    public final int mode;

    public InitTask(ConnectionManager manager, Context context, int mode) {
        super(context);
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            try {
                RequestManager.post(context, "deviceUpdate", RegionEvents.buildUpdateBody(context, AppUtils.getPendingData(context)),
                        new AsyncRequestCallback(context, this));
            } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                Logger2.logDebug("t", e.toString());
            }
        }
    }

    @Override
    public void onMessage(String message) {
        Context context = (Context) contextRef.get();
        if (context != null) {
            AppUtils.putString(context, "SHARED_PENDING_DATA", "");
        }
    }

    @Override
    public void onFailure(int code, String message, IOException exception) {
        Logger2.logDebug("t", "Pending data not sent, code " + code);
    }
}
