package app.primitives;

import java.security.GeneralSecurityException;

/** Wraps the primitives of a group of keys as one primitive of primitiveClass(). */
public interface PrimitiveFactory {

    Class inputPrimitiveClass();

    Object wrap(PrimitiveGroup primitiveSet) throws GeneralSecurityException;

    Class primitiveClass();
}
