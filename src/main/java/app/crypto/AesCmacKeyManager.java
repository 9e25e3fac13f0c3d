package app.crypto;

import keys.KeyFactory;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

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

    @Override
    public final Object createKey(com.google.crypto.tink.shaded.protobuf.a_2 key) {
        CmacKeyFormat keyFormat = (CmacKeyFormat) key;

        v_2 keyBuilder = CmacKey.newBuilder();
        keyBuilder.c();

        CmacKey.initVersion((CmacKey) keyBuilder.n);
        byte[] keyVal = RandomBytes.generate(keyFormat.getKeySize());
        h_2 byteString = i_2.h(keyVal, 0, keyVal.length);
        keyBuilder.c();

        CmacKey.setKeyValue((CmacKey) keyBuilder.n, byteString);
        CmacParams params = keyFormat.getParams();
        keyBuilder.c();

        CmacKey.setParams((CmacKey) keyBuilder.n, params);
        return (CmacKey) keyBuilder.a();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.a_2 parseKeyFormat(i_2 byteString) throws D_2 {
        return CmacKeyFormat.parseFrom(byteString, p_2.a());
    }

    @Override
    public final void validateKeyFormat(com.google.crypto.tink.shaded.protobuf.a_2 message) throws GeneralSecurityException {
        CmacKeyFormat keyFormat = (CmacKeyFormat) message;
        KeyTypeHandler.validateParams(keyFormat.getParams());
        // Only 32-byte keys pass; any other size, including 0, is rejected.
        if (keyFormat.getKeySize() != 32) {
            throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
    }
}
