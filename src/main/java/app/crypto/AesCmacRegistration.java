/*
 * Registers AES-CMAC support when the class loads. The static block checks a single-entry factory
 * table for duplicate primitive classes, then calls registerKeyManagers. Any
 * GeneralSecurityException becomes an ExceptionInInitializerError, so the class fails to load.
 */
package app.crypto;

import util.Helpers;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.keys.KeyTypeHandler;
import app.keys.PrimitiveFactoryEntry;
import app.primitives.KeyRegistry;
import app.primitives.MacPrimitive;
import app.proto.CmacKey;
import app.proto.ConfigProto;

public abstract class AesCmacRegistration {

    static {
        PrimitiveFactoryEntry[] factories = new PrimitiveFactoryEntry[]{new PrimitiveFactoryEntry(11, MacPrimitive.class)};

        HashMap factoriesByClass = new HashMap<>();
        // A second entry for the same primitive class would throw IllegalArgumentException; with
        // one entry, the map ends up holding MacPrimitive mapped to its factory.
        for (PrimitiveFactoryEntry factory : factories) {
            if (factoriesByClass.containsKey(factory.primitiveClass)) {
                throw new IllegalArgumentException(
                        Helpers.appendAndBuild(new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive "), factory.primitiveClass));
            }

            factoriesByClass.put(factory.primitiveClass, factory);
        }

        Class firstPrimitive = factories[0].primitiveClass;

        Map unmodifiableFactories = Collections.unmodifiableMap(factoriesByClass);

        int configNameField = ConfigProto.CONFIG_NAME_FIELD_NUMBER;

        try {
            registerKeyManagers();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Registers two KeyTypeHandler instances with the true flag, first a default one and then one
     * for CmacKey with a MacPrimitive factory entry, and last the wrapper that combines MAC
     * primitives.
     */
    public static void registerKeyManagers() throws GeneralSecurityException {
        KeyTypeHandler formatManager = new KeyTypeHandler();
        KeyRegistry.registerKeyManager(formatManager, true);

        Class primitiveClass = MacPrimitive.class;

        PrimitiveFactoryEntry[] factories = new PrimitiveFactoryEntry[] {new PrimitiveFactoryEntry(10, primitiveClass)};
        Class keyClass = CmacKey.class;

        KeyTypeHandler cmacManager = new KeyTypeHandler(keyClass, factories, 9);
        KeyRegistry.registerKeyManager(cmacManager, true);

        KeyRegistry.registerWrapper(new AesCmacPrimitiveFactory());
    }
}
