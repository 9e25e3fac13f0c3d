/*
 * Builds text for reflection failure messages and holds one shared Accessor.
 */
package reflection;

import access.Accessor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InaccessibleObjectException;

/**
 * Texts for reflection errors.
 */
public final class ReflectionHelper {
    public static final Accessor ACCESSOR = new Accessor();

    // The declaring class and the parameter types, e.g. "java.util.ArrayList(int)".
    public static String describe(Constructor constructor) {
        // Simple names keep the text short, so a nested type shows as "Entry" and an array as
        // "int[]".
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            text.append(i > 0 ? ", " : "").append(parameters[i].getSimpleName());
        }
        return text.append(')').toString();
    }

    // A pointer to the troubleshooting guide when the module system refused access.
    public static String getHint(Exception e) {
        // Only a refusal by the module system gets a hint; every other failure gets the empty
        // string, so the result can always be appended and then adds nothing.
        if (e instanceof InaccessibleObjectException) {
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible";
        }
        return "";
    }
}
