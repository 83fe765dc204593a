/*
 * Gives one table, named by tbName, a set of read, write and delete helpers over the DataBase held
 * in dataBase. Each query method builds SQL from the table name plus optional column, where and
 * order fragments. It then either runs that SQL on a connection it opens and closes in finally, or
 * hands it to a new DataXmlAdapter that returns JSON or AimXML; XML results are opened on the
 * table name. setDataBase and setTbName must be called before any query. The static BACListener is
 * told the table name after a delete, save or update reports success.
 */
package com.alvedex.dbc;

import com.alvedex.common.ReturnValue;
import com.alvedex.common.SqlString;
import com.alvedex.common.ToolFunc;
import com.alvedex.xml.AimXML;
import com.alvedex.xml.FormXML;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

import org.json.JSONArray;
import org.json.JSONObject;

import server.common.Tools;
import server.database.DataBase;

/**
 * 基本控制器
 * 
 */

public abstract class BaseActCtrl {

	/** 表名 */
	private String tbName = "";

	/** 数据库对象 */
	private DataBase dataBase;

	/**
	 * Static, so one listener is shared by the controllers of every table; each write method calls
	 * onSave with its table name only after the write reports success, and skips the call while
	 * this is null.
	 */
	private static BACListener theBacListener;

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            BACListener
	 */
	public static void setBACListener(BACListener listener) {
		// Replaces any earlier listener for all instances at once; passing null turns notification
		// off.
		theBacListener = listener;
	}

	/**
	 * 删除数据
	 * 
	 * @param adapter
	 *            DataXmlAdapter
	 * @param whereClause
	 *            String
	 * @throws Exception
	 * @return ReturnValue
	 */
	public ReturnValue del(DataXmlAdapter adapter, String whereClause) throws Exception {
		// A null adapter is reported as a failed connection instead of raising an exception.
		if (adapter == null) {
			return new ReturnValue(false, "Database connect failed");
		}
		String sql = null;
		// A null or empty where clause builds a delete with no condition, so every row of the
		// table is targeted.
		if (whereClause != null && !whereClause.equals("")) {
			sql = "delete from " + tbName + " where " + whereClause;
		} else {
			sql = "delete from " + tbName;
		}
		try {
			// Success requires UpdateBySQL to return exactly 1; any other value, such as 0 or 3,
			// is reported as a failed delete and the listener is not told.
			if (adapter.UpdateBySQL(sql) != 1) {
				return new ReturnValue(false, "删除失败");
			}
			if (theBacListener != null) {
				theBacListener.onSave(this.tbName);
			}
			return new ReturnValue(true, "删除成功");
		} catch (Exception ex) {
			// Exceptions are rethrown unchanged here, while the other del overloads turn them into
			// a failed ReturnValue.
			throw ex;
		}
	}

