package com.elravo.king.framework.json;

import java.lang.reflect.Field;

/**
 * 按名字给模型的字段赋值: 字符串原样, 数字和布尔按类型解析; 没有的字段和解析不了的值跳过
 */
public class ModelReflector {

	public static void setProperty(Object object, String name, String value) throws IllegalAccessException {
		for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			Field field;
			try {
				field = cls.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				continue;
			}
			field.setAccessible(true);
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
