// Stands in for an obfuscated kind class of the merged libraries (androidx.fragment.app.N): one
// holder, an int kind from the constructor, the value it holds in n_3. Kinds seen: 1 a parsed
// server reply (n_3 the list of NotificationMessages), 5 and 6 (GeofenceMonitor), 23 (a keyset).
package androidx.fragment.app;

import instances.InstanceFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

public final class N_2 implements InstanceFactory {
    public final int kind;
    public Object n_3;

    public N_2(int kind, Object value) {
        this.kind = kind;
        this.n_3 = value;
    }

    // Kind 5 makes an EnumMap for the type held (EnumMap<K, V>), kind 6 calls the no-argument
    // constructor held.
    @Override
    public Object create() {
        if (kind == 5) {
            Type type = (Type) n_3;
            if (type instanceof ParameterizedType) {
                Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (keyType instanceof Class) {
                    return new EnumMap((Class) keyType);
                }
            }
            throw new com.google.gson.JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        Constructor constructor = (Constructor) n_3;
        try {
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke constructor '" + reflection.ReflectionHelper.describe(constructor)
                    + "' with no args", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + reflection.ReflectionHelper.describe(constructor)
                    + "' with no args", e);
        }
    }
}
