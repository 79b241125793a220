/*
 * A ColumnInfo with one extra flag recording whether the column auto-increments; TableInfo holds
 * its primary key as this type.
 */
package com.daldato.zebra.sqlite.model;

public class AutoIncrementColumnInfo extends ColumnInfo {

	/**
	 * 是否 在数据库表中自增
	 */
	private boolean autoIncrement;

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}
}
