// Stands in for OkHttp's JSON request body (obfuscated G4.x_2): hands on to okhttp3.RequestBody.
package G4;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class x_2 {
    public final String json;
    public final RequestBody body;

    public x_2(String json) throws UnsupportedEncodingException {
        this.json = json;
        this.body = RequestBody.create(json.getBytes("UTF-8"), MediaType.get("application/json; charset=utf-8"));
    }
}
