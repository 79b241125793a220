/*
 * Keeps a single BaseDao and builds a new one when the Application context differs from the one it
 * was made with, so all callers in one Application share one helper.
 */
package com.daldato.zebra.sqlite;

import android.content.Context;

/**
 * Hands out the one BaseDao of the running application.
 */
public class DaoFactory {

	private static BaseDao dao;

	public static synchronized BaseDao getDao(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// a new Application (a new process, or a new test) gets its own
		if (dao == null || dao.getContext() != app)
			dao = new BaseDao(app);
		return dao;
	}
}
