package app.push2;


import android.content.Context;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * Sends a list of elements (message impressions) to the server; a failed request hands the list
 * back to the manager's element listener.
 */
public final class ElementTask extends ContextTask implements MessageListener {
    public final ConnectionManager manager;
    public final List elements;

    public ElementTask(ConnectionManager manager, Context context, List elements) {
        super(context);
        this.manager = manager;
        this.elements = elements;
    }

    @Override
    public final void run() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            try {
                RequestManager.post(context, "impressionsHit", RegionEvents.buildElementsHitBody(context, elements),
                        new AsyncRequestCallback(context, this));
                Logger2.logDebug("t", "Sent elements: " + elements);
            } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                Logger2.logDebug("t", e.toString());
            }
        }
    }

    @Override
    public void onMessage(String message) {
        Logger2.logDebug("ConnectionManager", message);
        PushConnector.busy = false;
    }

    @Override
    public void onFailure(int code, String message, IOException exception) {
        manager.elementListener.onResult(elements);
        PushConnector.busy = false;
    }
}
