package com.dh.log.base.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射调用。
 */
public class Reflection {
	/** calls the public static method of that name taking args.length parameters (none when args is null) */
	public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
		Class<?> clazz = Class.forName(className);
		int count = args == null ? 0 : args.length;
		// The first public static method matching name and parameter count wins; getMethods
		// includes inherited ones, and same-count overloads are not told apart.
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(methodName) && m.getParameterTypes().length == count
					&& Modifier.isStatic(m.getModifiers())) {
				// An exception thrown by the target arrives wrapped in InvocationTargetException.
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(className + "." + methodName);
	}
}
