/*
 * Each test calls open, which creates a new database through PlayerExample, installs a listener
 * that records every table name BaseActCtrl reports on save, and can seed three rows with ids 1 to
 * 3 (ann lv 3, bob lv 9, cy lv 5). Most expected values below follow from those seeds. The @After
 * method clears the static listener and closes whichever database was opened last.
 */
package com.alvedex.dbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alvedex.common.ReturnValue;
import com.alvedex.xml.AimXML;
import com.alvedex.xml.FormXML;
import com.alvedex.xml.SqlXmlBatchSchema;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import example.PlayerExample;
import example.PlayerExample.PlayerCtrl;
import server.database.DataBase;

/** BaseActCtrl and DataXmlAdapter on tab_player: Oracle through the stand-in, others through org.h2.Driver. */
public class BaseActCtrlTest {

	/**
	 * Static so that every open across all tests gets a new database name; PlayerExample.open
	 * creates the table, which would fail on a database that still exists, and DB_CLOSE_DELAY=-1
	 * keeps an H2 database alive after its connections close.
	 */
	private static int count;
	private DataBase db;
	private PlayerCtrl players;
	/**
	 * Filled by the listener; tests clear it where only later notifications should count.
	 */
	private final List<String> saved = new ArrayList<String>();

	private void open(boolean oracle, boolean seed) throws Exception {
		count++;
		db = oracle
				? PlayerExample.open("oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@localhost:1521:ctrl" + count, "scott", "tiger")
				: PlayerExample.open("org.h2.Driver", "jdbc:h2:mem:ctrl" + count + ";DB_CLOSE_DELAY=-1", "sa", "");
		players = new PlayerCtrl(db);
		BaseActCtrl.setBACListener(new BACListener() {
			public void onSave(String table) {
				saved.add(table);
			}
		});
		if (seed) {
			Connection conn = db.getConnection();
			db.executeWithException(conn, "insert into tab_player(id, name, lv) values (1, 'ann', 3)");
			db.executeWithException(conn, "insert into tab_player(id, name, lv) values (2, 'bob', 9)");
			db.executeWithException(conn, "insert into tab_player(id, name, lv) values (3, 'cy', 5)");
			db.closeConnection(conn);
		}
	}

	@After
	public void close() {
		// The listener is static, so it is removed here to keep one test's list from receiving
		// another test's notifications.
		BaseActCtrl.setBACListener(null);
		db.close();
	}

	@Test
	public void saveInsertsAndUpdatesOnBothBranches() throws Exception {
		for (boolean oracle : new boolean[] { true, false }) {
			open(oracle, false);
			FormXML form = new FormXML();
			form.add("name", "ann");
			form.add("lv", 3);
			form.addDate("created", "2024-01-02");
			assertTrue(players.save(form).success);
			form = new FormXML();
			form.add("name", "bob");
			form.addDateTime("created", "2024-01-03 10:11:12");
			assertTrue(players.save(form).success);
			form = new FormXML();
			form.setAction(FormXML.ACTION_UPDATE);
			form.setWhereClause("name = 'bob'");
			form.add("lv", 9);
			ReturnValue rv = players.save(form);
			assertEquals("修改成功", rv.info);
			// ids from the sequence on Oracle, from the column's own increment elsewhere
			assertEquals("2024-01-03 10:11:12", players.getValue("created", "id = 2 and lv = 9"));
			assertTrue(players.getValue("created", "id = 1").startsWith("2024-01-02"));
			assertEquals(Arrays.asList("tab_player", "tab_player", "tab_player"), saved);
			// An empty form is refused; below, an update with no where clause gets the
			// missing-condition message instead of changing every row.
			assertFalse(players.save(new FormXML()).success);
			form = new FormXML();
			form.setAction(FormXML.ACTION_UPDATE);
			form.add("lv", 4);
			assertEquals("缺少条件", players.save(form).info);
			// the where clause's values are bound, so an unquoted date compares as a date
			form.setWhereClause("created = 2024-01-02");
			assertTrue(players.save(form).success);
			// Only ann's row has that date, so ann becomes 4 and bob keeps 9.
			assertEquals(4, players.getIntValue("lv", "id = 1"));
			assertEquals(9, players.getIntValue("lv", "id = 2"));
			saved.clear();
			// Only the Oracle database is closed inside the loop; the H2 one from the last pass is
			// closed by the @After method.
			if (oracle) {
				close();
			}
		}
	}

