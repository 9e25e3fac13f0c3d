/*
 * Sends push API requests over one shared OkHttp client. init builds the client lazily and, when
 * keys are set, pins the server's host to those keys. post makes sure the client exists before
 * every request and queues the call asynchronously. setPublicKeys drops the client, so the next
 * request builds a new one with the new pins.
 */
package app.push2;

import android.content.Context;

import app.core.Logger2;
import app.handler.AsyncRequestCallback;
import app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;

import org.json.JSONException;

/**
 * The HTTP client of the push requests. Its connections to the server are pinned to the public
 * keys given (hex of the DER key).
 */
public final class RequestManager {
    public static OkHttpClient client;
    public static Set<String> publicKeys;

    public static void setPublicKeys(Set<String> keys) {
        publicKeys = keys;
        // Clearing the client makes the next init build a new client, so the changed keys take
        // effect on the next post.
        client = null;
    }

    /**
     * Synchronized so that two first requests racing here still build only one client.
     */
    public static synchronized void init(Context context) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpUrl server = HttpUrl.parse(AppUtils.getServerUrl(context));
            // No pinning is set when the stored server URL is empty or unparsable, or when no keys
            // were given; the client then accepts any valid certificate.
            if (server != null && publicKeys != null && !publicKeys.isEmpty()) {
                CertificatePinner.Builder pinner = new CertificatePinner.Builder();
                for (String key : publicKeys) {
                    // Each key is decoded from hex to bytes, hashed with SHA-256 and
                    // Base64-encoded into the "sha256/..." pin form that OkHttp expects.
                    // Lowercasing lets uppercase hex through, while non-hex text makes decodeHex
                    // throw.
                    pinner.add(server.host(), "sha256/" + ByteString.decodeHex(key.toLowerCase()).sha256().base64());
                }
                builder.certificatePinner(pinner.build());
            }
            client = builder.build();
        }
    }

    public static void register(Context context, AsyncRequestCallback callback) {
        try {
            // If building the body fails, the error is only logged, and the callback is never
            // called.
            post(context, "deviceCreate", RegionEvents.buildRegistrationBody(context), callback);
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger2.logDebug("RequestManager", e.toString());
        }
    }

    /**
     * Posts a body to /push/api/ and the path on the push server; the callback hears the reply.
     */
    public static void post(Context context, String path, RequestBody body, Callback callback) {
        String url = AppUtils.getServerUrl(context) + "/push/api/" + path;
        // Must run before client is used, since client stays null until the first init.
        init(context);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        client.newCall(builder.build()).enqueue(callback);
        Logger2.logDebug("RequestManager", "Sent request to: " + url);
    }
}
