/*
 * Builds the JVM descriptor of a reflected method: parameter types in parentheses, then the return
 * type, each encoded by appendTypeDescriptor. Example: void f(int, String[]) gives
 * (I[Ljava/lang/String;)V.
 */
package com.dradatro.android.common.util;

import java.lang.reflect.Method;

/**
 * Util class for getting JVM method descriptors.
 */
public final class MethodDescriptors
{
    public static String getMethodDescriptor(Method method)
    {
        Class[] parameters = method.getParameterTypes();
        Class returnType = method.getReturnType();

        StringBuffer buffer = new StringBuffer();
        buffer.append('(');
        for (int i = 0; i < parameters.length; i++)
            appendTypeDescriptor(buffer, parameters[i]);

        buffer.append(')');
        appendTypeDescriptor(buffer, returnType);
        return buffer.toString();
    }

    private static void appendTypeDescriptor(StringBuffer buffer, Class<?> clazz)
    {
        // One '[' per array dimension, then the element type: int[][] gives [[I.
        for (; clazz.isArray(); clazz = clazz.getComponentType())
            buffer.append('[');

        if (!clazz.isPrimitive())
        {
            // Reference types use the binary name with dots as slashes, so a nested class keeps
            // its '$', as in Ljava/util/Map$Entry;.
            buffer.append('L').append(clazz.getName().replace('.','/')).append(';');
        }
        else
        {
            // Single letters per the JVM rules; long is J and boolean Z, and all nine primitive
            // classes, void included, are listed.
            if (clazz == void.class)
                buffer.append('V');
            else if (clazz == int.class)
                buffer.append('I');
            else if (clazz == byte.class)
                buffer.append('B');
            else if (clazz == long.class)
                buffer.append('J');
            else if (clazz == double.class)
                buffer.append('D');
            else if (clazz == float.class)
                buffer.append('F');
            else if (clazz == char.class)
                buffer.append('C');
            else if (clazz == short.class)
                buffer.append('S');
            else if (clazz == boolean.class)
                buffer.append('Z');
            else
                throw new RuntimeException("bad type: " + clazz.getName());
        }
    }
}
