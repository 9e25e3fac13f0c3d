// Stands in for protobuf-lite's LiteralByteString as shaded into Tink: the ByteString over a byte array.
package com.google.crypto.tink.shaded.protobuf;

public final class h_2 extends i_2 {

    private final byte[] bytes;

    h_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
