/*
 * Resolves a generic superclass's type argument by walking getGenericSuperclass upward and
 * recording, at each parameterized level, which type each type variable stands for; a level whose
 * argument is a variable already recorded inherits that variable's binding. The walk stops at the
 * target class, at a type that is neither a class nor a parameterized type, or when the chain runs
 * past Object.
 */
package com.lantavo.intlapp.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the type argument a class hierarchy gives to a generic superclass, following type
 * variables through the classes in between: for {@code new B<String>(){}} with
 * {@code B<T> extends A<T>}, the argument of A is String.
 */
public final class GenericTypeUtil {

    /**
     * Walks up from genericSuperclass to target and returns target's type argument at index, or
     * Object.class when no concrete type is given.
     */
    public static Type resolveTypeArgument(Type genericSuperclass, Class<?> target, int index) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Type type = genericSuperclass;
        while (type != null) {
            Class<?> raw;
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    // Trace for B<T> extends A<T> starting from B<String>: first B's T maps to
                    // String, then A<T_B> makes A's T map to what B's T holds, String.
                    bound.put(variables[i], argument instanceof TypeVariable && bound.containsKey(argument)
                            ? bound.get(argument) : argument);
                }
            } else if (type instanceof Class) {
                raw = (Class<?>) type;
            } else {
                break;
            }
            if (raw == target) {
                Type result = bound.get(raw.getTypeParameters()[index]);
                // An index beyond target's parameter count throws ArrayIndexOutOfBoundsException;
                // a variable no subclass fixed stays a TypeVariable and yields Object.
                return result == null || result instanceof TypeVariable ? Object.class : result;
            }
            type = raw.getGenericSuperclass();
        }
        // Reached when target is not on the superclass chain, for example when it is an interface.
        return Object.class;
    }
}
