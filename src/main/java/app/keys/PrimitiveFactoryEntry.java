/*
 * Pairs a kind with the primitive class KeyTypeHandler files it under; getPrimitive builds the
 * same CMAC MacPrimitive whatever that class is.
 */
package app.keys;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfMac;

import java.security.GeneralSecurityException;

import app.primitives.MacPrimitive;
import app.proto.CmacKey;

/** Makes the primitive of primitiveClass from a key. */
public final class PrimitiveFactoryEntry {

    public final int kind;
    public final Class primitiveClass;

    public PrimitiveFactoryEntry(int kind, Class primitiveClass) {
        this.kind = kind;
        this.primitiveClass = primitiveClass;
    }

    /** An AES-CMAC MAC of the key's tag size: Tink's PrfMac over PrfAesCmac with the key value. */
    public Object getPrimitive(Object key) throws GeneralSecurityException {
        // The key must be a CmacKey; any other object fails the cast.
        CmacKey cmacKey = (CmacKey) key;
        // Built once per call; the returned wrapper reuses it for every compute and verify.
        final Mac mac = new PrfMac(new PrfAesCmac(cmacKey.getKeyValue()), cmacKey.getParams().getTagSize());
        return new MacPrimitive() {
            @Override
            public byte[] computeMac(byte[] data) throws GeneralSecurityException {
                return mac.computeMac(data);
            }

            @Override
            public void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
                // A tag that doesn't match fails with the GeneralSecurityException Tink's
                // verifyMac throws.
                mac.verifyMac(tag, data);
            }
        };
    }
}
