// Stands in for Tink's Registry.newKeyData: makes a new key of a template's key type with
// the key manager registered for it in app.primitives.KeyRegistry and returns it as key data.
package keysets;

import keys.KeyFactory;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;

import java.security.GeneralSecurityException;

import app.keys.KeyTypeHandler;
import app.primitives.KeyRegistry;

public final class KeyDataFactory {

    private KeyDataFactory() {
    }

    public static KeyData newKeyData(KeyTemplate template) throws GeneralSecurityException {
        String typeUrl = template.getTypeUrl();
        KeyTypeHandler manager = KeyRegistry.getKeyManager(typeUrl);
        if (!KeyRegistry.isNewKeyAllowed(typeUrl)) {
            throw new GeneralSecurityException("newKey-operation not permitted for key type " + typeUrl);
        }
        KeyFactory factory = manager.keyFactory();
        AbstractMessageLite format;
        try {
            format = factory.parseKeyFormat(template.getValue());
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Failures parsing proto of type " + typeUrl, e);
        }
        factory.validateKeyFormat(format);
        AbstractMessageLite key = (AbstractMessageLite) factory.createKey(format);
        // Tink's newKeyData also sets the key material type; this stub's KeyData has no such
        // field.
        return new KeyData(typeUrl, key.toByteString());
    }
}
