/*
 * Maintains a capped SmsAccessHistory table through a BaseDao from DaoFactory. add checks the size
 * with getCount and calls removeOldest until below maxRecords before saving. getAll orders rows by
 * accessTime with the newest first, and deleteByPackage removes all rows for a pkg. Exceptions are
 * printed and replaced by 0, false or a partial list, apart from removeOldest, which passes them
 * up to add.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldato.zebra.entity.SmsAccessHistory;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class SmsAccessHistoryManager {
	private String tag = SmsAccessHistoryManager.class.getName();
	BaseDao database = null;
	final int maxRecords = 30;
	public SmsAccessHistoryManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	public void add(SmsAccessHistory addressBook)
	{
		try {
			// When the count query fails it yields 0, so no trimming happens before the save.
			int count = getCount();
			// Removes the oldest rows one at a time until fewer than 30 remain, then saves, keeping 30.
			while(count >= maxRecords){
				// Example: at 30 rows one pass deletes the oldest, the count reads 29, and the
				// save restores 30.
				removeOldest();
				count = getCount();
			}
			database.save(addressBook);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads count(*) from the first row; 0 is returned for an empty cursor or any exception.
	 */
	public int getCount()
	{
		try {
			Cursor c = database.query(SmsAccessHistory.class,
					"select count(*) from SmsAccessHistory ",new String [] {});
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

			// limit 0,1 takes only the id with the earliest accessTime, so one row goes per call;
			// errors are not caught here.
			database.execSql("delete from SmsAccessHistory where id in (select id from SmsAccessHistory order by accessTime asc limit 0,1)");
	}

	public List<SmsAccessHistory> getAll(){
		List<SmsAccessHistory> list = new ArrayList<SmsAccessHistory>();
		try {
			Cursor c = database.query(SmsAccessHistory.class,
					"select id,pkg,accessTime from SmsAccessHistory order by accessTime desc",new String [] {});
			while(c.moveToNext())
			{
					SmsAccessHistory d = new SmsAccessHistory();
					d.setId(c.getInt(0));
					d.setPkg(c.getString(1));
					d.setAccessTime(c.getLong(2));
					list.add(d);

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean deleteByPackage(String pkg)
	{
		try {
			// True reflects only that delete did not throw, not that a row was removed.
			database.delete(SmsAccessHistory.class, "pkg=?", new String [] {pkg});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
