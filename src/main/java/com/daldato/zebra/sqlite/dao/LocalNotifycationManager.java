/*
 * Stores LocalNotifycation rows through a BaseDao from DaoFactory and serves them one at a time.
 * getNextUnnotified returns a row whose isNotifyed holds the text false, and setNotified writes
 * that column as the text true or false, so a caller marks a row as sent to move on to the next
 * one. Failures are printed and give false or null.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldato.zebra.entity.LocalNotifycation;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

public class LocalNotifycationManager {
	private String tag = LocalNotifycationManager.class.getName();
	BaseDao database = null;
	public LocalNotifycationManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	public boolean deleteByNotifyId(int notifyId){
		try {
			return database.delete(LocalNotifycation.class, "notifyId=?", new String[]{notifyId+""});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void save(LocalNotifycation o){
		try {
			database.save(o);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public LocalNotifycation getNextUnnotified(){

			try {
				// Binding the string "false" matches the text setNotified stores from
				// isNotified+"", so rows set to false there are found; limit 0,1 keeps at most one
				// row.
				Cursor c = database.query(LocalNotifycation.class,"select notifyId,title,text from LocalNotifycation where isNotifyed=? limit 0,1",
						new String[]{"false"});
				// The body returns on the first row, so the loop runs at most once; only notifyId,
				// title and text are filled on the result.
				while(c.moveToNext()){

						int notifyId =c.getInt(0);
						String title = c.getString(1);
						String text = c.getString(2);

						LocalNotifycation o=new LocalNotifycation();
						o.setNotifyId(notifyId);
						o.setTitle(title);
						o.setText(text);
						c.close();
						return o;

				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		// Null means no unnotified row or a failed query.
		return null;
	}


	public boolean setNotified(int notifyId, boolean isNotified){
		try {
			database.execSql("update LocalNotifycation set isNotifyed=? where notifyId=?", new String[]{isNotified+"",notifyId+""});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
