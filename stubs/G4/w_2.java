// Stands in for OkHttp's request builder (obfuscated G4.w_2): hands on to okhttp3.Request.Builder.
package G4;

import okhttp3.Request;

public final class w_2 {
    public final int kind;
    public final Request.Builder builder = new Request.Builder();

    public w_2(int kind) {
        this.kind = kind;
    }

    /** The url. */
    public final void y(String url) {
        builder.url(url);
    }

    /** A POST of the body. */
    public final void p(x_2 body) {
        builder.post(body.body);
    }
}
