/*
 * Describes how an entity class maps to a table: its name, its primary key held as
 * AutoIncrementColumnInfo, and its columns keyed by string. The constructor sets the class and an
 * empty LinkedHashMap, so columns keep the order they are added in; table name and primary key
 * stay null until set.
 */
package com.daldato.zebra.sqlite.model;

import java.util.LinkedHashMap;

public final class TableInfo {

	/**
	 * 表名
	 */
	private String tableName;
	/**
	 * 主键
	 */
	private AutoIncrementColumnInfo primaryKey;
	/**
	 * 表对应的实体类型
	 */
	private Class<?> entityClass;
	/**
	 * 映射数据库列
	 */
	private LinkedHashMap<String, ColumnInfo> columns;

	/**
	 * 
	 * @param paramClass
	 *            表对应的实体类型
	 */
	public TableInfo(Class<?> paramClass) {
		entityClass = paramClass;
		columns = new LinkedHashMap<String, ColumnInfo>();

	}

	/**
	 * 取得表名
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * 设置表名
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 取得映射数据库列
	 */
	public LinkedHashMap<String, ColumnInfo> getColumns() {
		// Returns the live map, so callers add columns to this TableInfo through it.
		return columns;
	}

	/**
	 * 取得主键
	 */
	public AutoIncrementColumnInfo getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * 设置主键
	 */
	public void setPrimaryKey(AutoIncrementColumnInfo primaryKey) {
		this.primaryKey = primaryKey;
	}
}
