/*
 * Maps one entity field to a database column and moves values between them by reflection. getValue
 * reads the field from an entity, setValue converts an arbitrary value by parsing its text form,
 * and readFromCursor copies the named column of the cursor's current row. Both writing methods
 * pick a conversion from the type code ColumnTypes gives for the field, and an unknown code leaves
 * the field untouched. alias is stored alongside the column name but not used by these methods.
 */
package com.daldato.zebra.sqlite.model;

import android.database.Cursor;

import com.daldato.zebra.sqlite.manager.ColumnTypes;
import com.daldato.zebra.sqlite.util.DateFormatter;
import com.welrovex.chaos.helper.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.Date;

import lombok.SneakyThrows;

public class ColumnInfo {

	/**
	 * 数据库字段名称
	 */
	private String columnName;

	/**
	 * 数据库字段缩写
	 */
	private String alias;


	/**
	 * 字段
	 */
	private Field field;


	/**
	 * 取得值
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(Object entity) {
		// A null entity or a reflective failure gives null; because the cast is unchecked, a wrong
		// T shows up as a ClassCastException where the caller assigns the result.
		T retobj = null;
		if (entity != null) {
			try {
				field.setAccessible(true);
				retobj = (T) field.get(entity);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return retobj;
	}


	/**
	 * 设置值
	 * 
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	@SneakyThrows
	public void setValue(Object entity, Object value) {
		// @SneakyThrows lets checked reflection exceptions escape without being declared; the
		// catch below only rethrows them.
		int columnType = ColumnTypes.getColumnType(field);
		try {
			field.setAccessible(true);
			// 列类型: 1 String, 2 int, 3 short, 4 float, 5 double, 6 long, 7 char, 8 boolean, 9 byte[], 10 日期
			switch (columnType) {
			case 1:
				field.set(entity, value.toString());
				break;
			case 2:
				// Parsing goes through toString, so an Integer 7 and the text "7" both become 7,
				// while a null value throws and text like "7.0" fails to parse.
				field.set(entity, Integer.parseInt(value.toString()));
				break;
			case 3:
				field.set(entity, Short.parseShort(value.toString()));
				break;
			case 4:
				field.set(entity, Float.parseFloat(value.toString()));
				break;
			case 5:
				field.set(entity, Double.parseDouble(value.toString()));
				break;
			case 6:
				field.set(entity, Long.parseLong(value.toString()));
				break;
			case 7:
				// Takes the first character; empty text throws.
				field.set(entity, value.toString().charAt(0));
				break;
			case 8:
				// parseBoolean yields true only for "true" in any letter case; anything else
				// becomes false.
				field.set(entity, Boolean.parseBoolean(value.toString()));
				break;
			case 9:
				// byte[] and Date values are cast, not converted, so they must already be of that
				// type.
				field.set(entity, (byte[]) value);
				break;
			case 10:
				field.set(entity, (Date) value);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 读取已映射字段值
	 */
	@SneakyThrows
	public void readFromCursor(Object entity, Cursor cursor) {
		int columnType = ColumnTypes.getColumnType(field);
		try {
			// A column missing from the cursor leaves the field as it was.
			int columnIndex = cursor.getColumnIndex(columnName);
			if (columnIndex == -1)
				return;
			// Blob columns skip getString; their value comes from getBlob below.
			String value = columnType == 9 ? null : cursor.getString(columnIndex);
			boolean isNull = StringUtils.isEmpty(value);
			field.setAccessible(true);
			// 列类型: 1 String, 2 int, 3 short, 4 float, 5 double, 6 long, 7 char, 8 boolean, 9 byte[], 10 日期
			switch (columnType) {
			case 1:
				// Text fields get "" for an empty or null column, never null.
				field.set(entity, isNull ? "" : value);
				break;
			case 2:
				// Numeric types read the cursor's typed getters directly and ignore isNull.
				field.set(entity, cursor.getInt(columnIndex));
				break;
			case 3:
				field.set(entity, cursor.getShort(columnIndex));
				break;
			case 4:
				field.set(entity, cursor.getFloat(columnIndex));
				break;
			case 5:
				field.set(entity, cursor.getDouble(columnIndex));
				break;
			case 6:
				field.set(entity, cursor.getLong(columnIndex));
				break;
			case 7:
				// Empty text becomes a space.
				field.set(entity, isNull ? ' ' : value.charAt(0));
				break;
			case 8:
				field.set(entity, isNull ? false : Boolean.parseBoolean(value));
				break;
			case 9:
				field.set(entity, cursor.getBlob(columnIndex));
				break;
			case 10:
				// Dates are parsed from their text by DateFormatter; empty text gives null.
				field.set(entity, isNull ? null : DateFormatter.parse(value));
				break;
			default:
				break;
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 数据库字段名称
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * 数据库字段名称
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * 数据库字段缩写
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * 数据库字段缩写
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}


	/**
	 * 字段
	 */
	public Field getField() {
		return field;
	}

	/**
	 * 字段
	 */
	public void setField(Field field) {
		this.field = field;
	}
}
