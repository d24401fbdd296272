package lime.taxi.key.lib.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * this class is just some static methods to make life simplier for code using
 * reflection.
 */
public final class ReflectUtil {

	/**
	 * find method by name
	 * 
	 * @param objClass
	 *            class to look in it for the method
	 * @param methodName
	 *            method name
	 * @return method with the name, or null if no method found or more than one
	 *         found.
	 */
	public static Method findMethodByName(final Class<?> objClass, final String methodName) {
		// A null class is treated as not found instead of throwing.
		if (objClass == null)
			return null;

		Method result = null;
		for (final Method m : objClass.getMethods()) {
			if (m.getName().equals(methodName)) {
				// A second public method with the same name (an overload) makes the lookup
				// ambiguous, so null is returned rather than either one.
				if (result != null)
					return null;
				result = m;
			}
		}

		return result;
	}

	/**
	 * same as {@link #findMethodByName(Class, String)}, just get class of an
	 * object.
	 */
	public static Method findMethodOfObject(final Object obj, final String methodName) {
		// A null obj throws NullPointerException here; only a null class is tolerated.
		return findMethodByName(obj.getClass(), methodName);
	}

	/**
	 * invoke a method.
	 * 
	 * @param receiver
	 *            object for method invoke.
	 * @param m
	 *            method for invoke. if null, return with false.
	 * @param result
	 *            on input, ignored. on output, if not null, length>0 expected
	 *            and first element will get result. for void type, NULL will be
	 *            set. on exception happened, NULL will be set.
	 * @param args
	 *            method parameters for invoke. generate by java compiler as an
	 *            array, but it have a common name shortcut, VarArgs. for java
	 *            compiler, it dont need to build Object[] for it.
	 * @return invocation was succeed (true) or not.
	 */
	public static boolean invokeMethod(final Object receiver, final Method m, final Object[] result, final Object... args) {
		// Clear the slot first so callers never see a stale value after a failed call.
		if (result != null && result.length > 0)
			result[0] = null;

		if (m == null)
			return false;

		try {
			Object resultTemp = m.invoke(receiver, args);
			if (result != null && result.length > 0)
				result[0] = resultTemp;
			return true;
		} catch (IllegalArgumentException e) {
			// do nothing
		} catch (IllegalAccessException e) {
			// do nothing
		} catch (InvocationTargetException e) {
			// Unchecked throwables from the invoked method are rethrown unchanged; checked ones
			// are swallowed and reported as false.
			Throwable ex = e.getCause();
			if (ex instanceof Error)
				throw (Error) ex;
			else if (ex instanceof RuntimeException)
				throw (RuntimeException) ex;
			// do nothing
		}

		// Reached on argument mismatch, access denial or a checked exception from the target.
		return false;
	}

	/**
	 * invoke a method, if failed/exception, return a default value.
	 * 
	 * @param receiver
	 *            object for method invoke.
	 * @param m
	 *            method for invoke. if null, return the default value.
	 * @param defaultValue
	 *            value for exception happen, or m is null.
	 * @param args
	 *            method parameters for invoke. generate by java compiler as an
	 *            array, but it have a common name shortcut, VarArgs. for java
	 *            compiler, it dont need to build Object[] for it.
	 * @return result or default value.
	 */
	public static Object invokeMethodOrDefault(final Object receiver, final Method m, final Object defaultValue, final Object... args) {
		final Object[] result = { defaultValue };
		// invokeMethod overwrites result[0], so defaultValue is returned explicitly on failure instead
		// of relying on the array.
		return invokeMethod(receiver, m, result, args) ? result[0] : defaultValue;
	}
}
