// Stands in for Tink's proto builder Keyset.Builder: builds a Keyset.
package keysets;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public final class KeysetBuilder extends GeneratedMessageLite.Builder {

    public KeysetBuilder() {
        super(new Keyset());
    }
}
