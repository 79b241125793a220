/*
 * Maps plain Java objects to SQLite tables through reflection. getTableInfo reads a class's fields
 * once, runs its create statements and caches the resulting TableInfo per class, and every public
 * method goes through it first, so a table exists before it is touched. Writes turn field values
 * into ContentValues via toValues. Reads build one new instance per cursor row and let each
 * ColumnInfo fill its own field. All entity classes share this one helper and its file, and the
 * cache lives as long as the helper does.
 */
package com.daldato.zebra.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.zebra.sqlite.annotation.Column;
import com.daldato.zebra.sqlite.annotation.Index;
import com.daldato.zebra.sqlite.annotation.PrimaryKey;
import com.daldato.zebra.sqlite.annotation.Table;
import com.daldato.zebra.sqlite.manager.ColumnTypes;
import com.daldato.zebra.sqlite.model.AutoIncrementColumnInfo;
import com.daldato.zebra.sqlite.model.ColumnInfo;
import com.daldato.zebra.sqlite.model.TableInfo;
import com.daldato.zebra.sqlite.util.DateFormatter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * The app's one database. An entity class maps to a table named after the class (or its @Table name)
 * with a column per field named after the field (or its @Column name); the table is created the
 * first time the class is used. An int or long @PrimaryKey is filled by the table.
 */
public class BaseDao extends SQLiteOpenHelper {

	/**
	 * File name the helper opens; DaoFactory keeps one helper per Application, so every entity
	 * table lives in this file.
	 */
	private static final String DB_NAME = "zebra.db";

	/**
	 * SQL type per ColumnTypes code. Booleans are kept as the text "true"/"false" and dates as
	 * DateFormatter text, which is how ColumnInfo reads them back.
	 */
	private static final String[] SQL_TYPES = { null, "TEXT", "INTEGER", "INTEGER", "REAL", "REAL", "INTEGER", "TEXT",
			"TEXT", "BLOB", "TEXT" };

	/**
	 * Kept so DaoFactory can tell whether this helper was made for the current Application.
	 */
	private final Context context;

