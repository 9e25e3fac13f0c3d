/*
 * run switches on kind and reads target as a weak context reference for 3, a WeakResultReceiver
 * for 5 or a deeplink string for 12; any other kind does nothing. For kind 3 the task is also the
 * MessageListener of its own upload: onMessage clears MessageParser.uploadInProgress, and
 * onFailure stores the sessions back for a later upload.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.inbox.WeakResultReceiver;
import app.push.PushHandler;
import app.push2.MessageListener;
import app.push2.RegionEvents;
import app.push2.RequestManager;
import app.session.MessageParser;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnables of the SDK posted to the main thread, one class with a kind: 3 uploads stored sessions,
 * 5 forwards a WeakResultReceiver's result, 12 hands a deeplink to the app.
 */
public final class DispatchTask implements Runnable, MessageListener {
    public final int kind;
    public final Object target;
    /**
     * Set only for kind 3: session key to session JSON text, walked in key order.
     */
    public final TreeMap sessions;

    public DispatchTask(int kind, Object target) {
        this(kind, target, null, false);
    }

    /**
     * Kind 3 takes the context reference and the sessions to send; no flag is set for it.
     */
    public DispatchTask(int kind, Object target, TreeMap sessions, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.sessions = sessions;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                Context context = (Context) ((WeakReference) target).get();
                // Without a context no request is made and the sessions are not stored back; only
                // the upload flag is cleared.
                if (context == null) {
                    MessageParser.uploadInProgress = false;
                    return;
                }
                try {
                    JSONArray list = new JSONArray();
                    for (Object session : sessions.values()) {
                        list.put(new JSONObject((String) session));
                    }
                    // The array is added to the device's hit body as "sessions", e.g. {...hit
                    // fields..., "sessions": [{...}, {...}]}, and posted to sessionsHit.
                    RequestManager.post(context, "sessionsHit",
                            RegionEvents.jsonBody(RegionEvents.hitBody(context).put("sessions", list).toString()),
                            new AsyncRequestCallback(context, this));
                } catch (Exception e) {
                    Logger2.logDebug("f", e.toString());
                    // Any error while building or posting counts as a failed upload, so the
                    // sessions are stored back.
                    onFailure(0, null, null);
                }
                return;
            }
            case 5: {
                // The real receiver is held weakly, so a pending result does not keep it alive.
                WeakResultReceiver receiver = (WeakResultReceiver) target;
                Object listener = receiver.listener != null ? receiver.listener.get() : null;
                if (listener instanceof ResultReceiver) {
                    ((ResultReceiver) listener).send(receiver.resultCode, null);
                }
                return;
            }
            case 12: {
                String deeplink = (String) target;
                Context app = PushHandler.instance.app;
                try {
                    // NEW_TASK lets the view intent start from a context that need not be an
                    // activity; a link that nothing opens is only logged.
                    app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    Logger2.logDebug("p", "Unable to open deeplink " + deeplink);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onMessage(String message) {
        Logger2.logDebug("f", "Sessions uploaded");
        MessageParser.uploadInProgress = false;
    }

    /**
     * The sessions not sent go back beside those stored since, for the next start to send.
     */
    @Override
    public final void onFailure(int code, String message, IOException exception) {
        WeakReference contextRef = (WeakReference) target;
        TreeMap stored = MessageParser.readSessionData(contextRef);
        // Unsent sessions merge into those stored since; on a shared key the unsent value wins,
        // e.g. stored {b} plus unsent {a} gives {a, b}.
        stored.putAll(sessions);
        MessageParser.scheduleSessionWrite(-1, null, contextRef, stored, null);
    }
}
