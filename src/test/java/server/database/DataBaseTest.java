/*
 * Exercises DataBase's connection pool, its SQL execution and logging, and SqlString's prepared
 * statements against tab_player. Before each test a fresh DataBase and connection are opened, and
 * after it they are closed. Each test's Oracle URL ends in a new name, and the Oracle driver maps
 * that last part to its own in-memory database, so inserted rows never carry over between tests.
 * The logging settings are static, so the logging test resets them in a finally block.
 */
package server.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvedex.common.SqlString;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import example.PlayerExample;

public class DataBaseTest {

	/**
	 * Static because JUnit makes a new instance for each test; open increments it for every test.
	 */
	private static int count;
	private DataBase db;
	private Connection conn;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void open() throws Exception {
		db = PlayerExample.open("oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@localhost:1521:base" + (++count),
				"scott", "tiger");
		conn = db.getConnection();
	}

	@After
	public void close() {
		db.closeConnection(conn);
		db.close();
	}

	/**
	 * Collects the name column of every row, separated by spaces, and closes the result set
	 * through db; no rows gives "".
	 */
	private String names(ResultSet rs) throws SQLException {
		StringBuilder sb = new StringBuilder();
		while (rs.next()) {
			sb.append(rs.getString("name")).append(' ');
		}
		db.closeRS(rs);
		return sb.toString().trim();
	}

	@Test
	public void fullPoolGrowsAndIdleSettingsAdjust() throws Exception {
		DataBase pool = new DataBase();
		pool.init("oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@localhost:1521:pool", "scott", "tiger", 2, 2, 0);
		Connection a = pool.getConnection();
		Connection b = pool.getConnection();
		// Once two connections are out the pool is full, and a third request raises the maximum to
		// 52 instead of failing.
		assertEquals(2, pool.getNumActive());
		Connection c = pool.getConnection();
		assertEquals(52, pool.getMaxActive());
		assertTrue(pool.closeConnection(c));
		assertTrue(pool.closeConnection(b));
		assertTrue(pool.closeConnection(a));
		// Closing a null connection still reports true.
		assertTrue(pool.closeConnection(null));
		assertEquals(0, pool.getNumActive());
		// setMinIdleToMax returns 50 and raises the maximum to 550.
		assertEquals(50, pool.setMinIdleToMax());
		assertEquals(550, pool.getMaxActive());
		// the highest active count before a request was 2: 2 * 13 / 10 is under the floor of 5
		assertEquals(5, pool.adjustMinIdle());
		assertEquals(100, pool.getMaxActive());
		pool.close();
		// After close, any request for a connection must throw.
		try {
			pool.getConnection();
			fail("a closed pool gives no connection");
		} catch (Exception expected) {
		}
	}

	@Test
	public void executeAndQueryWithBoundLiterals() throws Exception {
		// A null statement gives false from executeWithException instead of an exception.
		assertFalse(db.executeWithException(conn, null));
		assertTrue(db.execute(conn, "insert into tab_player values (1, 'ann', 3, to_date('2024-01-02','yyyy-mm-dd'))"));
		assertTrue(db.execute(conn, "insert into tab_player values (2, 'bob', 7, to_date('2024-02-03','yyyy-mm-dd'))"));
		// execute returns false when the statement fails, while executeWithException rethrows the
		// SQLException.
		assertFalse(db.execute(conn, "insert into no_table values (1)"));
		try {
			db.executeWithException(conn, "insert into no_table values (1)");
			fail("executeWithException throws");
		} catch (SQLException expected) {
		}
		// unquoted, 2024-02-01 would be arithmetic; convertSql binds it as a date
		assertEquals("bob", names(db.executeQuery(conn, "select name from tab_player where created >= 2024-02-01 ")));
		assertEquals("ann", names(db.executeQuery(conn, "select name from tab_player where name <> 'bob' and lv < 5")));
		// A failing query returns null.
		assertNull(db.executeQuery(conn, "select nothing from no_table where a = 1"));
	}

