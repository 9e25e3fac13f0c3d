// Stands in for Tink's Registry.newKeyData (obfuscated u2.k): makes a new key of a template's key type with
// the key manager registered for it in app.primitives.KeyRegistry and returns it as key data.
package u2;

import B2.N_2;
import B2.Q_2;

import keys.KeyFactory;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.a_2;

import java.security.GeneralSecurityException;

import app.keys.KeyTypeHandler;
import app.primitives.KeyRegistry;

public final class k_2 {

    private k_2() {
    }

    public static N_2 d(Q_2 template) throws GeneralSecurityException {
        String typeUrl = template.getTypeUrl();
        KeyTypeHandler manager = KeyRegistry.getKeyManager(typeUrl);
        if (!KeyRegistry.isNewKeyAllowed(typeUrl)) {
            throw new GeneralSecurityException("newKey-operation not permitted for key type " + typeUrl);
        }
        KeyFactory factory = manager.keyFactory();
        a_2 format;
        try {
            format = factory.parseKeyFormat(template.getValue());
        } catch (D_2 e) {
            throw new GeneralSecurityException("Failures parsing proto of type " + typeUrl, e);
        }
        factory.validateKeyFormat(format);
        a_2 key = (a_2) factory.createKey(format);
        return new N_2(typeUrl, key.toByteString());
    }
}
