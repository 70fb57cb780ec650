/*
 * Checks whether a class name can be loaded through the current thread's context class loader and
 * reports the result as true or false instead of throwing.
 */
package com.dalvadex.common.clickable;

@SuppressWarnings("ALL")
public final class ClassUtils {

    private static boolean isClassAvailable(String className) {
        boolean available;
        try {
            Thread.currentThread().getContextClassLoader().loadClass(className);
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        return available;
    }

}