	@Test
	public void otherServersTakeTheStatementAsIs() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database open between connections, and the H2
		// driver gives isUseOracle false.
		DataBase h2 = PlayerExample.open("org.h2.Driver", "jdbc:h2:mem:plain" + count + ";DB_CLOSE_DELAY=-1", "sa", "");
		Connection c = h2.getConnection();
		assertFalse(h2.isUseOracle());
		assertTrue(h2.execute(c, "insert into tab_player(name, lv) values ('cy', 4)"));
		assertEquals("cy", names(h2.executeQuery(c, "select name from tab_player where lv = 4")));
		h2.closeConnection(c);
		h2.close();
	}

	@Test
	public void preparedStatementsFromSqlString() throws Exception {
		// Inserts ids 11 to 13 (p1 to p3, lv 10 to 30, dated the 1st to the 3rd); each
		// preparedExecute returns the update count 1.
		for (int i = 1; i <= 3; i++) {
			SqlString row = new SqlString();
			row.add("id", 10 + i);
			row.add("name", "p" + i);
			row.add("lv", i * 10);
			row.addDate("created", "2024-01-0" + i);
			assertEquals(1, db.preparedExecute(row.getInsertPreparedStatement(conn, "tab_player")));
		}
		SqlString auto = new SqlString();
		auto.add("name", "seq");
		assertEquals(1, db.preparedExecute(auto.getInsertPreparedStatementAutoID(conn, "tab_player")));

		SqlString set = new SqlString();
		set.add("name", "two");
		SqlString where = new SqlString();
		where.add("id", 12, "=");
		// The where value 12 targets p2, whose name becomes two.
		assertEquals(1, db.preparedExecute(set.getUpdatePreparedStatement(conn, "tab_player", where)));
		SqlString del = new SqlString();
		del.add("name", "p3", "=");
		// Deletes p3 by name, leaving seq (1), p1 (11) and two (12) in id order.
		assertEquals(1, db.preparedExecute(del.getDeletePreparedStatement(conn, "tab_player")));

		SqlString all = new SqlString();
		all.addWhere("id > 0");
		// the sequence gave seq id 1
		assertEquals("seq p1 two", names(db.preparedQuery(all.getQueryPreparedStatement(conn, "tab_player", "name", "id"))));
		SqlString noLevel = new SqlString();
		noLevel.add("lv", (String) null);
		// A null lv matches only seq, the single row inserted without a level.
		assertEquals("seq", names(db.preparedQuery(noLevel.getQueryPreparedStatement(conn, "tab_player", "name"))));
		SqlString none = new SqlString();
		// The bounds 0 and 2 give the first two rows by id, and the bounds 2 and 3 give the second
		// and third.
		assertEquals("seq p1", names(db.preparedQuery(none.getQueryPreparedStatement(conn, "tab_player", "name", "id",
				null, 0, 2))));
		assertEquals("p1 two", names(db.preparedQuery(none.getQueryPreparedStatement(conn, "tab_player", "name",
				"id", null, 2, 3))));
	}

	@Test
	public void updateMirrorWritesARowIntoJson() throws Exception {
		SqlString s = new SqlString();
		s.add("name", "ann");
		s.add("lv", 5);
		s.addDate("created", "2024-01-02");
		s.addChange("gold", 10L);
		JSONArray row = new JSONArray("[\"old\", 0, 0, 5]");
		// The JSON object maps each column to its index in row: name overwrites slot 0, lv is
		// stored as the text "5", created as the date's milliseconds, and the change to gold adds
		// 10 to the 5 already there, giving 15.0.
		s.updateMirror(new JSONObject("{\"name\":0,\"lv\":1,\"created\":2,\"gold\":3}"), row);
		assertEquals("ann", row.get(0));
		assertEquals("5", row.get(1));
		assertEquals(server.common.Tools.getSqlDate("2024-01-02").getTime(), row.getLong(2));
		assertEquals(15.0, row.getDouble(3), 0);
	}

	@Test
	public void sqlAndConnectionLogs() throws Exception {
		File logs = new File(tmp.getRoot(), "logs");
		// With no application root set, nothing is logged and the folder is never created.
		DataBase.setAppRootPath(null);
		DataBase.setLogFolder(logs.getPath());
		DataBase.setLogOutAllSql(true);
		DataBase.setLogOutLongTimeSql(true);
		// The zero thresholds count every statement and connection as long-running, so the _0
		// files must be written too.
		DataBase.setLongTimeSqlThreshold(0);
		DataBase.setLogOutAllDbConn(true);
		DataBase.setLogOutLongTimeDbConn(true);
		DataBase.setLongTimeDbThreshold(0);
		try {
			db.closeConnection(db.getConnection());
			db.execute(conn, "delete from tab_player");
			assertFalse(logs.exists());

			// The log folder is set again after the root path, and then the same calls are
			// repeated so that they are logged.
			DataBase.setAppRootPath(tmp.getRoot().getPath() + "/");
			DataBase.setLogFolder(logs.getPath());
			db.closeConnection(db.getConnection());
			db.execute(conn, "delete from tab_player");
			db.closeRS(db.executeQuery(conn, "select * from tab_player"));
			String day = server.common.Tools.getCurrentDateStr();
			String all = new String(Files.readAllBytes(new File(logs, "sql/" + day + "_all.txt").toPath()), "UTF-8");
			assertTrue(all.contains("update SQL(delete from tab_player)"));
			assertTrue(all.contains("query SQL(select * from tab_player)"));
			assertTrue(new File(logs, "sql/" + day + "_0.txt").length() > 0);
			assertTrue(new File(logs, "db_conn/" + day + "_all.txt").length() > 0);
			assertTrue(new File(logs, "db_conn/" + day + "_0.txt").length() > 0);
		} finally {
			// Resets the static switches so that later tests write no logs.
			DataBase.setAppRootPath(null);
			DataBase.setLogOutAllSql(false);
			DataBase.setLogOutLongTimeSql(false);
			DataBase.setLogOutAllDbConn(false);
			DataBase.setLogOutLongTimeDbConn(false);
		}
	}
}
