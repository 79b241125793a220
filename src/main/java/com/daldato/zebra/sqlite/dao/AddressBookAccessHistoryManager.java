/*
 * Manages a capped log of AddressBookAccessHistory rows through a BaseDao taken from DaoFactory in
 * the constructor. add alternates getCount and removeOldest until the count drops below
 * maxRecords, then saves. getAll reads rows back newest first by accessTime, and deleteByPackage
 * drops every row for one pkg. Errors are printed and turned into a fallback result rather than
 * thrown, except in removeOldest, whose exceptions reach the caller.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldato.zebra.entity.AddressBookAccessHistory;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAccessHistoryManager {
	private String tag = AddressBookAccessHistoryManager.class.getName();
	BaseDao database = null;
	final int maxRecords = 30;
	public AddressBookAccessHistoryManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	/**
	 * Oldest rows are removed one at a time until the count is under 30, and then the new row is
	 * saved.
	 */
	public void add(AddressBookAccessHistory addressBook)
	{
		try {
			// If getCount fails it reports 0, so the loop is skipped and the row is saved without
			// trimming.
			int count = getCount();
			// Example: with 31 rows, two passes delete the two oldest, the count reads 29, and the
			// save brings the table to 30.
			while(count >= maxRecords){
				removeOldest();
				count = getCount();
			}
			database.save(addressBook);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the single count(*) value from the first cursor row; returns 0 when the cursor has no
	 * row or the query throws, so 0 does not tell an empty table from a failure.
	 */
	public int getCount()
	{
		try {
			Cursor c = database.query(AddressBookAccessHistory.class,
					"select count(*) from AddressBookAccessHistory ",new String [] {});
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

			// The subquery picks the one id with the smallest accessTime (limit 0,1 means offset
			// 0, one row), so each call deletes one row and an empty table is left alone. Nothing
			// is caught here, so a failure goes to the caller, and add catches it.
			database.execSql("delete from AddressBookAccessHistory where id in (select id from AddressBookAccessHistory order by accessTime asc limit 0,1)");
	}

	public List<AddressBookAccessHistory> getAll(){
		List<AddressBookAccessHistory> list = new ArrayList<AddressBookAccessHistory>();
		try {
			Cursor c = database.query(AddressBookAccessHistory.class,
					"select id,pkg,accessTime from AddressBookAccessHistory order by accessTime desc",new String [] {});
			while(c.moveToNext())
			{
					AddressBookAccessHistory d = new AddressBookAccessHistory();
					d.setId(c.getInt(0));
					d.setPkg(c.getString(1));
					d.setAccessTime(c.getLong(2));
					list.add(d);

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is never null; it holds whatever rows were read before any failure.
		return list;
	}

	public boolean deleteByPackage(String pkg)
	{
		try {
			database.delete(AddressBookAccessHistory.class, "pkg=?", new String [] {pkg});
			// True means delete did not throw; it says nothing about how many rows matched.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
