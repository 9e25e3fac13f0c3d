/*
 * Key factory for AES-CMAC keys built on Tink's shaded protobuf classes. parseKeyFormat reads a
 * CmacKeyFormat from bytes, and validateKeyFormat requires valid CMAC parameters and a 32-byte
 * size. createKey then builds a CmacKey that holds fresh random bytes of that size and the
 * format's parameters.
 */
package app.crypto;

import keys.KeyFactory;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

import java.security.GeneralSecurityException;

import app.keys.KeyTypeHandler;
import app.proto.CmacKey;
import app.proto.CmacKeyFormat;
import app.proto.CmacParams;
import app.random.RandomBytes;

public final class AesCmacKeyManager extends KeyFactory {

    public AesCmacKeyManager(Object keyType) {
        super(keyType);
    }

    /**
     * Each setter is preceded by copyOnWrite so the builder changes its own instance and not a
     * shared one. The key length comes from the format, so a format that passed validation yields
     * 32 random bytes.
     */
    @Override
    public final Object createKey(com.google.crypto.tink.shaded.protobuf.AbstractMessageLite key) {
        CmacKeyFormat keyFormat = (CmacKeyFormat) key;

        GeneratedMessageLite.Builder keyBuilder = CmacKey.newBuilder();
        keyBuilder.copyOnWrite();

        CmacKey.initVersion((CmacKey) keyBuilder.instance);
        byte[] keyBytes = RandomBytes.generate(keyFormat.getKeySize());
        ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
        keyBuilder.copyOnWrite();

        CmacKey.setKeyValue((CmacKey) keyBuilder.instance, keyValue);
        CmacParams params = keyFormat.getParams();
        keyBuilder.copyOnWrite();

        CmacKey.setParams((CmacKey) keyBuilder.instance, params);
        return (CmacKey) keyBuilder.build();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.AbstractMessageLite parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        return CmacKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public final void validateKeyFormat(com.google.crypto.tink.shaded.protobuf.AbstractMessageLite message) throws GeneralSecurityException {
        CmacKeyFormat keyFormat = (CmacKeyFormat) message;
        KeyTypeHandler.validateParams(keyFormat.getParams());
        // Only exactly 32 bytes passes, so 16 or 24, though valid AES key sizes, are rejected.
        if (keyFormat.getKeySize() != 32) {
            throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
    }
}
