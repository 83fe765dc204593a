/*
 * Wraps a DBCP BasicDataSource built by init, hands out pooled connections and runs SQL on them,
 * timing each call and optionally appending the timings to dated log files. getConnection raises
 * the pool limits in steps when all active slots are taken, and refuses when it is full and the
 * limit is already 550 or more. adjustMinIdle later lowers the limits toward the recorded peak.
 * Queries passed as plain text are not sent as written: convertSql swaps literal comparison values
 * for '?' marks and collects them in a SqlString, which then sets them on a MyPreparedStatement
 * before it runs. Logging switches, thresholds, the log folder and both connection locks are
 * static, so all instances share them.
 */
package server.database;

import com.alvedex.common.SqlString;
import com.alvedex.common.ToolFunc;
import com.alvedex.dbc.MyPreparedStatement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.dbcp.BasicDataSource;

import server.common.Sortable;
import server.common.Tools;

public class DataBase {

	/**
	 * Null until init runs and again after close.
	 */
	private BasicDataSource database;
	private boolean useOracle;// 是否是oracle类型数据库
	private boolean debug;// 是否调试输出
	/**
	 * While this is null, the four file-log writers return without writing, even if setLogFolder
	 * was called.
	 */
	private static String appRootPath;// 服务器项目根路径
	private static boolean logout_all_sql = false;// 是否记录所有sql日志
	private static boolean logout_longtime_sql = false;// 是否记录耗时sql日志
	private static int logout_longtime_sql_threshold = 50;// 耗时sql时间阈值
	private static boolean logout_all_db_conn = false;// 是否记录所有数据库连接信息
	private static boolean logout_longtime_db_conn = false;// 是否记录耗时数据库连接信息
	private static int logout_longtime_db_threshold = 50;// 耗时数据库连接信息阈值
	/**
	 * Both locks are static, so every DataBase instance in the process shares them and borrows or
	 * closes one connection at a time.
	 */
	private static byte[] lock_conn_close = new byte[0];// 断开连接锁
	private static byte[] lock_conn_open = new byte[0];// 连接数据库锁

	private String username; // 连接时的用户名
	private String datalink; // 数据库连接
	private String dbURL; // 数据库连接地址

	/**
	 * Null until setAppRootPath or setLogFolder sets it; it always ends with '/' once set by
	 * either.
	 */
	private static String logfolder;

	/**
	 * 获取基础数据源
	 * 
	 * @return
	 */
	public BasicDataSource getBasicDataSource() {
		return database;
	}

	/**
	 * 设置服务器项目根路径（appRootPath）
	 * 
	 * @param path
	 */
	public static void setAppRootPath(String path) {
		appRootPath = path;
		// This overwrites any folder given earlier, so setLogFolder must be called after this
		// method to take effect.
		logfolder = appRootPath + "WEB-INF/logs/";
	}

	/**
	 * 设置日志路径
	 * 
	 * @param path
	 */
	public static void setLogFolder(String path) {
		if (path == null || path.equals("")) {
			return;
		}
		// Null or empty input keeps the current folder; a missing trailing slash is added, so
		// "logs" becomes "logs/".
		logfolder = path;
		if (!logfolder.endsWith("/")) {
			logfolder += "/";
		}
	}

	/**
	 * 设置是否记录所有数据库连接信息
	 * 
	 * @param use
	 */
	public static void setLogOutAllDbConn(boolean use) {
		logout_all_db_conn = use;
	}

	/**
	 * 设置是否记录所有sql日志
	 * 
	 * @param use
	 */
	public static void setLogOutAllSql(boolean use) {
		logout_all_sql = use;
	}

	/**
	 * 设置是否记录耗时数据库连接信息
	 * 
	 * @param use
	 */
	public static void setLogOutLongTimeDbConn(boolean use) {
		logout_longtime_db_conn = use;
	}

	/**
	 * 设置是否记录耗时sql日志
	 * 
	 * @param use
	 */
	public static void setLogOutLongTimeSql(boolean use) {
		logout_longtime_sql = use;
	}

	/**
	 * 设置耗时数据库时间阈值
	 * 
	 * @param thresholdTime
	 */
	public static void setLongTimeDbThreshold(int thresholdTime) {
		logout_longtime_db_threshold = thresholdTime;
	}

