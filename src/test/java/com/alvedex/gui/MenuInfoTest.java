/*
 * Checks MenuInfo and MenuBar bookkeeping: adding the same bar twice leaves the count at two, null
 * bars and items are refused, and out-of-range lookups give null. getMenuBar(-1) returns the last
 * bar added, and an item added through MenuInfo goes to that last bar.
 */
package com.alvedex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuInfoTest {

	@Test
	public void barsAndItems() {
		MenuInfo menu = new MenuInfo();
		MenuBar file = new MenuBar("File", "files");
		MenuBar help = new MenuBar("Help", "help");
		assertTrue(menu.addMenuBar(file));
		assertTrue(menu.addMenuBar(help));
		assertTrue(menu.addMenuBar(file));
		assertFalse(menu.addMenuBar(null));
		assertEquals(2, menu.getNumMenuBar());
		assertSame(help, menu.getMenuBar(-1));
		assertSame(file, menu.getMenuBar(0));
		assertNull(menu.getMenuBar(2));

		MenuItem about = new MenuItem("About", "about", "a.gif", "about.jsp");
		assertTrue(menu.addMenuItem(about));
		assertFalse(menu.addMenuItem(null));
		assertFalse(file.addMenuItem(null));
		assertEquals(0, file.getNumMenuItem());
		assertEquals(1, help.getNumMenuItem());
		assertSame(about, help.getMenuItem(0));
		assertNull(help.getMenuItem(1));
	}
}
