/*
 * Wraps a BaseDao from DaoFactory for DeviceCustom rows matched on packageName: saving, listing,
 * updating, deleting by package and switching isEnable. getAllByPackage builds on getAll to index
 * the rows by package name. save, getAll, deleteByPackage and setEnabled print exceptions and
 * return false or null, while update and getByPackage let exceptions reach the caller.
 */
package com.daldato.zebra.sqlite.dao;

import android.content.Context;

import com.daldato.zebra.entity.DeviceCustom;
import com.daldato.zebra.sqlite.BaseDao;
import com.daldato.zebra.sqlite.DaoFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCustomManager {
	private String tag = DeviceCustomManager.class.getName();
	BaseDao database = null;

	public DeviceCustomManager(Context context) {
		tag = this.getClass().getSimpleName();
		database = DaoFactory.getDao(context);
	}

	public boolean save(DeviceCustom custom)
	{
		try {
			database.save(custom);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	public List<DeviceCustom> getAll(){
		try {
			return database.findAll(DeviceCustom.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null, not an empty list, signals a failed read; getAllByPackage checks for it.
		return null;
	}

	public boolean deleteByPackage(String pkg)
	{
		try {
			// The result is whatever delete returns; an exception gives false.
			return database.delete(DeviceCustom.class, "packageName=?", new String[] {pkg});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Map<String, DeviceCustom> getAllByPackage(){
		Map<String, DeviceCustom> map = new HashMap<String, DeviceCustom>();
		try {
			List<DeviceCustom> list=	getAll();
			if(list!=null)
			{
				for(DeviceCustom custom:list)
				{
					// If two rows share a package name, the later one in the list replaces the
					// earlier.
					map.put(custom.getPackageName(), custom);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public void update(DeviceCustom custom){

		database.update(custom);
	}



	public DeviceCustom getByPackage(String pkg)
	{
		// pkg is handed to find as the lookup key; nothing here catches errors.
		return database.find(DeviceCustom.class, pkg);
	}

	public boolean setEnabled(String pkg, int isEnable){
		try {
			// isEnable is bound as text, so 1 becomes "1"; true only means no exception, even if
			// no row matched.
			database.execSql("update DeviceCustom set isEnable=? where packageName=?", new String[]{isEnable+"",pkg});

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
