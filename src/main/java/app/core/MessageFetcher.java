/*
 * Keeps one lazily made instance whose fetching flag keeps retries from overlapping a running
 * fetch. fetch builds the device's hit body, sets the flag and posts it to the messages endpoint,
 * wrapping a kind 28 PushMessageHandler in an AsyncRequestCallback; retry schedules fetch on the
 * main looper.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.handler.AsyncRequestCallback;
import app.push.PushHandler;
import app.push2.PushMessageHandler;
import app.push2.RegionEvents;
import app.push2.RequestManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Fetches the messages the server holds for this device when a push arrives
 * ({@link app.push2.PushMessagingService}). The reply goes to a
 * {@link PushMessageHandler}, which clears {@link #fetching} and asks for a retry when the fetch
 * fails.
 */
public final class MessageFetcher {
    private static MessageFetcher instance;
    /** True while a fetch waits for its reply. */
    public boolean fetching;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MessageFetcher getInstance() {
        if (instance == null) {
            instance = new MessageFetcher();
        }
        return instance;
    }

    /**
     * Fetches again after the given number of seconds, with the application context the push
     * handler keeps, unless a fetch is running by then.
     */
    public void retry(int seconds) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = PushHandler.appContextRef != null ? (Context) PushHandler.appContextRef.get() : null;
                // Checked when the delay ends, so a fetch started meanwhile makes the retry a
                // no-op; with no context left the retry is dropped, not rescheduled.
                if (!fetching && context != null) {
                    fetch(context);
                }
            }
        }, seconds * 1000L);
    }

    public void fetch(Context context) {
        PushMessageHandler callback = new PushMessageHandler(28);
        // Held weakly, so a pending reply doesn't keep the context alive.
        callback.contextRef = new WeakReference<>(context);
        try {
            RequestBody body = RegionEvents.jsonBody(RegionEvents.hitBody(context).toString());
            // Set only after the body is built; if building throws, the flag keeps its old value
            // and no request goes out.
            fetching = true;
            RequestManager.post(context, "messages", body, new AsyncRequestCallback(context, callback));
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger2.logDebug("MessageFetcher", e.toString());
        }
    }
}