	/**
	 * Filled by getTableInfo under its lock; a class found here already has its table and indexes,
	 * so the create statements run once per class per helper.
	 */
	private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	/**
	 * Only code in this package builds helpers; version 1 with an empty onUpgrade, and tables are
	 * made with "if not exists", so an existing table keeps its columns as they are.
	 */
	BaseDao(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tables are created as their entity classes are first used
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * insertOrThrow throws on a constraint failure instead of returning -1. An INTEGER PRIMARY KEY
	 * is SQLite's rowid, so the returned row id is the new key and is written back into the
	 * entity; for example, the first row of an empty table gets rowId 1 and the key field becomes
	 * 1.
	 */
	public void save(Object entity) {
		TableInfo table = getTableInfo(entity.getClass());
		long rowId = getWritableDatabase().insertOrThrow(table.getTableName(), null, toValues(table, entity));
		AutoIncrementColumnInfo key = table.getPrimaryKey();
		if (key != null && key.isAutoIncrement())
			key.setValue(entity, rowId);
	}

	/**
	 * Writes every column of the row whose primary key is the entity's.
	 */
	public void update(Object entity) {
		TableInfo table = getTableInfo(entity.getClass());
		AutoIncrementColumnInfo key = table.getPrimaryKey();
		// The key goes in as a string bind argument; SQLite applies the INTEGER column's affinity
		// to it, so "5" still matches the stored 5.
		getWritableDatabase().update(table.getTableName(), toValues(table, entity), key.getColumnName() + "=?",
				new String[] { String.valueOf((Object) key.getValue(entity)) });
	}

	/**
	 * The row whose primary key is id, or null.
	 */
	public <T> T find(Class<T> clazz, Object id) {
		TableInfo table = getTableInfo(clazz);
		List<T> list = read(clazz, table, "select * from " + table.getTableName() + " where "
				+ table.getPrimaryKey().getColumnName() + "=?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		TableInfo table = getTableInfo(clazz);
		return read(clazz, table, "select * from " + table.getTableName(), null);
	}

	/**
	 * Runs sql on the table of clazz, creating the table first if needed.
	 */
	public Cursor query(Class<?> clazz, String sql, String[] args) {
		// Called only so the table of clazz exists before sql runs; the caller owns the returned
		// cursor and must close it.
		getTableInfo(clazz);
		return getReadableDatabase().rawQuery(sql, args);
	}

	public void execSql(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void execSql(String sql, String[] args) {
		getWritableDatabase().execSQL(sql, args);
	}

	/**
	 * Deletes the rows matching where; true when at least one row went.
	 */
	public boolean delete(Class<?> clazz, String where, String[] args) {
		// A null where deletes every row of the table, as SQLiteDatabase.delete does.
		return getWritableDatabase().delete(getTableInfo(clazz).getTableName(), where, args) > 0;
	}

	/**
	 * SneakyThrows lets reflection exceptions pass unchecked; clazz needs an accessible
	 * no-argument constructor.
	 */
	@SneakyThrows
	private <T> List<T> read(Class<T> clazz, TableInfo table, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				// One ColumnInfo per mapped field, each reading its own column of the current row.
				for (ColumnInfo column : table.getColumns().values())
					column.readFromCursor(entity, cursor);
				list.add(entity);
			}
		} finally {
			// Closed in finally so the cursor is released even when building an entity throws.
			cursor.close();
		}
		return list;
	}

	private ContentValues toValues(TableInfo table, Object entity) {
		ContentValues values = new ContentValues();
		AutoIncrementColumnInfo key = table.getPrimaryKey();
		for (ColumnInfo column : table.getColumns().values()) {
			// The auto-increment key is left out so SQLite assigns it; a key that does not
			// auto-increment, such as a String, is written like any other column.
			if (column == key && key.isAutoIncrement())
				continue;
			Object value = column.getValue(entity);
			// Everything except null and byte[] goes in as text: dates as DateFormatter text,
			// booleans as "true"/"false", numbers by toString. The column's type affinity turns
			// numeric text back into a number, so an int 42 is put as "42" and stored as 42 in an
			// INTEGER column.
			if (value == null)
				values.putNull(column.getColumnName());
			else if (value instanceof byte[])
				values.put(column.getColumnName(), (byte[]) value);
			else
				values.put(column.getColumnName(),
						value instanceof Date ? DateFormatter.format((Date) value) : value.toString());
		}
		return values;
	}

	/**
	 * Synchronized because the lookup and the later put must not interleave, or two threads could
	 * build and create the same table at once.
	 */
	private synchronized TableInfo getTableInfo(Class<?> clazz) {
		TableInfo table = tables.get(clazz);
		if (table != null)
			return table;
		table = new TableInfo(clazz);
		Table tableAnnotation = clazz.getAnnotation(Table.class);
		String tableName = tableAnnotation != null && tableAnnotation.name().length() > 0 ? tableAnnotation.name()
				: clazz.getSimpleName();
		table.setTableName(tableName);
		StringBuilder columns = new StringBuilder();
		List<String> indexes = new ArrayList<String>();
		// getDeclaredFields gives only the class's own fields, not inherited ones; static and
		// transient fields and unmapped types (code 0) get no column.
		for (Field field : clazz.getDeclaredFields()) {
			int type = ColumnTypes.getColumnType(field);
			if (type == 0 || Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()))
				continue;
			boolean isKey = field.isAnnotationPresent(PrimaryKey.class);
			ColumnInfo column = isKey ? new AutoIncrementColumnInfo() : new ColumnInfo();
			Column columnAnnotation = field.getAnnotation(Column.class);
			String name = columnAnnotation != null && columnAnnotation.name().length() > 0 ? columnAnnotation.name()
					: field.getName();
			column.setColumnName(name);
			column.setField(field);
			table.getColumns().put(name, column);
			// Builds the column list, e.g. "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT".
			columns.append(columns.length() > 0 ? ", " : "").append(name).append(' ').append(SQL_TYPES[type]);
			if (isKey) {
				AutoIncrementColumnInfo key = (AutoIncrementColumnInfo) column;
				// Only int (2) and long (6) keys auto-increment; a short key is also INTEGER, but
				// its value is kept as the entity gives it.
				key.setAutoIncrement(type == 2 || type == 6);
				table.setPrimaryKey(key);
				columns.append(key.isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			Index index = field.getAnnotation(Index.class);
			// The default index name is table_column, e.g. User_email; the index statements run
			// only after the table is created.
			if (index != null)
				indexes.add("create " + (index.unique() ? "unique " : "") + "index if not exists "
						+ (index.name().length() > 0 ? index.name() : tableName + "_" + name) + " on " + tableName
						+ " (" + name + ")");
		}
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("create table if not exists " + tableName + " (" + columns + ")");
		for (String sql : indexes)
			db.execSQL(sql);
		// Cached only after the statements succeed, so a failed create is tried again on the next
		// use.
		tables.put(clazz, table);
		return table;
	}
}