	@Test
	public void deletes() throws Exception {
		open(true, true);
		ReturnValue rv = players.del("");
		assertFalse(rv.success);
		assertEquals("缺少条件", rv.info);
		// A bad column makes del report failure rather than throw.
		assertFalse(players.del("no_col = 1").success);
		assertTrue(players.del("id = 1").success);
		assertTrue(players.del(new DataXmlAdapter(db), "id = 2").success);
		assertEquals(1, players.getCount(""));
		assertEquals(3, players.getMaxValue("id", ""));
		PageContext page = mock(PageContext.class);
		ServletRequest request = mock(ServletRequest.class);
		when(page.getRequest()).thenReturn(request);
		when(request.getParameter("id")).thenReturn("3");
		// del(PageContext) takes the row id from the request's id parameter, here 3, the last
		// seeded row left.
		assertTrue(players.del(page).success);
		assertEquals(0, players.getCount(""));
		Connection conn = db.getConnection();
		db.execute(conn, "insert into tab_player(id, name) values (4, 'dee')");
		db.closeConnection(conn);
		// Cleared so the assertion below sees only the single notification from delAll.
		saved.clear();
		assertTrue(players.delAll().success);
		assertEquals(0, players.getCount(""));
		assertEquals(Arrays.asList("tab_player"), saved);
	}

	@Test
	public void singleValues() throws Exception {
		open(true, true);
		assertEquals("bob", players.getValue("name", "id = 2"));
		assertNull(players.getValue("name", "id = 7"));
		assertArrayEquals(new String[] { "ann", "3" }, players.getValues(new String[] { "name", "lv" }, "id = 1"));
		assertEquals(9, players.getIntValue("lv", "id = 2"));
		assertEquals(5.0, players.getDoubleValue("lv", "name = 'cy'"), 0);
		assertEquals(0, players.getIntValue("lv", "id = 7"));
		assertEquals(2, players.getCount("lv > 4"));
		// getFirstId returns the id of the first row in the given order: id desc gives 3, and lv
		// desc over lv > 4 gives bob's id 2.
		assertEquals(3, players.getFirstId("", "id desc"));
		assertEquals(2, players.getFirstId("lv > 4", "lv desc"));
		// Excluding bob leaves lv 3 and 5, so the max is 5; with no matching rows the result is 0.
		assertEquals(5, players.getMaxValue("lv", "id <> 2"));
		assertEquals(0, players.getMaxValue("lv", "id > 7"));
	}

	@Test
	public void lists() throws Exception {
		open(true, true);
		JSONArray list = players.getJsonList("name,lv", "lv > 4", "id");
		assertEquals(2, list.length());
		// getJsonList upper-cases its keys, unlike the lower-case keys of getJsonObjs and the page
		// lists below.
		assertEquals("cy", list.getJSONObject(1).getString("NAME"));
		// getArrList flattens the rows into one array in row order, two values per row for two
		// columns.
		assertArrayEquals(new String[] { "ann", "3", "cy", "5" }, players.getArrList("name,lv", "lv < 9", "id"));
		assertNull(players.getArrList(null, "id > 7", null));
	}

	@Test
	public void jsonObjectsAndPages() throws Exception {
		open(true, true);
		assertEquals("ann", players.getJsonObj("id = 1").getString("NAME"));
		assertNull(players.getJsonObj("id = 7"));
		JSONObject all = players.getJsonObjs("", "id");
		assertEquals(3, all.getInt("totalRecord"));
		assertEquals("cy", all.getJSONArray("list").getJSONObject(2).getString("name"));
		// Page 5 of 2-row pages is clamped to the last page: 3 rows give 2 pages, and page 2 holds
		// only cy.
		JSONObject page = players.getJsonPageList("", "id", 5, 2);
		assertEquals(2, page.getInt("rsPageNO"));
		assertEquals(2, page.getInt("rsPageTotal"));
		assertEquals(3, page.getInt("totalRecord"));
		assertEquals(1, page.getJSONArray("list").length());
		assertEquals("cy", page.getJSONArray("list").getJSONObject(0).getString("name"));
		assertNull(players.getJsonPageList("id > 7", "", 1, 2));
		// Ordered by lv, the rows over 4 are cy then bob, so page 1 of size 1 holds cy out of 2
		// pages.
		JSONObject bySql = players.getJsonPageListBySQL("select name from tab_player where lv > 4 order by lv", 1, 1);
		assertEquals("cy", bySql.getJSONArray("list").getJSONObject(0).getString("name"));
		assertEquals(2, bySql.getInt("rsPageTotal"));
		// Checked on the Oracle database, then again on a fresh H2 one.
		assertTopJson();
		close();
		open(false, true);
		assertTopJson();
	}

