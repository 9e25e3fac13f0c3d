// Stands in for Tink's KeyTypeManager.KeyFactory (an obfuscated class of the merged libraries,
// androidx.fragment.app.m): keyType is the class of the key format it reads; a makes a new key from a
// format, c parses a format from bytes, d validates a format.
package androidx.fragment.app;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;

import java.security.GeneralSecurityException;

public abstract class m_2 {

    public final Object keyType;

    public m_2(Object keyType) {
        this.keyType = keyType;
    }

    public abstract Object a(AbstractMessageLite format) throws GeneralSecurityException;

    public abstract AbstractMessageLite c(ByteString bytes) throws InvalidProtocolBufferException;

    public abstract void d(AbstractMessageLite format) throws GeneralSecurityException;
}
