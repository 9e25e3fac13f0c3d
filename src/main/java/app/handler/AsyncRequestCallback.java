/*
 * Uses AsyncRequest's outcome hook only to report failures, since AsyncRequest has already passed
 * successful reply text to onMessage.
 */
package app.handler;

import android.content.Context;

import app.network.AsyncRequest;
import app.push2.MessageListener;

import java.io.IOException;

/**
 * Hands a request's outcome to its listener: the reply text to onMessage, anything else to
 * onFailure.
 */
public final class AsyncRequestCallback extends AsyncRequest {
    public AsyncRequestCallback(Context context, MessageListener listener) {
        super(context, listener);
    }

    @Override
    public final void onResponse(int code, String response, IOException exception) {
        // Failure means no reply or a code outside 200–299, e.g. -1 when the request failed, or
        // 404.
        if (exception != null || code < 200 || code >= 300) {
            ((MessageListener) listener).onFailure(code, response, exception);
        }
    }
}
