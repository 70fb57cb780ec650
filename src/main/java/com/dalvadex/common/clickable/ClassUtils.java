package com.dalvadex.common.clickable;

@SuppressWarnings("ALL")
public final class ClassUtils {

    private static boolean isClassAvailable(String clazz) {
        boolean available;
        try {
            Thread.currentThread().getContextClassLoader().loadClass(clazz);
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        return available;
    }

}
