// Stands in for protobuf-lite's GeneratedMessageLite.Builder as shaded into Tink: n is the message being
// built, c() copies it before a change once it has been built (copy on write), a() builds it.
package com.google.crypto.tink.shaded.protobuf;

public class v_2 {

    public a_2 n;
    private boolean built;

    public v_2(a_2 message) {
        n = message;
    }

    public final void c() {
        if (built) {
            try {
                n = a_2.parse(n.newInstance(), n.toByteArray());
            } catch (D_2 e) {
                throw new IllegalStateException(e);
            }
            built = false;
        }
    }

    public final a_2 a() {
        built = true;
        return n;
    }
}
