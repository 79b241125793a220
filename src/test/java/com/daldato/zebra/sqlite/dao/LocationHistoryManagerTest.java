/*
 * Checks LocationHistoryManager. It keeps the 50 newest location records, listed newest first, and
 * it finds a record by its POI together with its address to set a remark, set Wi-Fi and cell
 * values, or delete it.
 */
package com.daldato.zebra.sqlite.dao;

import static org.junit.Assert.assertEquals;

import com.daldato.zebra.entity.LocationHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryManagerTest {

	@Test
	public void keeps50NewestAndEditsByAddressAndPoi() {
		LocationHistoryManager manager = new LocationHistoryManager(RuntimeEnvironment.getApplication());
		// Times 1 to 55 with lon t + 0.25 and lat -t; after the cap, times 6 to 55 remain, so
		// index 0 is poi55 and index 49 is address6.
		for (int t = 1; t <= 55; t++) {
			LocationHistory h = new LocationHistory();
			h.setAddress("address" + t);
			h.setPoi("poi" + t);
			h.setLon(t + 0.25);
			h.setLat(-t);
			h.setUpdateTime(t);
			manager.add(h);
		}
		List<LocationHistory> all = manager.getAll();
		assertEquals(50, all.size());
		assertEquals("poi55", all.get(0).getPoi());
		assertEquals(55.25, all.get(0).getLon(), 0);
		// A negative latitude and a fractional longitude read back exactly, with no rounding and
		// no lost sign.
		assertEquals(-55, all.get(0).getLat(), 0);
		assertEquals("address6", all.get(49).getAddress());

		// The POI comes first and the address second; a record is matched only on both.
		manager.updateRemark("poi55", "address55", "家");
		manager.updateWifiAndCell("poi55", "address55", "wifi", "cell");
		LocationHistory newest = manager.getAll().get(0);
		assertEquals("家", newest.getBeizhu());
		assertEquals("wifi", newest.getWifi());
		assertEquals("cell", newest.getCell());

		// Removing the newest record leaves 49, and poi54 moves to the front.
		manager.deleteByAddressAndPoi("poi55", "address55");
		assertEquals(49, manager.getCount());
		assertEquals("poi54", manager.getAll().get(0).getPoi());
	}
}
