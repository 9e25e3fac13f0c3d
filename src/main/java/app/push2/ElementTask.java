package app.push2;

import G4.w_2;
import G4.x_2;

import android.content.Context;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.util.AppUtils;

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
            String url = AppUtils.getServerUrl(context) + "/push/api/impressionsHit";
            try {
                RequestManager.init(context);
                x_2 body = RegionEvents.buildElementsHitBody(context, elements);
                w_2 builder = new w_2(0);
                builder.y(url);
                builder.p(body);
                new K4.r_2(RequestManager.client, new G2.u_2(builder)).d(new AsyncRequestCallback(context, this));
                Logger2.logDebug("t", "Sent request to: " + url + " with elements: " + elements);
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