	/**
	 * 删除表的全部数据
	 * 
	 * @return ReturnValue
	 */
	public ReturnValue delAll() {
		Connection conn = null;
		try {
			String sql = null;
			// The connection opened here is closed in finally, even when execute returns false or
			// throws.
			conn = getDataBase().getConnection();
			sql = "delete from " + tbName;
			// The listener fires only after execute returns true; false becomes a failed
			// ReturnValue.
			if (!getDataBase().execute(conn, sql)) {
				return new ReturnValue(false, "删除失败");
			}
			if (theBacListener != null) {
				theBacListener.onSave(this.tbName);
			}
			return new ReturnValue(true, "全部删除成功");
		} catch (Exception ex) {
			ex.printStackTrace();
			// The exception's message is returned inside a failed ReturnValue, so callers get a
			// result instead of a thrown exception.
			return new ReturnValue(false, ex.getMessage());
		} finally {
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param whereClause
	 *            String where 子句
	 * @return ReturnValue
	 */
	public ReturnValue del(String whereClause) {
		// Unlike delAll and del(adapter, ...), this overload refuses a null or empty condition, so
		// it cannot clear the whole table.
		if (whereClause == null || whereClause.equals("")) {
			return new ReturnValue(false, "缺少条件");
		}
		Connection conn = null;
		try {
			String sql = null;
			conn = getDataBase().getConnection();
			sql = "delete from " + tbName + " where " + whereClause;
			if (!getDataBase().execute(conn, sql)) {
				return new ReturnValue(false, "删除失败");
			}
			if (theBacListener != null) {
				theBacListener.onSave(this.tbName);
			}
			return new ReturnValue(true, "删除成功");
		} catch (Exception ex) {
			ex.printStackTrace();
			return new ReturnValue(false, ex.getMessage());
		} finally {
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 获取JSon数组
	 * 
	 * @param colStr
	 *            String
	 * @param whereStr
	 *            String
	 * @param orderStr
	 *            String
	 * @return JSONArray
	 */
	public JSONArray getJsonList(String colStr, String whereStr, String orderStr) {
		// Only null is replaced by "*"; an empty string goes into the select list as it is.
		if (colStr == null) {
			colStr = "*";
		}
		StringBuffer sb = new StringBuffer();
		// The trailing spaces keep the fragments apart: colStr "id,name" with whereStr "age>3"
		// gives "select id,name from T where age>3 ".
		sb.append("select " + colStr + " from " + tbName + " ");
		if (whereStr != null && !whereStr.equals("")) {
			sb.append("where " + whereStr + " ");
		}
		if (orderStr != null && !orderStr.equals("")) {
			sb.append("order by " + orderStr + " ");
		}

		Connection conn = null;
		String sql = sb.toString();
		ResultSet rs = null;
		try {
			conn = getDataBase().getConnection();
			rs = getDataBase().executeQuery(conn, sql);

			JSONArray jsonArr = new JSONArray();
			// Each row becomes one JSONObject keyed by column name and holding each column's
			// string value, so a two-row result yields a two-element array; a null result set
			// gives an empty array.
			if (rs != null) {
				ResultSetMetaData rmd = rs.getMetaData();
				while (rs.next()) {
					JSONObject jsonObj = new JSONObject();
					for (int i = 1; i <= rmd.getColumnCount(); i++) {
						jsonObj.put(rmd.getColumnName(i), rs.getString(i));
					}
					jsonArr.put(jsonObj);
				}
			}
			return jsonArr;
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any error the caller gets null rather than an empty array, so null and empty must
			// be handled as separate cases.
			return null;
		} finally {
			// The result set is closed before the connection it came from.
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 获取数组形式的列表
	 * 
	 * @param colStr
	 *            String
	 * @param whereStr
	 *            String
	 * @param orderStr
	 *            String
	 * @return String[]
	 */
	public String[] getArrList(String colStr, String whereStr, String orderStr) {
		// Stays null unless at least one value is read, so a query with no rows returns null
		// rather than a zero-length array.
		String[] returnValue = null;
		if (colStr == null) {
			colStr = "*";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select " + colStr + " from " + tbName + " ");
		if (whereStr != null && !whereStr.equals("")) {
			sb.append("where " + whereStr + " ");
		}
		if (orderStr != null && !orderStr.equals("")) {
			sb.append("order by " + orderStr + " ");
		}
		Connection conn = null;
		ResultSet rs = null;
		String sql = sb.toString();
		try {
			conn = getDataBase().getConnection();
			rs = getDataBase().executeQuery(conn, sql);
			if (rs != null) {
				Vector vc = new Vector();
				ResultSetMetaData rmd = rs.getMetaData();
				while (rs.next()) {
					// All rows are flattened into one list, row after row: two rows of columns id
					// and name give [id1, name1, id2, name2], so the caller must know the column
					// count to split them again.
					for (int i = 1; i <= rmd.getColumnCount(); i++) {
						vc.add(rs.getString(i));
					}
				}
				if (vc.size() > 0) {
					returnValue = new String[vc.size()];
					vc.copyInto(returnValue);
				}
				return returnValue;
			}
		} catch (Exception ex) {
			// After an error the method falls through to return returnValue, which is still null
			// unless the array had already been filled.
			ex.printStackTrace();
		} finally {
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}

		return returnValue;
	}

	/**
	 * 取得数据库记录数
	 * 
	 * @param whereClause
	 *            String
	 * @return int
	 */
	public int getCount(String whereClause) {
		Connection conn = null;
		ResultSet rs = null;
		try {
			String sql = null;
			conn = getDataBase().getConnection();
			if (whereClause != null && !whereClause.equals("")) {
				sql = "SELECT count(*) FROM " + tbName + " where " + whereClause;
			} else {
				sql = "SELECT count(*) FROM " + tbName;
			}

			rs = getDataBase().executeQuery(conn, sql);
			// 0 is returned both when no row comes back and when the query throws, so a failed
			// count cannot be told apart from an empty table.
			int count = 0;
			if (rs != null && rs.next()) {
				count = rs.getInt(1);
			}
			return count;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 取得DataBase对象
	 * 
	 * @return DataBase
	 */
	public DataBase getDataBase() {
		return dataBase;
	}

	/**
	 * 执行SQL，并返回第一个字段值(double型)。 自动忽略非数字字符。
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @return double
	 */
	public double getDoubleValue(String colStr, String whereClause) {
		// Reads the first column of the first matching row through getValue and converts it with
		// ToolFunc.str2double.
		return ToolFunc.str2double(this.getValue(colStr, whereClause));
	}

	/**
	 * 根据条件取得第一条记录的ID值，如果没有 找到，返回0。 条件翻译例如： <BR>
	 * 按照id升序排，第一个排为最小的1 getFirstId("","id"); <BR>
	 * 按照id倒序排，第一个则为最大的6 getFirstId("","id desc");
	 * 
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @return int
	 */
	public int getFirstId(String whereClause, String orderClause) {
		Connection conn = null;
		ResultSet rs = null;
		try {
			String sql = null;
			conn = getDataBase().getConnection();
			// orderClause has no empty check and is appended after "order by" in both branches, so
			// callers must pass one.
			if (whereClause != null && !whereClause.equals("")) {
				sql = "SELECT id FROM " + tbName + " where " + whereClause + " order by " + orderClause;
			} else {
				sql = "SELECT id FROM " + tbName + " order by " + orderClause;
			}

			rs = getDataBase().executeQuery(conn, sql);
			int firstId = 0;
			// Only the first row's id is read, so the ordering decides which record is returned:
			// ids 1 to 6 ordered "id desc" give 6. No match or an error gives 0.
			if (rs != null && rs.next()) {
				firstId = rs.getInt(1);
			}
			return firstId;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 执行SQL，并返回第一个字段值(int型)。 自动忽略非数字字符。
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @return int
	 */
	public int getIntValue(String colStr, String whereClause) {
		// Same single-value lookup as getDoubleValue, but converted with ToolFunc.str2int.
		return ToolFunc.str2int(this.getValue(colStr, whereClause));
	}

	/**
	 * getJsonObj
	 * 
	 * @param whereStr
	 *            String
	 * @return JSONObject
	 */
	public JSONObject getJsonObj(String whereStr) {
		// Delegates with every column selected.
		return this.getJsonObj("*", whereStr);
	}

	/**
	 * getJsonObj
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @return JSONObject
	 */
	public JSONObject getJsonObj(String colStr, String whereClause) {
		// A new adapter wraps the shared DataBase on every call; the query result is turned into
		// JSON by getRsToJsonBySql, and errors are printed and yield null.
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		JSONObject json = null;
		try {
			if (whereClause != null && !whereClause.equals("")) {
				json = adapter.getRsToJsonBySql("SELECT " + colStr + " FROM " + tbName + " where " + whereClause);
			} else {
				json = adapter.getRsToJsonBySql("SELECT " + colStr + " FROM " + tbName);
			}
			return json;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据SQL取得JSONObject
	 * 
	 * @param sql
	 *            String
	 * @return JSONObject
	 */
	public JSONObject getJsonObjs(String sql) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		// The caller's SQL is passed unchanged, with page 1 and -1 rows per page, the same
		// arguments the other non-paged list methods here use.
		return adapter.getRsPageToJson(sql, 1, -1);
	}

	/**
	 * 根据条件获取Json对象
	 * 
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @return JSONObject
	 */
	public JSONObject getJsonObjs(String whereClause, String orderClause) {
		// Passes null, which the three-argument overload replaces with "*".
		return this.getJsonObjs(null, whereClause, orderClause);
	}

	/**
	 * 根据条件获取Json对象
	 * 
	 * @param colStr
	 *            String(如果为null 则设置为"*")
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @return JSONObject
	 */
	public JSONObject getJsonObjs(String colStr, String whereClause, String orderClause) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		JSONObject json = null;
		if (colStr == null) {
			colStr = "*";
		}
		// Four branches cover each combination of present and absent where and order clauses, so
		// no keyword is left without its clause; for example, where "a=1" with no order gives
		// "SELECT * FROM T where a=1".
		if (whereClause != null && !whereClause.equals("")) {
			if (orderClause != null && !orderClause.equals("")) {
				json = adapter.getRsPageToJson(
						"SELECT " + colStr + " FROM " + tbName + " where " + whereClause + " order by " + orderClause,
						1, -1);
			} else {
				json = adapter.getRsPageToJson("SELECT " + colStr + " FROM " + tbName + " where " + whereClause, 1, -1);
			}
		} else {
			if (orderClause != null && !orderClause.equals("")) {
				json = adapter.getRsPageToJson("SELECT " + colStr + " FROM " + tbName + " order by " + orderClause, 1,
						-1);
			} else {
				json = adapter.getRsPageToJson("SELECT " + colStr + " FROM " + tbName, 1, -1);
			}
		}
		return json;
	}

	/**
	 * 获取分页Json数据
	 * 
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @param page
	 *            int
	 * @param rowsPerPage
	 *            int
	 * @return JSONObject
	 */
	public JSONObject getJsonPageList(String whereClause, String orderClause, int page, int rowsPerPage) {
		// Delegates with every column selected.
		return this.getJsonPageList("*", whereClause, orderClause, page, rowsPerPage);
	}

	/**
	 * 获取分页Json数据
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @param page
	 *            int
	 * @param rowsPerPage
	 *            int
	 * @return JSONObject
	 */
	public JSONObject getJsonPageList(String colStr, String whereClause, String orderClause, int page,
			int rowsPerPage) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		JSONObject json = null;
		// Unlike getJsonObjs, colStr gets no null default here; page and rowsPerPage go to the
		// adapter unchanged.
		if (whereClause != null && !whereClause.equals("")) {
			if (orderClause != null && !orderClause.equals("")) {
				json = adapter.getRsPageToJson(
						"SELECT " + colStr + " FROM " + tbName + " where " + whereClause + " order by " + orderClause,
						page, rowsPerPage);
			} else {
				json = adapter.getRsPageToJson("SELECT " + colStr + " FROM " + tbName + " where " + whereClause, page,
						rowsPerPage);
			}
		} else {
			if (orderClause != null && !orderClause.equals("")) {
				json = adapter.getRsPageToJson("SELECT " + colStr + " FROM " + tbName + " order by " + orderClause, page,
						rowsPerPage);
			} else {
				json = adapter.getRsPageToJson("SELECT " + colStr + " FROM " + tbName, page, rowsPerPage);
			}
		}
		return json;
	}

	/**
	 * 取得指定列的最大值，不存在的时候返回0
	 * 
	 * @param colName
	 *            字段名
	 * @param whereStr
	 *            where 后面的语句
	 * @return int
	 */
	public int getMaxValue(String colName, String whereStr) {
		Connection conn = null;
		ResultSet rs = null;
		try {
			String sql = null;
			conn = getDataBase().getConnection();
			// The maximum is aliased mxValue but read by position 1. getInt yields 0 for a SQL
			// NULL, so an empty table or no matching rows also gives 0.
			sql = "select max(" + colName + ") as mxValue from " + tbName;
			if (whereStr != null && !whereStr.equals("")) {
				sql += " where " + whereStr;
			}

			rs = getDataBase().executeQuery(conn, sql);
			int maxValue = 0;
			if (rs != null && rs.next()) {
				maxValue = rs.getInt(1);
			}
			return maxValue;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 获取表名
	 * 
	 * @return String
	 */
	public String getTbName() {
		return tbName;
	}

	/**
	 * 取得表中前n条记录
	 * 
	 * @param columns
	 *            String
	 * @param topNum
	 *            int
	 * @param whereStr
	 *            String
	 * @param orderStr
	 *            String
	 * @return JSONObject
	 */
	public JSONObject getTopJsonList(String columns, int topNum, String whereStr, String orderStr) {
		StringBuffer sb = new StringBuffer();
		// Oracle has no LIMIT, so the filtered and sorted rows are wrapped in a subquery and cut
		// with ROWNUM on the outer query; other databases get a trailing limit.
		if (getDataBase().isUseOracle()) // 如果是Oracle
		{
			// The inner query selects every column and ROWNUM is added as the first output column,
			// so columns must name columns of tbName; topNum 5 ends the statement with ") where
			// ROWNUM <= 5 ".
			sb.append("select ROWNUM," + columns + " from (select * from " + tbName + " ");
			if (whereStr != null && !whereStr.equals("")) {
				sb.append("where " + whereStr + " ");
			}
			if (orderStr != null && !orderStr.equals("")) {
				sb.append("order by " + orderStr + " ");
			}
			sb.append(") ");
			sb.append("where ROWNUM <= " + topNum + " ");
		} else {
			sb.append("select " + columns + " from " + tbName + " ");
			if (whereStr != null && !whereStr.equals("")) {
				sb.append("where " + whereStr + " ");
			}
			if (orderStr != null && !orderStr.equals("")) {
				sb.append("order by " + orderStr + " ");
			}
			sb.append(" limit " + topNum);
		}

		// The finished statement goes through getJsonObjs(String), so it reaches the adapter with
		// page 1 and -1.
		return this.getJsonObjs(sb.toString());
	}

	/**
	 * 返回这个表中前amount条记录
	 * 
	 * @param String
	 *            whereStr 条件语句
	 * @param String
	 *            orderStr 排序语句
	 * @param int
	 *            amount 记录条数
	 * @return AimXML
	 */
	public AimXML getTopList(int amount, String whereStr, String orderStr) {
		StringBuffer sb = new StringBuffer();
		if (getDataBase().isUseOracle()) // 如果是Oracle
		{
			// Same Oracle subquery form as getTopJsonList, but the inner query is aliased tb1 and
			// every column is returned. On other databases, amount 10 ends the statement with "
			// limit 10".
			sb.append("select ROWNUM,tb1.* from (select * from " + tbName + " ");
			if (whereStr != null && !whereStr.equals("")) {
				sb.append("where " + whereStr + " ");
			}
			if (orderStr != null && !orderStr.equals("")) {
				sb.append("order by " + orderStr + " ");
			}
			sb.append(") tb1 ");
			sb.append("where ROWNUM <= " + amount + " ");
		} else {
			sb.append("select * from " + tbName + " ");
			if (whereStr != null && !whereStr.equals("")) {
				sb.append("where " + whereStr + " ");
			}
			if (orderStr != null && !orderStr.equals("")) {
				sb.append("order by " + orderStr + " ");
			}
			sb.append(" limit " + amount);
		}
		// getXMLObjs(String) passes the table name to the adapter and opens the result on it.
		return getXMLObjs(sb.toString());
	}

	/**
	 * 取得指定列的值
	 * 
	 * @param colNameArr
	 *            String[] 多个字段数组
	 * @param whereClause
	 *            String
	 * @return String[]
	 */
	public String[] getValues(String[] colNameArr, String whereClause) {
		// A null array returns null without querying.
		if (colNameArr == null) {
			return null;
		}
		Connection conn = null;
		ResultSet rs = null;
		try {
			String sql = null;
			conn = getDataBase().getConnection();
			if (whereClause != null && !whereClause.equals("")) {
				// The column names pass through Tools.strArr2Str to form the select list.
				sql = "SELECT " + Tools.strArr2Str(colNameArr) + " FROM " + tbName + " where " + whereClause;
			} else {
				sql = "SELECT " + Tools.strArr2Str(colNameArr) + " FROM " + tbName;
			}

			rs = getDataBase().executeQuery(conn, sql);
			String[] returnArr = null;
			// Only the first row is read. Values are appended in the order of colNameArr and
			// looked up by column name, so each name must match a label in the result.
			if (rs != null && rs.next()) {
				for (int i = 0; i < colNameArr.length; i++) {
					returnArr = Tools.addToStrArr(returnArr, rs.getString(colNameArr[i]));
				}
				return returnArr;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}
		// Reached when the result set is null or empty, giving the same null as an error.
		return null;
	}

	/**
	 * 取得指定列的值
	 * 
	 * @param colName
	 *            String 字段名
	 * @param whereClause
	 *            String
	 * @return String
	 */
	public String getValue(String colName, String whereClause) {
		// A null column returns null without touching the database.
		if (colName == null) {
			return null;
		}
		Connection conn = null;
		ResultSet rs = null;
		try {
			String sql = null;
			conn = getDataBase().getConnection();
			if (whereClause != null && !whereClause.equals("")) {
				sql = "SELECT " + colName + " FROM " + tbName + " where " + whereClause;
			} else {
				sql = "SELECT " + colName + " FROM " + tbName;
			}

			rs = getDataBase().executeQuery(conn, sql);
			String value = null;
			// Only the first column of the first row is returned; no row, a SQL NULL or an error
			// all give null.
			if (rs != null && rs.next()) {
				value = rs.getString(1);
			}
			return value;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			getDataBase().closeRS(rs);
			getDataBase().closeConnection(conn);
		}
	}

	/**
	 * 返回一条数据记录的XML
	 * 
	 * @param whereClause
	 *            String
	 * @return AimXML
	 */
	public AimXML getXMLObj(String whereClause) {
		return this.getXMLObj("*", whereClause);
	}

	/**
	 * 返回一条数据记录的XML
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @return AimXML
	 */
	public AimXML getXMLObj(String colStr, String whereClause) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		AimXML xml = null;
		if (whereClause != null && !whereClause.equals("")) {
			// Page 1 with one row per page limits the XML to a single record; a non-null result is
			// then opened on tbName before it is returned.
			xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName + " where " + whereClause, 1, 1);
		} else {
			xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName, 1, 1);
		}
		if (xml != null) {
			xml.openRs(tbName);
		}
		return xml;
	}

	/**
	 * 获取表字段列表
	 * 
	 * @param sql
	 *            String
	 * @return JSONArray
	 */
	public JSONArray getRsColumns(String sql) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		// The statement goes to the adapter unchanged, and its JSONArray result is returned as is.
		return adapter.getRsColumns(sql);
	}

	/**
	 * 返回JSON数据表示的Sql分页
	 * 
	 * @param sql
	 *            String
	 * @param page
	 *            int
	 * @param rowsPerPage
	 *            int
	 * @return JSONObject
	 */
	public JSONObject getJsonPageListBySQL(String sql, int page, int rowsPerPage) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		JSONObject json = null;
		// A null or empty statement returns null without creating a query.
		if (sql != null && !sql.equals("")) {
			json = adapter.getRsPageToJson(sql, page, rowsPerPage);
		}
		return json;
	}

	/**
	 * 根据SQL取得XML列表
	 * 
	 * @param sql
	 *            String
	 * @return AimXML
	 */
	public AimXML getXMLObjs(String sql) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		AimXML xml = null;
		if (sql != null && !sql.equals("")) {
			// Unlike the other XML methods, this overload also passes tbName to the adapter along
			// with page 1 and -1.
			xml = adapter.getRsPageToXML(sql, tbName, 1, -1);
		}
		if (xml != null) {
			xml.openRs(tbName);
		}
		return xml;
	}

	/**
	 * 根据条件获取XML对象
	 * 
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @return AimXML
	 */
	public AimXML getXMLObjs(String whereClause, String orderClause) {
		// Delegates with every column selected.
		return this.getXMLObjs("*", whereClause, orderClause);
	}

	/**
	 * 根据条件获取XML对象
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @return AimXML
	 */
	public AimXML getXMLObjs(String colStr, String whereClause, String orderClause) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		AimXML xml = null;
		if (whereClause != null && !whereClause.equals("")) {
			if (orderClause != null && !orderClause.equals("")) {
				xml = adapter.getRsPageToXML(
						"SELECT " + colStr + " FROM " + tbName + " where " + whereClause + " order by " + orderClause,
						1, -1);
			} else {
				xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName + " where " + whereClause, 1, -1);
			}
		} else {
			if (orderClause != null && !orderClause.equals("")) {
				xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName + " order by " + orderClause, 1,
						-1);
			} else {
				xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName, 1, -1);
			}
		}
		if (xml != null) {
			xml.openRs(tbName);
		}
		return xml;
	}

	/**
	 * 获取XML分页数据
	 * 
	 * @param sql
	 *            String
	 * @param page
	 *            int
	 * @param rowsPerPage
	 *            int
	 * @return AimXML
	 */
	public AimXML getXMLPageList(String sql, int page, int rowsPerPage) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		// The statement goes to the adapter with no empty check, unlike getJsonPageListBySQL.
		AimXML xml = adapter.getRsPageToXML(sql, page, rowsPerPage);
		if (xml != null) {
			xml.openRs(tbName);
		}
		return xml;
	}

	/**
	 * 获取XML分页数据
	 * 
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @param page
	 *            int
	 * @param rowsPerPage
	 *            int
	 * @return AimXML
	 */
	public AimXML getXMLPageList(String whereClause, String orderClause, int page, int rowsPerPage) {
		// Delegates with every column selected.
		return this.getXMLPageList("*", whereClause, orderClause, page, rowsPerPage);
	}

	/**
	 * 获取XML分页数据
	 * 
	 * @param colStr
	 *            String
	 * @param whereClause
	 *            String
	 * @param orderClause
	 *            String
	 * @param page
	 *            int
	 * @param rowsPerPage
	 *            int
	 * @return AimXML
	 */
	public AimXML getXMLPageList(String colStr, String whereClause, String orderClause, int page, int rowsPerPage) {
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		AimXML xml = null;
		if (whereClause != null && !whereClause.equals("")) {
			if (orderClause != null && !orderClause.equals("")) {
				xml = adapter.getRsPageToXML(
						"SELECT " + colStr + " FROM " + tbName + " where " + whereClause + " order by " + orderClause,
						page, rowsPerPage);
			} else {
				xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName + " where " + whereClause, page,
						rowsPerPage);
			}
		} else {
			if (orderClause != null && !orderClause.equals("")) {
				xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName + " order by " + orderClause, page,
						rowsPerPage);
			} else {
				xml = adapter.getRsPageToXML("SELECT " + colStr + " FROM " + tbName, page, rowsPerPage);
			}
		}
		if (xml != null) {
			xml.openRs(tbName);
		}
		return xml;
	}