	private void assertTopJson() {
		JSONArray top = players.getTopJsonList("name", 2, "", "lv desc").getJSONArray("list");
		assertEquals(2, top.length());
		assertEquals("bob", top.getJSONObject(0).getString("name"));
		assertEquals("cy", top.getJSONObject(1).getString("name"));
	}

	@Test
	public void xmlRecordsets() throws Exception {
		open(true, true);
		AimXML one = players.getXMLObj("id = 2");
		// A recordset has no current line until next is called.
		assertTrue(one.next());
		assertEquals("bob", one.getRsValue("name"));
		AimXML some = players.getXMLObjs("lv > 4", "id");
		assertEquals(2, some.rsRecordTotal);
		some.moveLast();
		assertEquals("cy", some.getRsValue("name"));
		AimXML page = players.getXMLPageList("", "id", 2, 2);
		assertEquals(2, page.rsPageNO);
		assertEquals(2, page.rsPageTotal);
		assertTrue(page.next());
		assertEquals("cy", page.getRsValue("name"));
		assertFalse(page.next());
		assertNull(players.getXMLPageList("id > 7", "", 1, 2));
		close();
		open(false, true);
		AimXML top = players.getTopList(1, "", "lv desc");
		assertEquals(1, top.getLineCount());
		assertTrue(top.next());
		assertEquals("bob", top.getRsValue("name"));
	}

	@Test
	public void columnsAndDirectUpdates() throws Exception {
		open(true, true);
		// The list from getRsColumns ends with an extra newrow entry after the selected columns.
		assertEquals("[\"name\",\"lv\",\"newrow\"]", players.getRsColumns("select name, lv from tab_player").toString());
		assertEquals(1, players.update("lv = lv + 1", "id = 1"));
		assertEquals(4, players.getIntValue("lv", "id = 1"));
		assertEquals(Arrays.asList("tab_player"), saved);
		// An empty set clause makes update return 0.
		assertEquals(0, players.update("", "id = 1"));
	}

	@Test
	public void adapterQueriesAndUpdates() throws Exception {
		open(true, true);
		DataXmlAdapter adapter = new DataXmlAdapter(db);
		assertEquals("<eMSG><RetResultSet><Line><NAME>ann</NAME></Line><Line><NAME>cy</NAME></Line></RetResultSet></eMSG>",
				adapter.Query("select name from tab_player where lv < 9 order by id"));
		String page = adapter.QueryPage("select name from tab_player order by id", 2, 2);
		assertTrue(page, page.startsWith("<eMSG><table LinesOfPage=\"2\" PageNO=\"2\" TotalPage=\"2\" TotalRecord=\"3\"><Line><name"));
		assertTrue(page, page.contains(">cy</name>"));
		assertEquals("", adapter.QueryPage("select name from tab_player where id > 7", 1, 2));
		assertEquals(1, adapter.UpdateBySQL("update tab_player set lv = 1 where id = 1"));
		// A failing statement gives 0 rather than throwing.
		assertEquals(0, adapter.UpdateBySQL("update no_table set lv = 1"));
		assertEquals(1, players.getIntValue("lv", "id = 1"));
	}

	@Test
	public void batchUpdatesAllOrNone() throws Exception {
		open(true, true);
		DataXmlAdapter adapter = new DataXmlAdapter(db);
		SqlXmlBatchSchema batch = new SqlXmlBatchSchema();
		batch.setBatchSQL("update tab_player set lv = 20 where id = 1");
		batch.setBatchSQL("delete from tab_player where id = 2");
		assertTrue(adapter.BatchUpdateByXML(batch.getXML("/")));
		assertEquals(20, players.getIntValue("lv", "id = 1"));
		assertEquals(2, players.getCount(""));
		batch = new SqlXmlBatchSchema();
		batch.setBatchSQL("update tab_player set lv = 30");
		batch.setBatchSQL("update no_table set lv = 1");
		// The second statement fails, so the whole batch is undone and lv stays 20 instead of 30.
		assertFalse(adapter.BatchUpdateByXML(batch));
		assertEquals(20, players.getIntValue("lv", "id = 1"));
		assertFalse(adapter.BatchUpdateByXML(new SqlXmlBatchSchema()));
		DataBase closed = new DataBase();
		closed.init("org.h2.Driver", "jdbc:h2:mem:closed", "sa", "", 1, 1, 0);
		closed.close();
		// A pool that is closed before use makes UpdateBySQL return -1.
		assertEquals(-1, new DataXmlAdapter(closed).UpdateBySQL("update tab_player set lv = 1"));
	}
}
