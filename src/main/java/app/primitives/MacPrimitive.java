package app.primitives;

import java.security.GeneralSecurityException;

/** A message authentication code: computeMac makes the tag of data, verifyMac throws when a tag doesn't match. */
public interface MacPrimitive {

    byte[] computeMac(byte[] data) throws GeneralSecurityException;

    void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException;
}
