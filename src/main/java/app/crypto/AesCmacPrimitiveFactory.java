/*
 * Wrapper, registered with the key registry, that turns a PrimitiveGroup of MAC primitives into
 * one WrappedCmac. The input and output primitive classes are both MacPrimitive, so wrapping keeps
 * the interface type.
 */
package app.crypto;

import java.util.logging.Logger;

import app.primitives.MacPrimitive;
import app.primitives.PrimitiveFactory;
import app.primitives.PrimitiveGroup;

public final class AesCmacPrimitiveFactory implements PrimitiveFactory {

    public static final Logger LOGGER = Logger.getLogger(AesCmacPrimitiveFactory.class.getName());

    public AesCmacPrimitiveFactory() {
        super();
    }

    @Override
    public final Class inputPrimitiveClass() {
        return MacPrimitive.class;
    }

    @Override
    public final Object wrap(PrimitiveGroup primitiveSet) {
        return new WrappedCmac(primitiveSet);
    }

    @Override
    public final Class primitiveClass() {
        return MacPrimitive.class;
    }
}
