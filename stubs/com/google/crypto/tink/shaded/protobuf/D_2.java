// Stands in for protobuf-lite's InvalidProtocolBufferException as shaded into Tink: bytes that are not a
// valid message.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class D_2 extends IOException {

    public D_2(String message) {
        super(message);
    }
}
