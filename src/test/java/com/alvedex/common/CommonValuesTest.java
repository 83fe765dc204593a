/*
 * Pins the value holders in this package to their visible results: ArrBuffer's null handling and
 * typed arrays, the name and value lookups of OrderColumn and WhereColumn, SelectIntValue's match
 * and text, and how ReturnValue's data type follows the last value set. Each test builds its own
 * objects, so no state is shared.
 */
package com.alvedex.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonValuesTest {

	@Test
	public void arrBufferTypedArraysAndCounts() {
		ArrBuffer strings = new ArrBuffer();
		// An empty buffer gives null, not an empty array.
		assertNull(strings.getStrArr());
		strings.add("a");
		// add(String) skips null, so the size is 2 after three adds, whereas add(Object) below
		// counts a null.
		strings.add((String) null);
		strings.add("b");
		assertEquals(2, strings.size());
		assertArrayEquals(new String[] { "a", "b" }, strings.getStrArr());
		assertTrue(strings.contains("b"));
		assertFalse(strings.contains("c"));
		strings.add((Object) null);
		assertEquals(3, strings.size());
		strings.clear();
		assertEquals(0, strings.size());
		assertNull(strings.getObjArr());

		ArrBuffer ints = new ArrBuffer();
		ints.add(3);
		ints.add(-7);
		assertArrayEquals(new int[] { 3, -7 }, ints.getIntArr());
		ArrBuffer longs = new ArrBuffer();
		// A value above the int range shows the long overload keeps all 64 bits.
		longs.add(5000000000L);
		assertArrayEquals(new long[] { 5000000000L }, longs.getLongArr());
		assertEquals(1, longs.getObjArr().length);
	}

	@Test
	public void columnLookups() {
		OrderColumn order = new OrderColumn();
		// Lookups on an empty or unmatched list give "" rather than null, while the column arrays
		// stay null until something is added.
		assertEquals("", order.getNameByValue("lv"));
		assertNull(order.getOrderColumns());
		order.add("Level", "lv");
		order.add("Name", "name");
		assertEquals("Name", order.getNameByValue("name"));
		assertEquals("lv", order.getValueByName("Level"));
		assertEquals("", order.getValueByName("Gold"));
		assertEquals(2, order.getOrderColumns().length);

		WhereColumn where = new WhereColumn();
		assertNull(where.getWhereColumns());
		where.add("Level", "lv", new String[] { "=", ">" });
		assertEquals("lv", where.getWhereColumns()[0].strFieldName);
	}

	@Test
	public void selectAndReturnValues() {
		SelectIntValue yes = new SelectIntValue(1, "Yes");
		assertTrue(yes.isSelected(1));
		assertFalse(yes.isSelected(0));
		assertEquals("Yes=1", yes.toString());

		ReturnValue rv = new ReturnValue(true, new byte[] { 1, 2 });
		assertEquals(ReturnValue.TYPE_BINARY, rv.getDataType());
		// Setting a string switches the type to TYPE_STR, yet the earlier binary data is still
		// returned.
		rv.setValue(false, "failed");
		assertEquals(ReturnValue.TYPE_STR, rv.getDataType());
		assertEquals("failed", rv.getInfo());
		assertArrayEquals(new byte[] { 1, 2 }, rv.getBinaryData());
		rv.setValue(true, new byte[] { 3 });
		assertEquals(ReturnValue.TYPE_BINARY, rv.getDataType());
		assertTrue(rv.getSuccess());
	}
}
