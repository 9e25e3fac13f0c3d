// Stands in for Tink's KeyTypeManager.KeyFactory: keyType is the class of the key format it reads;
// createKey makes a new key from a format, parseKeyFormat parses a format from bytes,
// validateKeyFormat validates a format.
package keys;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.i_2;

import java.security.GeneralSecurityException;

public abstract class KeyFactory {

    public final Object keyType;

    public KeyFactory(Object keyType) {
        this.keyType = keyType;
    }

    public abstract Object createKey(a_2 format) throws GeneralSecurityException;

    public abstract a_2 parseKeyFormat(i_2 bytes) throws D_2;

    public abstract void validateKeyFormat(a_2 format) throws GeneralSecurityException;
}
