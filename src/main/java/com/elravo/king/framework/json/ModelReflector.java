/*
 * Writes a string value into a named property of any object by reflection. A public one-argument
 * String setter is tried first. Without one, the field is written directly, and the value is
 * converted to the field's type. The setter name is "set" plus the property name with its first
 * letter in upper case.
 */
package com.elravo.king.framework.json;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * 按名字给模型的字段赋值: 字符串原样, 数字和布尔按类型解析; 没有的字段和解析不了的值跳过.
 * 模型有取字符串的 setXxx 时交给它 (FirstModel 的 setter 同时解析出点列表)
 */
public class ModelReflector {

	/**
	 * An empty name skips the setter and matches no field, so nothing is set. If the setter itself
	 * throws, the call returns with nothing assigned.
	 */
	public static void setProperty(Object object, String name, String value) throws IllegalAccessException {
		if (name.length() > 0) {
			try {
				object.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class)
						.invoke(object, value);
				return;
			} catch (NoSuchMethodException e) {
				// 没有这样的setter, 直接赋字段
			} catch (InvocationTargetException e) {
				return;
			}
		}
		// The walk starts from the runtime class so inherited private fields are found. Where
		// names are shadowed, the nearest declaration wins.
		for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			Field field;
			try {
				field = cls.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				continue;
			}
			field.setAccessible(true);
			// A field of any other type is found but left untouched. Boolean becomes true only for
			// "true" in any letter case; any other text gives false.
			Class<?> type = field.getType();
			try {
				if (type == String.class) {
					field.set(object, value);
				} else if (type == int.class || type == Integer.class) {
					field.set(object, Integer.valueOf(value));
				} else if (type == long.class || type == Long.class) {
					field.set(object, Long.valueOf(value));
				} else if (type == double.class || type == Double.class) {
					field.set(object, Double.valueOf(value));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(object, Boolean.valueOf(value));
				}
			} catch (NumberFormatException e) {
				// 保留默认值
			}
			return;
		}
	}
}
