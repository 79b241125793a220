/*
 * Exercises the DAO by saving a plain class whose fields cover every supported column type and
 * reading it back by primary key. Row is the mapped entity: save fills its @PrimaryKey long, and
 * find, update and delete use that key. The List field shows that a field type with no column does
 * not stop the save. The DAO comes from DaoFactory, which returns the same instance for the same
 * application.
 */
package com.daldato.zebra.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldato.zebra.sqlite.annotation.PrimaryKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

	public static class Row {
		/**
		 * Left at 0 before save; save writes the generated key back into this field.
		 */
		@PrimaryKey
		private long id;
		private String text;
		private int i;
		private short s;
		private float f;
		private double d;
		private char c;
		private boolean b;
		private byte[] bytes;
		private Date date;
		/**
		 * No column type fits a List, yet save and find still succeed with it present.
		 */
		private List<String> notMapped;
	}

	private final BaseDao dao = DaoFactory.getDao(RuntimeEnvironment.getApplication());

	@Test
	public void everyColumnTypeRoundTrips() {
		assertSame(dao, DaoFactory.getDao(RuntimeEnvironment.getApplication()));
		Row row = new Row();
		row.text = "文本";
		row.i = -7;
		// 300 is outside the byte range, so a short column narrowed to a byte would fail here.
		row.s = 300;
		row.f = 1.5f;
		// A tiny double compared with a tolerance of 0 shows it is not stored as a float.
		row.d = 1e-7;
		row.c = 'x';
		row.b = true;
		// The zero byte in the middle shows a blob is not cut short at a 0.
		row.bytes = new byte[] { 1, 0, 2 };
		row.date = new Date(1500000000000L);
		dao.save(row);

		Row back = dao.find(Row.class, row.id);
		assertEquals("文本", back.text);
		assertEquals(-7, back.i);
		assertEquals(300, back.s);
		assertEquals(1.5f, back.f, 0);
		assertEquals(1e-7, back.d, 0);
		assertEquals('x', back.c);
		assertTrue(back.b);
		assertArrayEquals(new byte[] { 1, 0, 2 }, back.bytes);
		assertEquals(row.date, back.date);

		// An untouched Row: null text reads back as an empty string, while a null Date stays null
		// and false stays false.
		Row empty = new Row();
		dao.save(empty);
		back = dao.find(Row.class, empty.id);
		assertEquals("", back.text);
		assertNull(back.date);
		assertFalse(back.b);
	}

	@Test
	public void primaryKeyIsFilledAndDrivesFindUpdateAndRemove() {
		Row first = new Row();
		Row second = new Row();
		dao.save(first);
		dao.save(second);
		assertTrue(first.id > 0);
		// Keys are handed out in order, one apart.
		assertEquals(first.id + 1, second.id);

		second.text = "changed";
		dao.update(second);
		assertEquals("changed", dao.find(Row.class, second.id).text);
		assertEquals("", dao.find(Row.class, first.id).text);
		// A key past the last saved row gives null rather than an exception.
		assertNull(dao.find(Row.class, second.id + 1));

		assertTrue(dao.delete(Row.class, "id=?", new String[] { first.id + "" }));
		// delete reports whether any row matched, so a second delete of the same id returns false.
		assertFalse(dao.delete(Row.class, "id=?", new String[] { first.id + "" }));
		assertEquals(1, dao.findAll(Row.class).size());
	}
}
