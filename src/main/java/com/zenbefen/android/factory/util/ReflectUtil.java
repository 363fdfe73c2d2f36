package com.zenbefen.android.factory.util;

/**
 * Reaches classes by name, for parts that a build may or may not hold.
 */
public class ReflectUtil {

    /**
     * Creates className with the given constructor, then calls methodName on it; null when the
     * class, the constructor or the method is missing or fails.
     */
    public static Object invokeByConstructor(String className, Class[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> type = Class.forName(className);
            Object target = type.getConstructor(constructorTypes).newInstance(constructorArgs);
            return type.getMethod(methodName, methodTypes).invoke(target, methodArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
