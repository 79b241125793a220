/*
 * Checks the SMS access history cap and per-package delete through SmsAccessHistoryManager.
 */
package com.daldato.zebra.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldato.zebra.entity.SmsAccessHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The history keeps its 30 newest rows before each new one, listed newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAccessHistoryManagerTest {

	@Test
	public void smsHistoryDropsOldestBeyond30() {
		SmsAccessHistoryManager manager = new SmsAccessHistoryManager(RuntimeEnvironment.getApplication());
		// Adding times 1 to 40 leaves the 30 newest, times 40 down to 11; t % 2 gives p0 to even
		// times and p1 to odd times.
		for (int t = 1; t <= 40; t++) {
			SmsAccessHistory h = new SmsAccessHistory();
			h.setPkg("p" + t % 2);
			h.setAccessTime(t);
			manager.add(h);
		}
		List<SmsAccessHistory> all = manager.getAll();
		assertEquals(30, all.size());
		assertEquals(40, all.get(0).getAccessTime());
		assertEquals(11, all.get(29).getAccessTime());
		// The top row, time 40, is even and so belongs to p0.
		assertEquals("p0", all.get(0).getPkg());

		// Fifteen of the kept times are even, so deleting p0 leaves 15 rows.
		assertTrue(manager.deleteByPackage("p0"));
		assertEquals(15, manager.getCount());
	}
}
