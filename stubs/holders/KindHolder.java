// Stands in for a kind class of the merged libraries: one holder, an int kind from the constructor,
// the value it holds. Kinds seen: 1 a parsed server reply (value the list of NotificationMessages),
// 5 and 6 (GeofenceMonitor), 23 (a keyset).
package holders;

import instances.InstanceFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

public final class KindHolder implements InstanceFactory {
    public final int kind;
    public Object value;

    public KindHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Kind 5 makes an EnumMap for the type held (EnumMap<K, V>), kind 6 calls the no-argument
    // constructor held.
    @Override
    public Object create() {
        if (kind == 5) {
            Type type = (Type) value;
            if (type instanceof ParameterizedType) {
                Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (keyType instanceof Class) {
                    return new EnumMap((Class) keyType);
                }
            }
            throw new com.google.gson.JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        Constructor constructor = (Constructor) value;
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