	/**
	 * 设置耗时sql时间阈值
	 * 
	 * @param thresholdTime
	 */
	public static void setLongTimeSqlThreshold(int thresholdTime) {
		logout_longtime_sql_threshold = thresholdTime;
	}
	
	/**
	 * 设置是否输出调试信息
	 * 
	 * @param use
	 */
	public void setUseDebug(boolean use) {
		debug = use;
	}

	/**
	 * 关闭Datasource
	 */
	public void close() {
		try {
			// Releases the pool and drops the reference; getConnection then fails and reports
			// database==null until init builds a new pool.
			if (!database.isClosed()) {
				database.close();
				database = null;
				System.out.println("关闭数据库database.close()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭结果集
	 * 
	 * @param rs
	 */
	public void closeRS(ResultSet rs) {
		Statement stmt = null;
		if(rs != null) {
			try {
				// The statement is read from the result set before the set is closed; both closes
				// swallow their errors.
				stmt = rs.getStatement();
				rs.close();
			} catch(Exception ex) {}
		}
		if(stmt != null) {
			try {
				stmt.close();
			} catch(Exception ex) {}
		}
	}
	
	/**
	 * 关闭连接
	 */
	public boolean closeConnection(Connection conn) {
		synchronized (lock_conn_close) { // 同步关闭连接
			try {
				// A null or already closed connection counts as success; false comes only from an
				// exception in isClosed or close.
				if (conn != null && !conn.isClosed()) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * 记录数据库连接日志
	 * @param t1
	 * @param t2
	 */
	private void connLog(long t1, long t2) {
		// Both checks are independent, so a slow borrow can be written to the _all file and to the
		// threshold file.
		if (logout_all_db_conn) {
			logAllDbConn("get db connection used time " + (t2 - t1) + "ms");
		}
		if (logout_longtime_db_conn) {
			if (t2 - t1 >= logout_longtime_db_threshold) {
				logLongTimeDbConn("get db connection used time " + (t2 - t1) + "ms");
			}
		}
	}
	
	/**
	 * 执行SQL语句
	 * 
	 * @param conn 数据库连接
	 * @param sql SQL语句
	 * @return 执行语句是否成功
	 */
	public boolean execute(Connection conn, String sql) {
		try {
			// Returns false both for a null sql and for any exception, so callers cannot tell the
			// two apart.
			return executeWithException(conn, sql);
		} catch (Exception ex) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "异常execute,SQL=" + sql);
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 执行PrepareStatement SQL语句
	 * 
	 * @param stmt
	 * @return 执行结果
	 */
	public int preparedExecute(MyPreparedStatement stmt) throws SQLException {
		try {
			if (debug) {
				if (stmt instanceof MyPreparedStatement) {
					System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL	+ "执行preparedExecute,SQL=" + stmt.getSql());
					System.out.println(stmt.columnSb);
				} else {
					System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL	+ "执行preparedExecute");
				}
			}
			long t1 = System.currentTimeMillis();
			String sql = stmt.getSql();
			// Only the execute call is timed; the statement is closed in the finally below on
			// success and failure alike, so the caller must not reuse it.
			int result = stmt.execute();
			long t2 = System.currentTimeMillis();
			prepareExecuteLog(t1, t2, sql);
			return result;
		} catch (SQLException ex) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "异常preparedExecute,SQL=" + stmt.getSql());
			if (stmt instanceof MyPreparedStatement) {
				System.out.println(stmt.columnSb);
			}
			throw ex;
		}finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 执行PrepareStatement SQL查询语句
	 * 
	 * @param stmt
	 * @return 查询结果集
	 */
	public ResultSet preparedQuery(MyPreparedStatement stmt) throws SQLException {
		ResultSet rs = null;
		try {
			if (debug) {
				if (stmt instanceof MyPreparedStatement) {
					System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "执行preparedQuery,SQL=" + stmt.getSql());
					System.out.println(stmt.columnSb);
				} else {
					System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL	+ "执行preparedQuery");
				}
			}
			long t1 = System.currentTimeMillis();
			String sql = stmt.getSql();
			// On success the statement stays open because the result set depends on it; the caller
			// releases both with closeRS.
			rs = stmt.executeQuery();
			long t2 = System.currentTimeMillis();
			prepareQueryLog(t1, t2, sql);
			return rs;
		} catch (SQLException ex) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "异常preparedQuery,SQL=" + stmt.getSql());
			if (stmt instanceof MyPreparedStatement) {
				System.out.println(stmt.columnSb);
			}
			// Cleanup happens only on failure; the exception is then rethrown unchanged.
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			throw ex;
		}
	}

