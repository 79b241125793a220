/*
 * Checks DeviceCustomManager, which stores at most one device entry per package name and finds,
 * edits, enables and deletes entries by package. The test saves an entry for the host app's own
 * package and one for com.app, then shows that a second save for com.app is refused. It then walks
 * that entry through update, setEnabled and deleteByPackage.
 */
package com.daldato.zebra.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.zebra.entity.DeviceCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceCustomManagerTest {

	/**
	 * Every entry gets the fixed model X1, so only the package, brand string and enabled flag vary
	 * between calls.
	 */
	private static DeviceCustom device(String pkg, String pinpai, int enabled) {
		DeviceCustom d = new DeviceCustom();
		d.setPackageName(pkg);
		d.setPinpai(pinpai);
		d.setXinghao("X1");
		d.setIsEnable(enabled);
		return d;
	}

	@Test
	public void storesOnePerPackageWithTheHostEntryAsDefault() {
		Context context = RuntimeEnvironment.getApplication();
		DeviceCustomManager manager = new DeviceCustomManager(context);
		assertTrue(manager.save(device(context.getPackageName(), "华为", 1)));
		assertTrue(manager.save(device("com.app", "小米", 0)));
		// save returns false when the package already has an entry, and the earlier brand stays,
		// as the later lookup shows.
		assertFalse(manager.save(device("com.app", "OPPO", 1)));

		// An unknown package gives null rather than the host entry.
		assertNull(manager.getByPackage("com.other"));
		assertEquals("华为", manager.getByPackage(context.getPackageName()).getPinpai());
		// Keyed by package name, with one value per package.
		Map<String, DeviceCustom> all = manager.getAllByPackage();
		assertEquals(2, all.size());
		assertEquals("小米", all.get("com.app").getPinpai());
		assertEquals("X1", all.get("com.app").getXinghao());

		DeviceCustom app = manager.getByPackage("com.app");
		app.setPinpai("OPPO");
		// update writes the changed brand; setEnabled then changes only the flag, so the brand
		// from update must survive it.
		manager.update(app);
		assertTrue(manager.setEnabled("com.app", 1));
		app = manager.getByPackage("com.app");
		assertEquals("OPPO", app.getPinpai());
		assertEquals(1, app.getIsEnable());

		assertTrue(manager.deleteByPackage("com.app"));
		assertNull(manager.getByPackage("com.app"));
		// Only the host package's entry remains.
		assertEquals(1, manager.getAll().size());
	}
}
