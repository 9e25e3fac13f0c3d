/*
 * Adapts a PrimitiveGroup to the MacPrimitive interface: computeMac goes to the primary entry,
 * verifyMac to each entry in getAll() order, each cast to MacPrimitive.
 */
package app.crypto;

import java.security.GeneralSecurityException;

import app.primitives.MacPrimitive;
import app.primitives.PrimitiveGroup;

/** One MAC over a group of keys: computes with the primary key and accepts a tag that any key verifies. */
public final class WrappedCmac implements MacPrimitive {

    private final PrimitiveGroup group;

    public WrappedCmac(PrimitiveGroup group) {
        this.group = group;
    }

    @Override
    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        return ((MacPrimitive) group.getPrimary()).computeMac(data);
    }

    @Override
    public void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
        for (Object primitive : group.getAll()) {
            try {
                ((MacPrimitive) primitive).verifyMac(mac, data);
                // The first key that accepts the tag ends the search; later keys are not tried.
                return;
            } catch (GeneralSecurityException e) {
                // not this key; try the next one
            }
        }
        // Reached when every key rejected the tag, or when the group holds none.
        throw new GeneralSecurityException("invalid MAC");
    }
}
