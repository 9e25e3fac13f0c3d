/*
 * Implements OkHttp's Callback: transport failures and replies both end in the abstract
 * three-argument onResponse, which subclasses use to judge the outcome.
 */
package app.network;

import android.content.Context;

import app.push2.MessageListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP callback for a request of the SDK. A successful reply goes to the listener's onMessage;
 * then every outcome reaches {@link #onResponse(int, String, IOException)}: the HTTP code and the
 * reply text, or -1, null and the cause when no reply came.
 */
public abstract class AsyncRequest implements Callback {
    /**
     * Held weakly, so a pending request doesn't keep the context alive.
     */
    public final WeakReference contextRef;
    public final Object listener;

    public AsyncRequest(Context context, MessageListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    public abstract void onResponse(int code, String response, IOException exception);

    @Override
    public void onFailure(Call call, IOException exception) {
        onResponse(-1, null, exception);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String text;
        // try-with-resources closes the body once string() has read it whole.
        try (ResponseBody body = response.body()) {
            text = body != null ? body.string() : null;
        } catch (IOException exception) {
            // An unreadable body skips onMessage and reports the code with the read error.
            onResponse(response.code(), null, exception);
            return;
        }
        // OkHttp counts 2xx as successful: 200 "{}" gives onMessage("{}") then onResponse(200,
        // "{}", null); 500 "err" gives only onResponse(500, "err", null).
        if (response.isSuccessful() && text != null) {
            ((MessageListener) listener).onMessage(text);
        }
        onResponse(response.code(), text, null);
    }
}
