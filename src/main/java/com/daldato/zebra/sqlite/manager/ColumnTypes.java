/*
 * Turns a field's declared type into a column type code: its row in TYPES plus one. The row order
 * must therefore match the codes listed below and BaseDao's SQL_TYPES.
 */
package com.daldato.zebra.sqlite.manager;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 列类型: 1 String, 2 int, 3 short, 4 float, 5 double, 6 long, 7 char, 8 boolean, 9 byte[], 10 日期;
 * 0 for a field type that is not mapped.
 */
public class ColumnTypes {

	private static final Class<?>[][] TYPES = {
			{ String.class }, { int.class, Integer.class }, { short.class, Short.class },
			{ float.class, Float.class }, { double.class, Double.class }, { long.class, Long.class },
			{ char.class, Character.class }, { boolean.class, Boolean.class }, { byte[].class },
			{ Date.class } };

	/**
	 * Only an exact class match counts, so a subclass of Date or an unlisted type returns 0; for
	 * example, a Long field is found in row 5 and returns 6.
	 */
	public static int getColumnType(Field field) {
		Class<?> type = field.getType();
		for (int i = 0; i < TYPES.length; i++) {
			for (Class<?> c : TYPES[i]) {
				if (c == type)
					return i + 1;
			}
		}
		return 0;
	}
}
