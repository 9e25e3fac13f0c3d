package app.primitives;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.keys.KeyTypeHandler;

/** Key managers by key type URL, whether each may make new keys, and primitive wrappers by primitive class. */
public final class KeyRegistry {

    private static final Map<String, KeyTypeHandler> keyManagers = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> newKeyAllowed = new ConcurrentHashMap<>();
    private static final Map<Class, PrimitiveFactory> wrappers = new ConcurrentHashMap<>();

    private KeyRegistry() {
    }

    public static void registerKeyManager(KeyTypeHandler manager, boolean newKeyAllowed) {
        String typeUrl = manager.getKeyType();
        keyManagers.put(typeUrl, manager);
        KeyRegistry.newKeyAllowed.put(typeUrl, newKeyAllowed);
    }

    public static void registerWrapper(PrimitiveFactory wrapper) {
        wrappers.put(wrapper.primitiveClass(), wrapper);
    }

    public static KeyTypeHandler getKeyManager(String typeUrl) throws GeneralSecurityException {
        KeyTypeHandler manager = keyManagers.get(typeUrl);
        if (manager == null) {
            throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        }
        return manager;
    }

    public static boolean isNewKeyAllowed(String typeUrl) {
        return Boolean.TRUE.equals(newKeyAllowed.get(typeUrl));
    }

    /** Wraps a group with the wrapper registered for primitiveClass. */
    public static Object wrap(PrimitiveGroup group, Class primitiveClass) throws GeneralSecurityException {
        PrimitiveFactory wrapper = wrappers.get(primitiveClass);
        if (wrapper == null) {
            throw new GeneralSecurityException("No wrapper found for " + primitiveClass.getName());
        }
        return wrapper.wrap(group);
    }
}
