// Stands in for protobuf-lite's ExtensionRegistryLite as shaded into Tink: a() is the empty registry
// (the messages read here have no extensions).
package com.google.crypto.tink.shaded.protobuf;

public final class p_2 {

    private static final p_2 EMPTY = new p_2();

    public static p_2 a() {
        return EMPTY;
    }
}
