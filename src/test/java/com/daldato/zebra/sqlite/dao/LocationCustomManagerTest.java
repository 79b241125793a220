/*
 * Checks LocationCustomManager, which keeps one location entry per package name, holding POI,
 * coordinates, city, image, Wi-Fi and cell values and an enabled flag. Entries are saved for the
 * host package and for com.app. The com.app entry is then changed through three separate writes,
 * update, updateWifiAndCell and setEnabled. A single read afterwards shows that none of those
 * writes overwrites the others.
 */
package com.daldato.zebra.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.zebra.entity.LocationCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationCustomManagerTest {

	/**
	 * Coordinates and city are fixed, so only package, POI and flag differ between entries; the
	 * setter is named setIsEnabel and used as it stands.
	 */
	private static LocationCustom custom(String pkg, String poi, int enabled) {
		LocationCustom l = new LocationCustom();
		l.setPackageName(pkg);
		l.setPoi(poi);
		l.setLon(116.4);
		l.setLat(39.9);
		l.setCity("北京");
		l.setIsEnabel(enabled);
		return l;
	}

	@Test
	public void storesPerPackageWithTheHostEntryAsDefault() {
		Context context = RuntimeEnvironment.getApplication();
		LocationCustomManager manager = new LocationCustomManager(context);
		manager.save(custom(context.getPackageName(), "default", 1));
		manager.save(custom("com.app", "app", 0));

		assertNull(manager.getByPackage("com.other"));
		assertEquals("default", manager.getByPackage(context.getPackageName()).getPoi());
		LocationCustom app = manager.getByPackage("com.app");
		assertEquals("北京", app.getCity());
		assertEquals(116.4, app.getLon(), 0);
		// The flag is stored as given, so 0 is kept and not turned into enabled.
		assertEquals(0, app.getIsEnabel());
		assertEquals(2, manager.getAll().size());

		app.setPoi("moved");
		app.setImg("img");
		// update takes the package apart from the object and writes the changed POI and image.
		manager.update("com.app", app);
		// Wi-Fi and cell are written by their own method; the read below shows that this write and
		// update leave each other's fields alone.
		manager.updateWifiAndCell("com.app", "wifi", "cell");
		manager.setEnabled("com.app", 1);
		app = manager.getByPackage("com.app");
		assertEquals("moved", app.getPoi());
		assertEquals("img", app.getImg());
		assertEquals("wifi", app.getWifi());
		assertEquals("cell", app.getCell());
		assertEquals(1, app.getIsEnabel());

		assertTrue(manager.deleteByPackage("com.app"));
		// delete reports whether a row was removed, so the second call finds nothing and returns
		// false.
		assertFalse(manager.deleteByPackage("com.app"));
		assertNull(manager.getByPackage("com.app"));
	}
}
