/*
 * Holds an SQL string whose ? marks are placeholders together with the argument array bound to
 * them; the constructors only call the setters, and the array is stored as given.
 */
package com.daldato.zebra.sqlite.model;

/**
 *  表示一个Sql和参数
 */
public class SqlStatement {

	/**
	 * 参数
	 */
	private Object[] args;

	/**
	 * 原始sql语句,?代表参数
	 */
	private String sql;

	/**
	 * 构造函数
	 */
	public SqlStatement() {

	}

	/**
	 * 构造函数
	 */
	public SqlStatement(String sql) {
		setSql(sql);
	}

	/**
	 * 构造函数
	 */
	public SqlStatement(String sql, Object[] args) {
		setSql(sql);
		setArgs(args);
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	public String getSql() {
		return sql;
	}


	public void setSql(String sql) {
		this.sql = sql;
	}

}
