// Stands in for Tink's KeyTypeManager.KeyFactory: keyType is the class of the key format it reads;
// createKey makes a new key from a format, parseKeyFormat parses a format from bytes,
// validateKeyFormat validates a format.
package keys;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;

import java.security.GeneralSecurityException;

public abstract class KeyFactory {

    /**
     * Tink keeps this as a typed Class behind getKeyFormatClass; here it is a bare Object.
     */
    public final Object keyType;

    public KeyFactory(Object keyType) {
        this.keyType = keyType;
    }

    public abstract Object createKey(AbstractMessageLite format) throws GeneralSecurityException;

    public abstract AbstractMessageLite parseKeyFormat(ByteString bytes) throws InvalidProtocolBufferException;

    public abstract void validateKeyFormat(AbstractMessageLite format) throws GeneralSecurityException;
}
