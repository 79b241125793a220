/*
 * Keeps a bounded history of CallLogAccessHistory rows via a BaseDao obtained from DaoFactory. add
 * counts with getCount and deletes with removeOldest in turn before saving the new row. getAll
 * lists rows with the latest accessTime first, and deleteByPackage removes every row for a pkg.
 * Most methods print exceptions and return 0, false or a partial list, but removeOldest lets its
 * exceptions reach the caller.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldato.zebra.entity.CallLogAccessHistory;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class CallLogAccessHistoryManager {
	private String tag = CallLogAccessHistoryManager.class.getName();
	BaseDao database = null;
	final int maxRecords = 30;
	public CallLogAccessHistoryManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	public void add(CallLogAccessHistory addressBook)
	{
		try {
			// A failed count comes back as 0, which skips trimming and saves at once.
			int count = getCount();
			// Trims the oldest rows until fewer than 30 remain, then saves, keeping 30. Each pass deletes one row
			// and counts again.
			while(count >= maxRecords){
				// Example: starting at 32 rows, three passes bring the count to 29 before the
				// save.
				removeOldest();
				count = getCount();
			}
			database.save(addressBook);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first cursor column of the first row; 0 stands for both an empty table and a
	 * failed query.
	 */
	public int getCount()
	{
		try {
			Cursor c = database.query(CallLogAccessHistory.class,
					"select count(*) from CallLogAccessHistory ",new String [] {});
			if(c.moveToNext()){
				int count = c.getInt(0);
				c.close();
				return count;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	public void removeOldest() {

			// Only the single row whose id sorts first by ascending accessTime is deleted per
			// call; exceptions are not caught here, so add's catch handles them.
			database.execSql("delete from CallLogAccessHistory where id in (select id from CallLogAccessHistory order by accessTime asc limit 0,1)");
	}

	public List<CallLogAccessHistory> getAll(){
		List<CallLogAccessHistory> list = new ArrayList<CallLogAccessHistory>();
		try {
			Cursor c = database.query(CallLogAccessHistory.class,
					"select id,pkg,accessTime from CallLogAccessHistory order by accessTime desc",new String [] {});
			while(c.moveToNext())
			{
					CallLogAccessHistory d = new CallLogAccessHistory();
					d.setId(c.getInt(0));
					d.setPkg(c.getString(1));
					d.setAccessTime(c.getLong(2));
					list.add(d);

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; empty when there are no rows or the query fails early.
		return list;
	}

	public boolean deleteByPackage(String pkg)
	{
		try {
			database.delete(CallLogAccessHistory.class, "pkg=?", new String [] {pkg});
			// Returns true whenever delete does not throw, even if no row had that pkg.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
