// Stands in for Tink's KeyTypeManager.KeyFactory (an obfuscated class of the merged libraries,
// androidx.fragment.app.m): keyType is the class of the key format it reads; a makes a new key from a
// format, c parses a format from bytes, d validates a format.
package androidx.fragment.app;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.i_2;

import java.security.GeneralSecurityException;

public abstract class m_2 {

    public final Object keyType;

    public m_2(Object keyType) {
        this.keyType = keyType;
    }

    public abstract Object a(a_2 format) throws GeneralSecurityException;

    public abstract a_2 c(i_2 bytes) throws D_2;

    public abstract void d(a_2 format) throws GeneralSecurityException;
}
