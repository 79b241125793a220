/*
 * Checks the address-book access history cap and per-package delete through
 * AddressBookAccessHistoryManager.
 */
package com.daldato.zebra.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldato.zebra.entity.AddressBookAccessHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The history keeps its 30 newest rows before each new one, listed newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookAccessHistoryManagerTest {

	@Test
	public void addressBookHistoryDropsOldestBeyond30() {
		AddressBookAccessHistoryManager manager = new AddressBookAccessHistoryManager(RuntimeEnvironment.getApplication());
		// Forty adds with times 1 to 40 leave 30 rows, times 11 to 40, newest first; t % 2 gives
		// even times package p0 and odd times p1.
		for (int t = 1; t <= 40; t++) {
			AddressBookAccessHistory h = new AddressBookAccessHistory();
			h.setPkg("p" + t % 2);
			h.setAccessTime(t);
			manager.add(h);
		}
		List<AddressBookAccessHistory> all = manager.getAll();
		assertEquals(30, all.size());
		assertEquals(40, all.get(0).getAccessTime());
		assertEquals(11, all.get(29).getAccessTime());
		// Time 40 is even, so the newest row belongs to p0.
		assertEquals("p0", all.get(0).getPkg());

		// Times 11 to 40 hold 15 even values, so removing p0 leaves the 15 odd rows.
		assertTrue(manager.deleteByPackage("p0"));
		assertEquals(15, manager.getCount());
	}
}
