// Stands in for protobuf-lite's ByteString as shaded into Tink: an immutable run of bytes;
// h(bytes, offset, size) copies a part of an array (ByteString.copyFrom).
package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

public abstract class i_2 {

    public static h_2 h(byte[] bytes, int offset, int size) {
        return new h_2(Arrays.copyOfRange(bytes, offset, offset + size));
    }

    public abstract byte[] toByteArray();
}
