/*
 * Keeps a capped history of LocationHistory rows, identified by their address and poi pair,
 * through a BaseDao from DaoFactory. add trims with getCount and removeOldest before each save,
 * and removeOldest finds the row with the oldest updateTime, then deletes by that row's address
 * and poi. getAll returns rows newest first by updateTime, and the update and delete methods
 * target one address and poi pair. Errors are printed and mapped to false, 0 or an empty list,
 * except in removeOldest.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldato.zebra.entity.LocationHistory;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class LocationHistoryManager {
	private String tag = LocationHistoryManager.class.getName();
	BaseDao database = null;
	/**
	 * This history keeps up to 50 rows after a save, unlike the 30 kept by the access histories.
	 */
	final int maxRecords = 50;
	public LocationHistoryManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	public void add(LocationHistory location)
	{
		try {
			// A failed count reads as 0 and skips trimming.
			int count = getCount();
			// The loop stops once the count is under 50. The new row is saved after that, keeping 50.
			while(count >= maxRecords){
				// If each pass deletes one row, 52 rows take three passes down to 49 before the
				// save.
				removeOldest();
				count = getCount();
			}
			database.save(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the count from the first cursor row; 0 covers both an empty table and a failed
	 * query.
	 */
	public int getCount()
	{
		try {
			Cursor c = database.query(LocationHistory.class,
					"select count(*) from LocationHistory ",new String [] {});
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
		// Only address and poi of the oldest row by updateTime are fetched, since the delete below
		// is keyed on that pair.
		Cursor c = database.query(LocationHistory.class,"select address,poi from LocationHistory order by updateTime asc limit 0,1", new String[]{});
		if(c.moveToNext()){
			// Every row sharing that address and poi is deleted, so one call can remove more than
			// one row; with an empty table nothing happens.
			database.delete(LocationHistory.class, "address=? and poi=?",new String[]{c.getString(0),c.getString(1)});
		}
		c.close();
	}

	public List<LocationHistory> getAll(){
		List<LocationHistory> list = new ArrayList<LocationHistory>();
		try {
			Cursor c = database.query(LocationHistory.class,
					"select address,lon,lat,cell,wifi,poi,city,beizhu from LocationHistory order by updateTime desc",new String [] {});
			while(c.moveToNext())
			{
					String address=c.getString(0);
					double lon = c.getDouble(1);
					double lat = c.getDouble(2);
					String cell = c.getString(3);
					String wifi = c.getString(4);
					String poi = c.getString(5);
					String city = c.getString(6);
					String beizhu = c.getString(7);
					LocationHistory h = new LocationHistory();
					h.setAddress(address);
					h.setLon(lon);
					h.setLat(lat);
					h.setCell(cell);
					h.setWifi(wifi);
					h.setPoi(poi);
					h.setCity(city);
					h.setBeizhu(beizhu);
					list.add(h);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parameters arrive as poi then address but are bound as address then poi to match the SQL, so
	 * callers must pass them in the declared order.
	 */
	public boolean deleteByAddressAndPoi(String poi, String address)
	{
		try {
			database.delete(LocationHistory.class, "address=? and poi=?", new String [] {address,poi});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same poi-then-address parameter order as deleteByAddressAndPoi; the bound array follows the
	 * SQL order wifi, cell, address, poi.
	 */
	public boolean updateWifiAndCell(String poi, String address, String wifi, String cell){
		try {
			database.execSql("update LocationHistory set wifi=?,cell=? where address=? and poi=?", new String[]{wifi,cell,address,poi});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean updateRemark(String poi, String address, String remark){
		try {
			// The remark is stored in the beizhu column; true only means no exception, even if no
			// pair matched.
			database.execSql("update LocationHistory set beizhu=? where address=? and poi=?", new String[]{remark,address,poi});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
