// Stands in for Gson's UnsafeAllocator (obfuscated e3.r): a holds the allocator, a(Class) makes an
// instance without calling any constructor, through sun.misc.Unsafe.allocateInstance.
package e3;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class r_2 {
    public static final r_2 a = create();

    public abstract Object a(Class type) throws Exception;

    private static r_2 create() {
        try {
            Class unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            final Object unsafe = field.get(null);
            final Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            return new r_2() {
                @Override
                public Object a(Class type) throws Exception {
                    return allocateInstance.invoke(unsafe, type);
                }
            };
        } catch (Exception e) {
            return new r_2() {
                @Override
                public Object a(Class type) {
                    throw new UnsupportedOperationException("Cannot allocate " + type + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used.");
                }
            };
        }
    }
}
