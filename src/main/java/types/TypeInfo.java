/*
 * Resolves a reflective Type once, at construction, to the Class it erases to, recursing through
 * parameterized, generic array and wildcard forms.
 */
package types;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * A type together with its raw class: List<String> has the raw type List, String[] and T[] have
 * array classes, a wildcard has the raw type of its upper bound, a type variable has Object.
 */
public final class TypeInfo {
    public final Type type;
    public final Class rawType;

    public TypeInfo(Type type) {
        this.type = type;
        this.rawType = rawTypeOf(type);
    }

    private static Class rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // Creates an empty array of the component's raw class only to take its class, so
            // List<String>[] gives List[].
            return Array.newInstance(rawTypeOf(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            // Only the first upper bound counts; ? super X has Object as its upper bound, so it
            // yields Object.
            return rawTypeOf(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }
}
