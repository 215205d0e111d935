/*
 * Turns reflection Types into the Class they erase to, so a callback's declared data type can be
 * used where a Class is needed.
 */
package com.ixlevex.http.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * <p>描述：泛型工具</p>
 */
public class Utils {

    /**
     * @return for a parameterized type the class of its i-th argument, for a type variable its
     * bound, for a class the class itself
     */
    public static Class getClass(Type type, int i) {
        if (type instanceof ParameterizedType) {
            // For Map<String, User> and i = 1 this gives User; an index past the last argument
            // throws ArrayIndexOutOfBoundsException.
            return toClass(((ParameterizedType) type).getActualTypeArguments()[i]);
        }
        return toClass(type);
    }

    /**
     * The class a type stands for: the raw class of a parameterized type, the component of an
     * array type, the first bound of a type variable.
     */
    public static Class toClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return toClass(((GenericArrayType) type).getGenericComponentType());
        } else if (type instanceof TypeVariable) {
            return toClass(((TypeVariable) type).getBounds()[0]);
        }
        // Any other Type that is not a Class, such as a wildcard, fails this cast with
        // ClassCastException.
        return (Class) type;
    }
}
