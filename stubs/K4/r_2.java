// Stands in for OkHttp's call (obfuscated K4.r_2): hands on to okhttp3.Call.
package K4;

import G2.u_2;

import okhttp3.Callback;
import okhttp3.OkHttpClient;

public final class r_2 {
    public final OkHttpClient client;
    public final u_2 request;

    public r_2(OkHttpClient client, u_2 request) {
        this.client = client;
        this.request = request;
    }

    /** Enqueues the call; the callback hears of the reply on OkHttp's threads. */
    public final void d(Callback callback) {
        client.newCall(request.request).enqueue(callback);
    }
}
