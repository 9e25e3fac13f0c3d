/*
 * Bundles a Uri with per-request state: a fresh RequestQueue, an item list, a Callback that starts
 * as a PushCallback, and a position that starts at 0.
 */
package app.request;

import app.callback.PushCallback;

import android.net.Uri;

import java.util.List;

import queue.RequestQueue;

public final class UriRequest {
    public final RequestQueue queue = new RequestQueue();
    public final Uri uri;
    public List items;
    public Callback cache;
    public int position;

    public UriRequest(Uri uri) {
        this.cache = new PushCallback(23);
        this.position = 0;
        this.uri = uri;
    }

}
