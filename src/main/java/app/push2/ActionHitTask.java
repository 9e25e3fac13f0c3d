/*
 * Reports a tap on a notification action to the push backend. The constructor captures the
 * action's id, title, two integer values and whether the tap came from the inbox. Later, run
 * resolves the weakly held context and picks the inbox or the regular action-hit endpoint. It then
 * builds the JSON body through RegionEvents and posts it asynchronously on RequestManager's shared
 * client. The task keeps no result; the response goes to an AsyncRequestCallback.
 */
package app.push2;

import android.content.Context;

import app.callback.PushCallback;
import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.util.AppUtils;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

public final class ActionHitTask extends ContextTask {

    public final String actionId;
    public final String actionTitle;
    public final Integer actionValue;
    public final Integer actionExtra;
    public final boolean inbox;
    public final Integer actionCount;

    public ActionHitTask(Context context, String actionId, String actionTitle, Integer actionValue, Integer actionExtra, boolean inbox) {
        super(context);
        this.actionId = actionId;
        this.actionTitle = actionTitle;
        this.actionValue = actionValue;
        this.actionExtra = actionExtra;
        // actionCount is always 0 for tasks built here, and it is passed unchanged into both body
        // builders.
        this.actionCount = 0;
        this.inbox = inbox;
    }

    @Override
    public final void run() {
        // If the context has been garbage-collected by the time run executes, the task ends
        // silently and no request is made.
        Context context = (Context) contextRef.get();
        if (context != null) {
            AsyncRequestCallback callback = new AsyncRequestCallback(context, new PushCallback(28));
            String url = (inbox) ?
                    AppUtils.getServerUrl(context) + "/push/api/inboxMessageActionsHit" :
                    AppUtils.getServerUrl(context) + "/push/api/actionHit";
            try {
                RequestManager.init(context);

                RequestBody jsonActionHit;
                if (inbox) {
                    jsonActionHit = RegionEvents.buildInboxActionHitBody(context, actionId, actionTitle, actionValue, actionExtra, actionCount);
                } else {
                    jsonActionHit = RegionEvents.buildActionHitBody(context, actionId, actionTitle, actionValue, actionExtra, actionCount);
                }

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.post(jsonActionHit);
                RequestManager.client.newCall(builder.build()).enqueue(callback);

                Logger2.logDebug("t", "Sent request to: " + url + " with data: " + actionId);
            } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                Logger2.logDebug("t", e.toString());
            }
        }
    }
}
