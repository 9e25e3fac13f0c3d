/*
 * Indexes its PrimitiveFactoryEntry array by primitive class into a read-only map at construction;
 * getPrimitive looks up the requested class and lets that entry build from the key. validateParams
 * bounds a CMAC tag size, and keyFactory hands out an AesCmacKeyManager only for kind 9.
 */
package app.keys;

import keys.KeyFactory;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.crypto.AesCmacKeyManager;
import app.proto.CmacKeyFormat;
import app.proto.CmacParams;

/**
 * Manages one key type: the key class (its type URL), the factories of the primitives its keys make
 * (one per primitive class) and, for CmacKey (kind 9), the factory of new keys.
 */
public final class KeyTypeHandler {

    /**
     * Tag sizes are in bytes with both bounds inclusive: 10 and 16 pass, 9 and 17 fail.
     */
    public static final int MIN_TAG_SIZE_IN_BYTES = 10;
    public static final int MAX_TAG_SIZE_IN_BYTES = 16;

    public final Class keyClass;
    public final int kind;
    private final Map factories;

    /** The format handler: it manages CmacKeyFormat messages and makes no primitives. */
    public KeyTypeHandler() {
        this(CmacKeyFormat.class, new PrimitiveFactoryEntry[0], 0);
    }

    public KeyTypeHandler(Class keyClass, PrimitiveFactoryEntry[] factories, int kind) {
        this.keyClass = keyClass;
        this.kind = kind;
        HashMap map = new HashMap<>();
        for (PrimitiveFactoryEntry factory : factories) {
            // Two entries for one class: the later replaces the earlier.
            map.put(factory.primitiveClass, factory);
        }
        this.factories = Collections.unmodifiableMap(map);
    }

    public static void validateParams(CmacParams params) throws GeneralSecurityException {
        if (params.getTagSize() < MIN_TAG_SIZE_IN_BYTES) {
            throw new GeneralSecurityException("tag size too short");
        }
        if (params.getTagSize() > MAX_TAG_SIZE_IN_BYTES) {
            throw new GeneralSecurityException("tag size too long");
        }
    }

    public String getKeyType() {
        // getName gives the fully qualified name, e.g. app.proto.CmacKey becomes
        // type.googleapis.com/app.proto.CmacKey.
        return "type.googleapis.com/" + keyClass.getName();
    }

    public Object getPrimitive(Object key, Class primitiveClass) throws GeneralSecurityException {
        PrimitiveFactoryEntry factory = (PrimitiveFactoryEntry) factories.get(primitiveClass);
        if (factory == null) {
            // An unregistered class fails with IllegalArgumentException, not
            // GeneralSecurityException; the format handler, having no entries, fails for every
            // class.
            throw new IllegalArgumentException("Requested primitive class " + primitiveClass.getName() + " not supported.");
        }
        return factory.getPrimitive(key);
    }

    public KeyFactory keyFactory() {
        if (kind != 9) {
            // Every kind but 9 fails here, the format handler's kind 0 included.
            throw new UnsupportedOperationException("Creating keys is not supported.");
        }
        return new AesCmacKeyManager(CmacKeyFormat.class);
    }
}
