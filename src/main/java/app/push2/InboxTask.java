package app.push2;

import android.content.Context;

import app.callback.PushCallback;
import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.handler.InboxBadgeHandler;
import app.inbox.InboxCheckHandler;
import app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Represents a task responsible for performing inbox operations,
 * such as requesting inbox messages or refreshing inbox badge data.
 * <p>
 * The specific operation is determined by the {@code mode} value.
 */
public final class InboxTask extends ContextTask {
    /**
     * Mode 0 requests the badge; every other mode value falls through to the inbox check in the
     * default branch.
     */
    private static final int MODE_INBOX_BADGE = 0;

    public final int mode;

    /**
     * Creates a new inbox task.
     * <p>
     * The operation performed is determined by the {@code mode} parameter.
     *
     * @param context the application context used for executing requests
     * @param mode the inbox operation to perform
     */
    public InboxTask(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case MODE_INBOX_BADGE:
                // The context may have been collected since the task was queued; then this mode
                // sends nothing and no callback runs.
                Context contextInboxBadge = (Context) contextRef.get();
                if (contextInboxBadge != null) {
                    // Create the handler responsible for parsing the inbox badge response
                    InboxBadgeHandler handlerBadge = new InboxBadgeHandler(16, false);
                    // The handler gets its own weak reference, so the pending request does not
                    // keep the context alive either.
                    handlerBadge.contextRef = new WeakReference<>(contextInboxBadge);
                    handlerBadge.callback = new PushCallback(24);

                    // Wrap the parser into an async request callback
                    AsyncRequestCallback callbackBadge = new AsyncRequestCallback(contextInboxBadge, handlerBadge);

                    // Send the inbox badge request
                    String urlBadge = AppUtils.getServerUrl(contextInboxBadge) + "/push/api/inboxBadge";
                    try {
                        // Initialization runs before the request is built, because
                        // RequestManager.client is read when sending below.
                        RequestManager.init(contextInboxBadge);
                        RequestBody bodyBadge = RegionEvents.buildInboxBadgeBody(contextInboxBadge);
                        Request.Builder builderBadge = new Request.Builder();
                        builderBadge.url(urlBadge);
                        builderBadge.post(bodyBadge);
                        RequestManager.client.newCall(builderBadge.build()).enqueue(callbackBadge);
                        Logger2.logDebug("t", "Sent request to: ".concat(urlBadge));
                    } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                        // Build and send failures are only logged; this task schedules no retry.
                        Logger2.logDebug("t", e.toString());
                    }
                }
                break;

            default:
                // Same guard as the badge branch: a cleared context means no request.
                Context contextInboxCheck = (Context) contextRef.get();
                if (contextInboxCheck != null) {
                    // Create <inbox check> handler responsible for parsing the inbox response
                    InboxCheckHandler handlerCheck = new InboxCheckHandler();
                    handlerCheck.contextRef = new WeakReference<>(contextInboxCheck);

                    // Wrap the parser into an async request callback
                    AsyncRequestCallback callbackCheck = new AsyncRequestCallback(contextInboxCheck, handlerCheck);

                    // Send the inbox request
                    String urlCheck = AppUtils.getServerUrl(contextInboxCheck) + "/push/api/inboxMobile";
                    try {
                        RequestManager.init(contextInboxCheck);
                        RequestBody bodyCheck = RegionEvents.buildInboxBody(contextInboxCheck);
                        Request.Builder builderCheck = new Request.Builder();
                        builderCheck.url(urlCheck);
                        builderCheck.post(bodyCheck);
                        RequestManager.client.newCall(builderCheck.build()).enqueue(callbackCheck);
                        Logger2.logDebug("t", "Sent request to: ".concat(urlCheck));
                    } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                        Logger2.logDebug("t", e.toString());
                    }
                }
                break;
        }
    }
}
