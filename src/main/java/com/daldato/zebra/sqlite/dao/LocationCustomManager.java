/*
 * Reads and writes per-package LocationCustom rows through a BaseDao from DaoFactory, with rows
 * matched by packageName. getAll loads a short projection of every row, getByPackage loads one row
 * with all its columns, and the update methods rewrite all fields, only wifi and cell, or only
 * isEnabel. Each method catches its exceptions, prints them and returns false or null, while
 * getAll returns whatever rows it read.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;
import android.database.Cursor;

import com.daldato.zebra.entity.LocationCustom;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class LocationCustomManager {
	private String tag = LocationCustomManager.class.getName();
	BaseDao database = null;
	public LocationCustomManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	public boolean deleteByPackage(String pkg){
		try {
			// The result comes from delete. Exceptions give false.
			return database.delete(LocationCustom.class, "packageName=?", new String[]{pkg});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void save(LocationCustom o){
		try {
			database.save(o);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public List<LocationCustom> getAll(){
		List<LocationCustom> list = new ArrayList<LocationCustom>();
		try {
			// Only packageName, lon, lat, cell, wifi, poi and isEnabel are read, so address, city,
			// img and discript stay unset on these objects; getByPackage gives a full row.
			Cursor c = database.query(LocationCustom.class,"select packageName,lon,lat,cell,wifi,poi,isEnabel from LocationCustom",
					new String[]{});
			while(c.moveToNext()){

					String pkg = c.getString(0);
					double lon = c.getDouble(1);
					double lat = c.getDouble(2);
					String cell = c.getString(3);
					String wifi = c.getString(4);
					String poi = c.getString(5);
					int isEnabel = c.getInt(6);
					LocationCustom l=new LocationCustom();
					l.setPackageName(pkg);
					l.setLon(lon);
					l.setLat(lat);
					l.setCell(cell);
					l.setWifi(wifi);
					l.setPoi(poi);

					l.setIsEnabel(isEnabel);
					list.add(l);

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Never null; empty when there are no rows or the query fails early.
		return list;
	}

	public LocationCustom getByPackage(String pkg){
		try {
			// The selected column order fixes the indexes read below, from 0 packageName to 10
			// isEnabel.
			Cursor c = database.query(LocationCustom.class,"select packageName,lon,lat,cell,wifi,poi,address,city,img,discript,isEnabel from LocationCustom where packageName=?",
					new String[]{pkg});
			// Returns on the first match, so if several rows share pkg only the first is used.
			while(c.moveToNext()){

					String pkg1 = c.getString(0);
					double lon = c.getDouble(1);
					double lat = c.getDouble(2);
					String cell = c.getString(3);
					String wifi = c.getString(4);
					String poi = c.getString(5);
					String address = c.getString(6);
					String city = c.getString(7);
					String img = c.getString(8);
					String discript = c.getString(9);
					int isEnabel = c.getInt(10);
					LocationCustom l=new LocationCustom();
					l.setPackageName(pkg1);
					l.setLon(lon);
					l.setLat(lat);
					l.setCell(cell);
					l.setWifi(wifi);
					l.setPoi(poi);
					l.setAddress(address);
					l.setCity(city);
					l.setImg(img);
					l.setDiscript(discript);
					l.setIsEnabel(isEnabel);
					c.close();
					return l;

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null means no row for pkg or a failed query.
		return null;
	}

	public boolean update(String pkg, LocationCustom l){
		try {
			// Placeholders bind in order, with wifi before cell to match the SQL; numbers become
			// text by concatenation, so lon 12.5 is bound as "12.5" and isEnabel 1 as "1".
			database.execSql("update LocationCustom set lon=?,lat=?,wifi=?,cell=?,poi=?,address=?,city=?,img=?,discript=?,isEnabel=? where packageName=?",
					new String[] {l.getLon()+"",l.getLat()+"",l.getWifi(),l.getCell(),l.getPoi(),l.getAddress(),l.getCity(),l.getImg(),l.getDiscript(),l.getIsEnabel()+"",pkg});
			// True only means no exception; a pkg with no row still returns true.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean updateWifiAndCell(String pkg,String wifi, String cell){
		try {
			// Arguments follow the SQL order: wifi, cell, then the package key.
			database.execSql("update LocationCustom set wifi=?,cell=? where packageName=?", new String[]{wifi,cell,pkg});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean setEnabled(String pkg, int isEnable){
		try {
			// isEnable is bound as text, e.g. 0 becomes "0"; the result is true whenever no
			// exception occurs.
			database.execSql("update LocationCustom set isEnabel=? where packageName=?", new String[]{isEnable+"",pkg});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
