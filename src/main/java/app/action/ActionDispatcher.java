/*
 * Each dispatch builds a new PushMessageReceiver over the caller's context and passes the message
 * text unchanged to its onMessage, on the calling thread.
 */
package app.action;

import android.content.Context;

import app.push2.PushMessageReceiver;

/**
 * Delivers a message made on the device, such as the offline message of a region hit that got no
 * reply, as if the server had sent it: {"messages": [...]} goes through a
 * {@link PushMessageReceiver}.
 */
public final class ActionDispatcher {

    public void dispatch(Context context, String message) {
        new PushMessageReceiver(context).onMessage(message);
    }
}
