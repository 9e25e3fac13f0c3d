// Stands in for Tink's proto builder Keyset.Builder (obfuscated B2.T): builds a Keyset (B2.W_2).
package B2;

import com.google.crypto.tink.shaded.protobuf.v_2;

public final class T_2 extends v_2 {

    public T_2() {
        super(new W_2());
    }
}
