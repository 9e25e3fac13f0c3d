/*
 * Sends either a session-start event hit or a batch of tags to the push backend, depending on
 * which constructor built the task. The context-only constructor fills payload, title and manager
 * with fixed strings. The manager constructor stores the tag list and its ConnectionManager. run
 * posts the matching request asynchronously. For tags, this task is also the response listener: it
 * clears PushConnector.busy and marks title TRUE, and on failure it also returns the list to the
 * manager's tagListener.
 */
package app.push2;

import android.content.Context;
import android.os.Handler;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.tasks.TaskRunnable;
import app.util.AppUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Represents an asynchronous task responsible for sending event-related data
 * to the push service backend.
 * <p>
 * The specific type of event request is determined by the internal {@code type}
 * value, which defines the operation performed by this task.
 * <p>
 * Supported operations include:
 * <ul>
 *     <li>Sending session/event hit information</li>
 *     <li>Sending tag-related data</li>
 * </ul>
 */
public final class EventTask extends ContextTask implements MessageListener {
    private static final int TYPE_HIT = 0;
    private static final int TYPE_TAGS = 1;

    public final int type;
    public final Object payload;
    /**
     * For a hit, title is the event title string. For tags, it is a Boolean that starts FALSE and
     * becomes TRUE once a response or failure arrives.
     */
    public Object title;
    /**
     * For a hit, manager holds an empty string that is read back as the event name. For tags, it
     * holds the ConnectionManager.
     */
    public final Object manager;

    public EventTask(Context context) {
        super(context);
        type = TYPE_HIT;
        payload = "session_start";
        title = "";
        manager = "";
    }

    public EventTask(ConnectionManager manager, Context context, List tags) {
        super(context);
        type = TYPE_TAGS;
        this.manager = manager;
        title = Boolean.FALSE;
        payload = tags;
    }

    @Override
    public final void run() {
        switch (type) {
            case TYPE_TAGS:
                Context contextHit = (Context) contextRef.get();
                if (contextHit != null) {
                    // The no-argument Handler binds to the calling thread's Looper, so run must
                    // execute on a thread that has one. A TaskRunnable over this task is posted to
                    // run 30 seconds later.
                    new Handler().postDelayed(new TaskRunnable(2, this), 30000L);
                    AsyncRequestCallback callback = new AsyncRequestCallback(contextHit, this);
                    // The tags go in the body and the log; onFailure hands the same list back to
                    // the manager's tagListener.
                    List tags = (List) payload;
                    String elementUrl = AppUtils.getServerUrl(contextHit) + "/push/api/tagsHit";

                    try {
                        RequestManager.init(contextHit);
                        RequestBody tagsHit = RegionEvents.buildTagsHitBody(contextHit, tags);
                        Request.Builder builder = new Request.Builder();
                        builder.url(elementUrl);
                        builder.post(tagsHit);
                        RequestManager.client.newCall(builder.build()).enqueue(callback);
                        Logger2.logDebug("t", "Sent request to: " + elementUrl + " with tag: " + tags);
                    } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                        Logger2.logDebug("t", e.toString());
                    }
                }
                break;

            default:
                Context context = (Context) contextRef.get();
                if (context != null) {
                    // Event-hit responses are handled by a PushMessageReceiver, not by this task's
                    // listener methods.
                    AsyncRequestCallback callbackEvent = new AsyncRequestCallback(context, new PushMessageReceiver(context));
                    // For a session-start hit, the values here are category "session_start", an
                    // empty title and an empty name.
                    String category = (String) payload;
                    String titleEvent = (String) title;
                    String name = (String) manager;
                    String urlEvent = AppUtils.getServerUrl(context) + "/push/api/eventHit";
                    try {
                        RequestManager.init(context);
                        RequestBody eventHit = RegionEvents.buildEventHitBody(context, category, titleEvent, name);
                        Request.Builder builderEvent = new Request.Builder();
                        builderEvent.url(urlEvent);
                        builderEvent.post(eventHit);
                        RequestManager.client.newCall(builderEvent.build()).enqueue(callbackEvent);
                        Logger2.logDebug("t", "Sent request to: " + urlEvent + " with title: " + titleEvent);
                    } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
                        Logger2.logDebug("t", e.toString());
                    }
                }
                break;
        }
    }

    // MessageListener
    @Override
    public void onMessage(String message) {
        Logger2.logDebug("ConnectionManager", message);
        // A successful reply frees PushConnector.busy and marks the tags request as answered by
        // setting title to TRUE.
        PushConnector.busy = false;
        title = Boolean.TRUE;
    }

    /**
     * On failure, the tag list goes back to the manager's tagListener; then busy is cleared and
     * title is set to TRUE, as on success.
     */
    @Override
    public void onFailure(int httpStatus, String errorText, IOException cause) {
        ((ConnectionManager) manager).tagListener.onResult((List) payload);
        PushConnector.busy = false;
        title = Boolean.TRUE;
    }
}
