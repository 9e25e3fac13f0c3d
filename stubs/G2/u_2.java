// Stands in for OkHttp's request (obfuscated G2.u_2): the okhttp3.Request the builder makes.
package G2;

import G4.w_2;

import okhttp3.Request;

public final class u_2 {
    public final Request request;

    public u_2(w_2 builder) {
        this.request = builder.builder.build();
    }
}
