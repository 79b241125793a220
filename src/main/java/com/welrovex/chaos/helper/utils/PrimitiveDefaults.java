/*
 * Replaces null arguments for primitive parameters with that type's zero value (0, false, '\0'),
 * so a reflective call can unbox them. args must be at least as long as parameterTypes.
 */
package com.welrovex.chaos.helper.utils;

public class PrimitiveDefaults {
	public static void fillPrimitiveDefaults(Class<?>[] parameterTypes, Object[] args) {
		for (int i = 0; i < parameterTypes.length; i++) {
			// Non-null values and reference-type parameters are left untouched.
			if (parameterTypes[i] == Integer.TYPE && args[i] == null) {
				args[i] = 0;
			} else if (parameterTypes[i] == Boolean.TYPE && args[i] == null) {
				args[i] = false;
			} else if (parameterTypes[i] == Long.TYPE && args[i] == null) {
				args[i] = 0L;
			} else if (parameterTypes[i] == Short.TYPE && args[i] == null) {
				args[i] = (short)0;
			} else if (parameterTypes[i] == Double.TYPE && args[i] == null) {
				args[i] = 0.0d;
			} else if (parameterTypes[i] == Float.TYPE && args[i] == null) {
				args[i] = 0.0f;
			} else if (parameterTypes[i] == Byte.TYPE && args[i] == null) {
				args[i] = (byte)0;
			} else if (parameterTypes[i] == Character.TYPE && args[i] == null) {
				args[i] = (char)0;
			}
		}
	}
}