	/**
	 * 执行SQL查询语句
	 * 
	 * @param conn 数据库连接
	 * @param sql SQL语句
	 * @return 查询结果集
	 */
	public ResultSet executeQuery(Connection conn, String sql) {
		try {
			// Yields null for a null sql or any failure, so callers must check for null before
			// reading rows.
			return executeQueryWithException(conn, sql);
		} catch (Exception ex) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "异常executeQuery,SQL=" + sql);
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 执行SQL查询语句
	 * 
	 * @param conn 数据库连接
	 * @param sql SQL语句
	 * @return 查询结果集
	 */
	public ResultSet executeQueryWithException(Connection conn, String sql) throws SQLException {
		ResultSet rs = null;
		// A null sql is reported and gives null without touching the connection.
		if (sql == null) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + " error:SQL is null");
			return null;
		}
		if (debug) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "执行executeQueryWithException,SQL=" + sql);
		}
		long t1 = System.currentTimeMillis();
		// 转换sql语句
		MyPreparedStatement myStmt = null;
		// The text is rewritten first, the rewritten form is prepared, and the collected values
		// are then set on the wrapper before it runs; the wrapper is also given the original text.
		try {
			SqlString sqlString = new SqlString();
			String pSql = convertSql(sql, sqlString);
			// Scroll-insensitive and read-only, so the caller may move back and forth through the
			// rows.
			PreparedStatement pstmt = conn.prepareStatement(pSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			myStmt = new MyPreparedStatement(conn, pstmt, sql);
			sqlString.setPrepareStatementValues(myStmt);
			// This call must come after setPrepareStatementValues, or the '?' marks would have no
			// values.
			rs = myStmt.executeQuery();
			long t2 = System.currentTimeMillis();
			queryLog(t1, t2, sql);
			return rs;
		} catch(SQLException ex) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "异常executeQueryWithException,SQL=" + sql);
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					 e.printStackTrace();
				}
			}
			if (myStmt != null) {
				try {
					myStmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			throw ex;
		}finally {
			// With no result set nothing needs the statement, so it is closed here; this also runs
			// on the failure path.
			if(rs == null) { //未返回结果集，关闭statement
				if (myStmt != null) {
					try {
						myStmt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param conn 数据库连接
	 * @param sql SQL语句
	 * @return 执行语句是否成功
	 */
	public boolean executeWithException(Connection conn, String sql) throws SQLException {
		if (sql == null) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "error:SQL is null");
			return false;
		}
		if (debug) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "执行executeWithException,SQL=" + sql);
		}
		long t1 = System.currentTimeMillis();
		// The statement is created outside the try, so a failure here propagates without the error
		// line below. The method returns false only for a null sql; otherwise it returns true or
		// throws.
		Statement stmt = conn.createStatement();
		try {
			if (useOracle) {
				stmt.execute(sql);
				long t2 = System.currentTimeMillis();
				updateLog(t1, t2, sql);
			} else {
				// Only non-Oracle databases get the text through ToolFunc.default2ISO; the log
				// still records the unconverted sql.
				stmt.execute(ToolFunc.default2ISO(sql));
				long t2 = System.currentTimeMillis();
				updateLog(t1, t2, sql);
			}
		} catch (SQLException ex) {
			System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "异常executeWithException,SQL=" + sql);
			throw ex;
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Stays -1 until the first getConnection; then holds the highest active count seen at borrow
	 * time, and nothing here resets it.
	 */
	private int maxConn = -1;

	/**
	 * 设置空闲连接数为最大
	 * 
	 * @return
	 */
	public int setMinIdleToMax() {
		// 550 is the limit at which getConnection stops growing the pool and throws the busy error
		// once it is full; the method returns the new minIdle, 50.
		database.setMinIdle(50);
		database.setMaxIdle(500);
		database.setMaxActive(550);
		System.out.println(Tools.getCurrentDateTimeStr() + "--db setMinIdleToMax");
		return database.getMinIdle();
	}

	/**
	 * 设置空闲连接数参数
	 * 
	 * @return 最小空闲连接数
	 */
	public int adjustMinIdle() {
		if (maxConn != -1) {
			// Integer maths on the peak, e.g. a peak of 20 gives 26 and a peak of 3 gives 3,
			// raised to the floor of 5.
			int minIdle = maxConn * 13 / 10;
			if (minIdle < 5) {
				minIdle = 5;
			}
			// Only lowers the limits: with minIdle 26 the pool gets maxIdle 260 and maxActive 310;
			// if the current minIdle is already at or below the target, nothing changes.
			if (database.getMinIdle() > minIdle) {
				database.setMinIdle(minIdle);
				database.setMaxIdle(minIdle * 10);
				database.setMaxActive(minIdle * 10 + 50);
				System.out.println(Tools.getCurrentDateTimeStr() + "--db setIdleAmount to " + minIdle);
			}
		}
		return database.getMinIdle();
	}

	
	/**
	 * 获取数据库连接
	 * 
	 * @return 数据库连接
	 */
	public Connection getConnection() throws Exception {
		// The borrow, including any wait inside database.getConnection, runs under the static
		// lock, so callers across all instances borrow one at a time.
		synchronized (lock_conn_open) { // 同步获取数据库连接
			if (debug) {
				System.out.println(username + "@" + dbURL + " getConnection()");
				System.out.println("Dabase Active IS=" + database.getNumActive());
				System.out.println("Dabase Idle IS=" + database.getNumIdle());
			}

			try {
				Connection conn = null;
				long t1 = System.currentTimeMillis();
				// 获取连接前调整参数
				if (database.getNumActive() > maxConn) {
					// Records the peak that adjustMinIdle later uses.
					maxConn = database.getNumActive();
				}
				if (database.getNumActive() >= database.getMaxActive()) {
					// Growth is allowed only while the limit is below 550, so it can end just
					// above it: 520 grows to 570, and a full pool at 570 is refused.
					if (database.getMaxActive() >= 550) {
						throw new Exception("系统繁忙");
					}
					System.out.println(Tools.getCurrentDateTimeStr() + "--db connection is full," + database.getNumActive() + " > MaxActive=" + database.getMaxActive() + ",adjust..");
					// Example: with maxActive 100 and 100 active, minIdle rises by 5, maxIdle by
					// 50 and maxActive to 150 before the borrow.
					database.setMinIdle(database.getMinIdle() + 5);
					database.setMaxIdle(database.getMaxIdle() + 50);
					database.setMaxActive(database.getMaxActive() + 50);
				}
				conn = database.getConnection();
				long t2 = System.currentTimeMillis();
				// 记录日志
				connLog(t1, t2);
				return conn;
			} catch (Exception ex) {
				if (database != null) {
					// The message tells the busy refusal apart from a pool failure; only the
					// failure prints pool counts, and both are rethrown.
					if (!ex.getMessage().equals("系统繁忙")) {
						System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "获取数据库连接失败");
						System.out.println("database.getMaxActive()=" + database.getMaxActive());
						System.out.println("database.getMaxIdle()=" + database.getMaxIdle());
						System.out.println("database.getNumActive()=" + database.getNumActive());
						System.out.println("database.getNumIdle()=" + database.getNumIdle());
					} else {
						System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + "系统繁忙");
					}
				} else {
					System.out.println(Tools.getCurrentDateTimeStr() + "--" + username + "@" + dbURL + " database==null!");
				}
				throw ex;
			}
		}
	}

	/**
	 * 获取数据源允许最大连接数
	 * 
	 * @return 最大连接数
	 */
	public int getMaxActive() {
		return database.getMaxActive();
	}

	/**
	 * 获取激活连接数
	 * 
	 * @return 激活连接数
	 */
	public int getNumActive() {
		return database.getNumActive();
	}

	/**
	 * 获取空闲连接数
	 * 
	 * @return 空闲连接数
	 */
	public int getNumIdle() {
		return database.getNumIdle();
	}

	/**
	 * 设置用户名
	 * 
	 * @param userName 用户名
	 */
	public void setUsername(String userName) {
		username = userName;
	}

	/**
	 * 获取用户名
	 * 
	 * @return 用户名
	 */
	public String getUsername() {
		return Tools.strNull(username);
	}

	/**
	 * 获取数据库连接url
	 * 
	 * @return 数据库连接url
	 */
	public String getDBUrl() {
		return Tools.strNull(dbURL);
	}

	/**
	 * 设置DataLink
	 * 
	 * @param dataLink DataLink
	 */
	public void setDatalink(String dataLink) {
		datalink = dataLink;
	}

	/**
	 * 获取DataLink
	 * 
	 * @return DataLink
	 */
	public String getDatalink() {
		// Null or empty gives ""; otherwise the value is prefixed with '@', so "x" returns "@x".
		if ((datalink == null) || (datalink.equals("")))
			return "";
		return "@" + datalink;
	}

	/**
	 * 初始化数据库连接源
	 * 
	 * @param drivername 驱动名称
	 * @param conUrl 连接url
	 * @param username 用户名
	 * @param pwd 密码
	 * @param maxatv 最大激活数
	 * @param maxidl 最大空闲数
	 * @param minidl 最小空闲数
	 */
	public void init(String drivername, String conUrl, String username, String pwd, int maxatv, int maxidl, int minidl) {
		setUsername(username);
		dbURL = conUrl;
		// A case-sensitive "oracle" substring in the driver name selects Oracle mode, which also
		// decides whether executeWithException converts the sql text.
		if (drivername.indexOf("oracle") != -1) {
			useOracle = true;
			database = new BasicDataSource();
			database.setDriverClassName(drivername);
			database.setUsername(username);
			database.setPassword(pwd);
			database.setUrl(conUrl);
			database.setMaxActive(maxatv);
			database.setMaxIdle(maxidl);
			database.setMinIdle(minidl);

			// If the pool is exhausted, a call to getConnection() on the pool
			// will wait 30 seconds for a connection to be returned to the pool
			// before throwing an exception.
			database.setMaxWait(30000);

			// The idle object evictor runs every 60 seconds and removes
			// connections that have been idle for at least 120 seconds.
			database.setTimeBetweenEvictionRunsMillis(60000);
			database.setMinEvictableIdleTimeMillis(120000);
		} else {
			database = new BasicDataSource();
			database.setDriverClassName(drivername);
			database.setUsername(username);
			database.setPassword(pwd);
			database.setUrl(conUrl);
			database.setMaxActive(maxatv);
			database.setMaxIdle(maxidl);
			database.setMinIdle(minidl);
			// Only this branch adds the character-set property; only the Oracle branch sets a wait
			// limit and eviction.
			database.addConnectionProperty("default-character-set", "UTF-8");
		}
	}

	/**
	 * 是否是Oracle数据库
	 * 
	 * @return
	 */
	public boolean isUseOracle() {
		return useOracle;
	}
	
	/**
	 * 记录数据库连接日志
	 * 
	 * @param str 日志内容
	 */
	synchronized private void logAllDbConn(String str) {
		// Creates the db_conn folder if needed and appends a line of pool counts plus the message,
		// in UTF-8 with CRLF endings, to the file named by the current date from Tools.
		if (appRootPath == null) {
			return;
		}
		File file = new File(logfolder + "db_conn/");
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(logfolder + "db_conn/" + Tools.getCurrentDateStr() + "_all.txt");
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write((Tools.getCurrentDateTimeStr() + "--Active=" + getNumActive() + ",Idle=" + getNumIdle() + "\r\n").getBytes("UTF-8"));
			fos.write((Tools.getCurrentDateTimeStr() + "--" + str + "\r\n").getBytes("UTF-8"));
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录sql日志
	 * 
	 * @param str 日志内容
	 */
	synchronized private void logAllSql(String str) {
		if (appRootPath == null) {
			return;
		}
		File file = new File(logfolder + "sql/");
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(logfolder + "sql/" + Tools.getCurrentDateStr() + "_all.txt");
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write((Tools.getCurrentDateTimeStr() + "--" + str + "\r\n").getBytes("UTF-8"));
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录耗时数据库连接日志
	 * 
	 * @param str 日志内容
	 */
	synchronized private void logLongTimeDbConn(String str) {
		if (appRootPath == null) {
			return;
		}
		File file = new File(logfolder + "db_conn/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The threshold is part of the file name, e.g. a threshold of 50 writes to the dated
		// _50.txt, so changing it starts a new file.
		file = new File(logfolder + "db_conn/" + Tools.getCurrentDateStr() + "_" + logout_longtime_db_threshold + ".txt");
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write((Tools.getCurrentDateTimeStr() + "--Active=" + getNumActive() + ",Idle=" + getNumIdle() + "\r\n").getBytes("UTF-8"));
			fos.write((Tools.getCurrentDateTimeStr() + "--" + str + "\r\n").getBytes("UTF-8"));
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录耗时sql日志
	 * 
	 * @param str 日志内容
	 */
	synchronized private void logLongTimeSql(String str) {
		if (appRootPath == null) {
			return;
		}
		File file = new File(logfolder + "sql/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// As with connections, slow statements go to a dated file named after the current
		// threshold.
		file = new File(logfolder + "sql/" + Tools.getCurrentDateStr() + "_" + logout_longtime_sql_threshold + ".txt");
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write((Tools.getCurrentDateTimeStr() + "--" + str + "\r\n").getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录PrepareStatement查询日志
	 * 
	 * @param t1
	 * @param t2
	 * @param sql
	 */
	private void prepareQueryLog(long t1, long t2, String sql) {
		if (logout_all_sql) {
			logAllSql("Prepared query SQL(" + sql + ") used time " + (t2 - t1) + "ms");
		}
		if (logout_longtime_sql) {
			// The comparison is inclusive: with threshold 50, a call taking exactly 50 ms is
			// logged.
			if (t2 - t1 >= logout_longtime_sql_threshold) {
				logLongTimeSql("Prepared query SQL(" + sql + ") used time " + (t2 - t1) + "ms");
			}
		}
	}

	/**
	 * 记录PrepareStatement执行日志
	 * 
	 * @param t1
	 * @param t2
	 * @param sql
	 */
	private void prepareExecuteLog(long t1, long t2, String sql) {
		if (logout_all_sql) {
			logAllSql("Prepared execute SQL(" + sql + ") used time " + (t2 - t1) + "ms");
		}
		if (logout_longtime_sql) {
			if (t2 - t1 >= logout_longtime_sql_threshold) {
				logLongTimeSql("Prepared execute SQL(" + sql + ") used time " + (t2 - t1) + "ms");
			}
		}
	}

	/**
	 * 记录查询日志
	 * 
	 * @param t1
	 * @param t2
	 * @param sql
	 */
	private void queryLog(long t1, long t2, String sql) {
		if (logout_all_sql) {
			logAllSql("query SQL(" + sql + ") used time " + (t2 - t1) + "ms");
		}
		if (logout_longtime_sql) {
			if (t2 - t1 >= logout_longtime_sql_threshold) {
				logLongTimeSql("query SQL(" + sql + ") used time " + (t2 - t1) + "ms");
			}
		}
	}

	/**
	 * 记录更新日志
	 * 
	 * @param t1
	 * @param t2
	 * @param sql
	 */
	private void updateLog(long t1, long t2, String sql) {
		if (logout_all_sql) {
			logAllSql("update SQL(" + sql + ") used time " + (t2 - t1) + "ms");
		}
		if (logout_longtime_sql) {
			if (t2 - t1 >= logout_longtime_sql_threshold) {
				logLongTimeSql("update SQL(" + sql + ") used time " + (t2 - t1) + "ms");
			}
		}
	}

	// =====PreparedStatement相关方法=====

	public static final char[] compares2 = { '>', '<', '=', '!' };
	/**
	 * Order matters: two-character operators are replaced first, so later single-character passes
	 * meet them only as neighbours and skip them; "<>" comes last because the '<' and '>' passes
	 * skip each half of it.
	 */
	public static final String[] compares = { ">=", "<=", "!=", "=", ">", "<", "<>" };

	/**
	 * 转换sql
	 * 
	 * @param sql
	 * @param sqlS
	 * @return
	 */
	public static String convertSql(String sql, SqlString sqlS) {
		// Works one operator at a time over the whole text, rewriting sql after each lifted value;
		// sqlS is filled only after all passes, in text order.
		String src_sql = sql;
		try {
			// Null or empty input is returned unchanged and adds nothing to sqlS.
			if (sql == null || sql.equals("")) {
				return sql;
			}
			ArrayList<CData> cdata_arr = new ArrayList<CData>();
			for (int i = 0; i < compares.length; i++) {
				int fromindex = 0;
				for (;;) {
					// fromindex only moves forward, so each pass ends when no further occurrence
					// is found or the text is used up.
					if (fromindex >= sql.length()) {
						break;
					}
					int beginindex = sql.indexOf(compares[i], fromindex);
					if (beginindex == -1) {
						break;
					}
					// A single-character match next to another comparison sign is skipped by
					// moving fromindex one step: after the >= pass turns "a >= 5" into "a >= ?",
					// the '=' pass finds '=' beside '>' and moves on.
					if (compares[i].length() == 1) {
						boolean next = false;
						char a = sql.charAt(beginindex - 1);
						char b = sql.charAt(beginindex + 1);
						for (int k = 0; k < compares2.length; k++) {
							if (a == compares2[k] || b == compares2[k]) {
								next = true;
								break;
							}
						}
						if (next) {
							fromindex++;
							continue;
						}
					}
					// 获取字段名
					int columnendindex = beginindex;
					while (true) {
						columnendindex--;
						if (sql.charAt(columnendindex) != ' ') {
							break;
						}
					}
					int columnbeginindex = sql.lastIndexOf(' ', columnendindex - 1);
					// Leading parentheses are not part of the column, so "(a = 1" yields column a.
					while (sql.charAt(columnbeginindex + 1) == '(') {
						columnbeginindex++;
					}
					String column = sql.substring(columnbeginindex + 1, columnendindex + 1);
					// 获取字段值开始位置
					if (compares[i].length() == 2) {
						// For a two-character operator, moves to its second character so the space
						// skip below starts after the whole operator: in ">= 5" beginindex goes
						// from '>' to '=' and then to '5'.
						beginindex += compares[i].length() - 1;
					}
					while (true) {
						beginindex++;
						if (sql.charAt(beginindex) != ' ') {
							break;
						}
					}
					// 获取字段值结束位置
					int endindex = 0;
					if (sql.charAt(beginindex) == '\'') {
						// The end lies just past the closing quote; a quote right after it
						// restarts the search, so 'it''s' ends after its last quote.
						endindex = sql.indexOf("'", beginindex + 1) + 1;
						// a doubled quote inside the literal does not end it
						while (endindex > 0 && endindex < sql.length() && sql.charAt(endindex) == '\'') {
							endindex = sql.indexOf("'", endindex + 1) + 1;
						}
					} else if (sql.substring(beginindex).toLowerCase().startsWith("to_date")) {
						// Skips the eight characters of "to_date(" so beginindex sits on the quote
						// of the first argument; only that quoted text is lifted and typed as a
						// string, and the to_date call stays around the '?'.
						beginindex += 8;
						endindex = sql.indexOf("'", beginindex + 1) + 1;
					} else {
						// An unquoted value runs to the next space, or -1 if none follows.
						endindex = sql.indexOf(" ", beginindex);
					}
					// 判断该值是否为时间
					if (sql.charAt(beginindex) != '\'' && endindex != -1) {
						// A value whose fifth character is '-' or '/' looks like a date; if a ':'
						// lies within three characters after its end, the time after the space is
						// taken too, so a "yyyy-MM-dd HH:mm:ss" text becomes one value.
						if (beginindex + 4 < sql.length() && (sql.charAt(beginindex + 4) == '-' || sql.charAt(beginindex + 4) == '/')) {
							int timeindex = sql.indexOf(":", endindex);
							if (timeindex != -1) {
								if (timeindex <= endindex + 3) {
									endindex = sql.indexOf(" ", endindex + 1);
								}
							}
						}
					}
					// No following space means the value runs to the end of the text.
					if (endindex == -1) {
						endindex = sql.length();
					}
					// 判断是否含有')'
					while (sql.charAt(endindex - 1) == ')') {
						// Trailing ')' belong to the statement, so in "id = 5)" the value is 5 and
						// the ')' stays.
						endindex--;
					}
					// 该字段值
					String value = sql.substring(beginindex, endindex);
					// This equals beginindex, so the next search resumes at the '?' just written,
					// or at the value if it is left in place.
					fromindex = endindex - value.length();
					// 判断字段值的类型
					byte valType = 0;
					// The order of these checks decides the type. Only four digits and '-' or '/' make
					// a date, so "-5" reaches the numeric check and "lv-1" stays in the sql.
					if (value.charAt(0) == '\'') { // 字符串
						// Quoted text is string type 1.
						valType = 1;
					} else if (value.indexOf(':') != -1) { // 时间
						valType = 2;
					} else if (value.matches("[0-9]{4}[-/].*")) { // 日期
						valType = 3;
					} else {
						// An existing '?' is recorded as kind custom.
						if (value.equals("?")) { // 占位符
							valType = 4;
						} else {
							if (value.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) { // 数字
								valType = 5;
							} else {
								// Anything else, such as the other column in "a.id = b.id", stays
								// in the text and is not recorded.
								continue;
							}
						}
					}
					// 将字段值转化为Data对象
					CData cdata = new CData();
					// The value, its column, its operator and its position are kept so the value
					// can be set in the right order later.
					cdata.valType = valType;
					cdata.index = beginindex;
					cdata.column = column;
					cdata.value = value;
					cdata.compare = compares[i];
					cdata_arr.add(cdata);
					// 调整索引
					for (int t = 0; t < cdata_arr.size(); t++) {
						// Earlier entries that lie after this value move left by its length minus
						// one: an entry at 40, with 'abc' at 20 collapsed to '?', moves to 36; the
						// new entry is not moved.
						CData obj = cdata_arr.get(t);
						if (obj.index > beginindex) {
							obj.index -= value.length() - 1;
						}
					}
					// The value is replaced by a single '?'; the text before and after is kept as
					// is.
					StringBuffer sb = new StringBuffer();
					sb.append(sql.substring(0, beginindex));
					sb.append("?");
					sb.append(sql.substring(endindex, sql.length()));
					sql = sb.toString();
				}
			}
			CData[] arr = cdata_arr.toArray(new CData[cdata_arr.size()]);
			// Passes collect values out of text order, one operator at a time, so the entries are
			// put through Tools.sort on their positions before they reach sqlS.
			Tools.sort(arr, 0);
			for (int i = 0; i < arr.length; i++) {
				// String values lose their quotes and doubled quotes become one; the other types
				// go through the SqlString call for their type.
				if (arr[i].valType == 1) {
					// String values are bound without their surrounding quotes, a doubled quote as one.
					sqlS.add(arr[i].column, arr[i].value.substring(1, arr[i].value.length() - 1).replace("''", "'"), arr[i].compare);
				} else if (arr[i].valType == 2) {
					sqlS.addDateTime(arr[i].column, arr[i].value, arr[i].compare);
				} else if (arr[i].valType == 3) {
					sqlS.addDate(arr[i].column, arr[i].value, arr[i].compare);
				} else if (arr[i].valType == 4) {
					sqlS.add(arr[i].column, arr[i].value, arr[i].compare, "custom");
				} else if (arr[i].valType == 5) {
					sqlS.add(arr[i].column, arr[i].value, arr[i].compare, "num");
				}
			}
			return sql;
		} catch (Exception e) {
			// Any index error, such as an operator at the very start or end of the text, lands
			// here and the original text is returned.
			System.out.println("解析条件语句失败，返回原始语句  sql=" + src_sql);
			e.printStackTrace();
			return src_sql;
		}
	}

	/**
	 * One comparison value lifted out of the sql.
	 */
	static class CData implements Sortable {

		protected byte valType;
		/**
		 * Position of the '?' that replaced the value in the rewritten text.
		 */
		protected int index;
		protected String column;
		protected String value;
		protected String compare;

		@Override
		public double getSortValue() {
			// Sorting uses the position, which puts entries in the order of their '?' marks.
			return index;
		}
	}

	public static void main(String[] args) {
		SqlString sqlS = new SqlString();
		// Prints the sample with "serverid = 26" rewritten as "serverid = ?"; sqlS receives column
		// serverid, value 26, operator = and kind num.
		String sql = "select max(lv) as mxValue from tab_player where serverid = 26 ";
		System.out.println(convertSql(sql, sqlS));
	}

}
