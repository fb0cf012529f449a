/*
 * Reads and writes a field by name through reflection, bypassing access checks and swallowing any
 * failure.
 */
package com.lorleza.wifi.sdk.util;

import java.lang.reflect.Field;

public class ReflectUtil {
	
	private static final String TAG = ReflectUtil.class.getName();
	
	public static Object getFieldValue(Class<?> clazz, String fieldName, Object constructorParameter) {
		Object ret = null;
		try {
			// getDeclaredField finds only fields declared on clazz itself, not inherited ones.
			// constructorParameter is the instance to read, or null for a static field.
			Field res = clazz.getDeclaredField(fieldName);
			res.setAccessible(true);
			ret = res.get(constructorParameter);
		} catch (Exception e) {
			// failures are ignored; null is returned
		}
		return ret;
	}
	
	public static void setFieldValue(Class<?> clazz, String fieldName, Object constructorParameter, Object value) {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(constructorParameter, value);
		} catch (Exception e) {
			// failures are ignored
		}
	}
	
}