	/**
	 * 保存前台返回的数据
	 * 
	 * @param formXML
	 *            FormXML
	 * @return ReturnValue
	 */
	public ReturnValue save(FormXML formXML) {
		// formXML must be non-null. Its AimXML is opened on the record set named "table", and only
		// its first record is used.
		AimXML xml = formXML.getAimXML();
		if (xml == null) {
			return new ReturnValue(false, "No data");
		}
		xml.openRs("table");
		Connection conn = null;
		try {
			conn = getDataBase().getConnection();
			// If there is no record, the method falls through to the final "No data" result.
			if (xml.next()) {
				// 取得xml中得的单个记录标志
				String action = xml.queryAttr("table", "action");
				// 取得更新表达式
				SqlString sqlS = new SqlString();
				// Each field's type attribute decides how its value enters SqlString; a field
				// whose type is not String, DateTime, Date or Number is left out of the statement.
				for (int i = 1; i <= xml.getFieldCount(); i++) // 注意
																// 字段顺序从1开始
				{
					String value = xml.getRsValue(i);
					// Both the empty string and the text "null" become a real null before the type
					// is applied.
					if (value.equals("") || value.equals("null")) {
						value = null;
					}
					if (xml.getFieldAttribute(i, "type").equals("String")) {
						sqlS.add(xml.getFieldName(i), value);
					} else if (xml.getFieldAttribute(i, "type").equals("DateTime")) {
						sqlS.addDateTime(xml.getFieldName(i), value);
					} else if (xml.getFieldAttribute(i, "type").equals("Date")) {
						sqlS.addDate(xml.getFieldName(i), value);
					} else if (xml.getFieldAttribute(i, "type").equals("Number")) {
						// Number fields, including values set to null above, go through
						// ToolFunc.str2double.
						sqlS.add(xml.getFieldName(i), ToolFunc.str2double(value));
					}
				}
				// The Oracle flag is copied into SqlString before any column or value text is
				// produced from it.
				if (getDataBase().isUseOracle()) {
					sqlS.setUseOracle(true);
				} else {
					sqlS.setUseOracle(false);
				}
				// Any action other than insert or update, including a missing one, falls through
				// to "No data".
				if (action != null && action.equals("insert")) {
					// 设置Oracle主键ID（Oracle下且字段串中没有包含id时，用序列增加自动主键）
					if (getDataBase().isUseOracle() && !sqlS.containCol("id")) {
						sqlS.add("id", SqlString.getSeqNextStr(tbName), "=", "custom");
					}
					// The column list and the value list come from the same SqlString, so their
					// order matches.
					String sql = "insert into " + this.tbName + "(" + sqlS.colString() + ") values(" + sqlS.valueString()
							+ ")";
					if (getDataBase().execute(conn, sql)) {
						if (theBacListener != null) {
							theBacListener.onSave(this.tbName);
						}
						return new ReturnValue(true, "保存成功");
					} else {
						return new ReturnValue(false, "保存失败");
					}
				} else if (action != null && action.equals("update")) {
					// 取得xml中得的where字句
					String whereClause = xml.queryAttr("table", "where");
					// An empty where attribute is rejected, so an update from the form cannot
					// target the whole table.
					if (whereClause == null || whereClause.equals("")) {
						return new ReturnValue(false, "缺少条件");
					}
					// the new values and the values in the where clause go to the statement as bound values
					SqlString whereS = new SqlString();
					// The where text returned by convertSql and the whereS it fills are passed
					// together to getUpdatePreparedStatement.
					String where = DataBase.convertSql("where " + whereClause, whereS);
					try {
						getDataBase().preparedExecute(sqlS.getUpdatePreparedStatement(conn, tbName, whereS, where));
					} catch (SQLException e) {
						return new ReturnValue(false, "修改失败");
					}
					if (theBacListener != null) {
						theBacListener.onSave(this.tbName);
					}
					return new ReturnValue(true, "修改成功");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return new ReturnValue(false, ex.getMessage());
		} finally {
			// Closes the connection on every path that entered the try, including the early
			// returns.
			getDataBase().closeConnection(conn);
		}
		return new ReturnValue(false, "No data");
	}

	/**
	 * 设置DataBase对象
	 * 
	 * @param dataBase
	 *            DataBase
	 */
	public void setDataBase(DataBase dataBase) {
		// Every query helper reads this through getDataBase or hands it to a new DataXmlAdapter,
		// so it must be set before the first call.
		this.dataBase = dataBase;
	}

	/**
	 * 设置表名
	 * 
	 * @param tbName
	 *            String
	 */
	public void setTbName(String tbName) {
		// The name is concatenated as it is into every statement this class builds.
		this.tbName = tbName;
	}

	/**
	 * 直接执行Update操作
	 * 
	 * @param updateStr
	 *            String
	 * @param whereClause
	 *            String
	 * @return int
	 */
	public int update(String updateStr, String whereClause) {
		// A null or empty set clause returns 0 without querying.
		if (updateStr == null || updateStr.equals("")) {
			return 0;
		}
		DataXmlAdapter adapter = new DataXmlAdapter(dataBase);
		if (adapter == null) {
			return 0;
		}
		// The set clause follows "set" verbatim: updateStr "name='a'" with whereClause "id=3"
		// gives "update T set name='a'  where id=3".
		int ret = adapter.UpdateBySQL("update " + tbName + " set " + updateStr + " "
				+ (whereClause != null && !whereClause.equals("") ? " where " + whereClause : ""));
		// The listener fires only when UpdateBySQL returns exactly 1, and that same value is
		// returned to the caller.
		if (ret == 1 && theBacListener != null) {
			theBacListener.onSave(this.tbName);
		}
		return ret;
	}

	/**
	 * 删除数据
	 * 
	 * @param pageContext
	 *            PageContext
	 * @return ReturnValue
	 */
	public ReturnValue del(PageContext pageContext) {
		// The id parameter goes through Tools.str2int and is concatenated as a number, so the
		// condition is "id=" followed by that integer; the parameter "42" gives "id=42".
		ServletRequest req = pageContext.getRequest();
		// 删除用的主键值
		int id = Tools.str2int(req.getParameter("id"));
		// del(String) tells the listener once the row is deleted
		return this.del("id=" + id);
	}

}
