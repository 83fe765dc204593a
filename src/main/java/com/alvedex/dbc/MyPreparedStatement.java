/*
 * Wraps a JDBC PreparedStatement with its connection and SQL text, forwarding execution, closing
 * and parameter binding to the statement. Callers fill two condition strings and a column list,
 * which getExceptionMsg formats into an error report.
 */
package com.alvedex.dbc;

import com.alvedex.common.SqlString;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import server.common.Tools;

public class MyPreparedStatement {	
	private PreparedStatement stmt;
	public Connection conn;
	/**
	 * Text reported by getSql; setSql changes only this text, not the wrapped statement.
	 */
	private String sql;
	/**
	 * Set by callers; getExceptionMsg prints where1 as the N condition and where2 as the Y
	 * condition.
	 */
	public String where1;
	public String where2;
	public SqlString wStr;
	/**
	 * Column details appended by callers and printed as they are at the end of getExceptionMsg.
	 */
	public StringBuffer columnSb = new StringBuffer();

	public MyPreparedStatement(Connection conn,PreparedStatement stmt,String sql) {
		this.conn=conn;
		this.stmt = stmt;
		this.sql=sql;
	}

	public void setSql(String sql){
		this.sql=sql;
	}
	
	public String getSql(){
		return this.sql;
	}
	
	public PreparedStatement getPreparedStatement() {
		return stmt;
	}

	public int execute() throws SQLException {
		// Returns the update count from executeUpdate.
		return stmt.executeUpdate();
	}

	public ResultSet executeQuery() throws SQLException {
		return stmt.executeQuery();
	}

	public void close() throws SQLException {
		stmt.close();
	}

	public void setNull(int i, int x) throws SQLException {
		// Each setter passes the 1-based JDBC parameter index and value straight to the statement.
		stmt.setNull(i, x);
	}

	public void setString(int i, String x) throws SQLException {
		stmt.setString(i, x);
	}

	public void setDate(int i, Date x) throws SQLException {
		stmt.setDate(i, x);
	}

	public void setTimestamp(int i, Timestamp x) throws SQLException {
		stmt.setTimestamp(i, x);
	}

	public void setInt(int i, int x) throws SQLException {
		stmt.setInt(i, x);
	}

	public void setLong(int i, long x) throws SQLException {
		stmt.setLong(i, x);
	}

	public void setFloat(int i, float x) throws SQLException {
		stmt.setFloat(i, x);
	}

	public void setDouble(int i, double x) throws SQLException {
		stmt.setDouble(i, x);
	}

	public void setBytes(int i, byte[] x) throws SQLException {
		stmt.setBytes(i, x);
	}


	public String getExceptionMsg(){
		StringBuffer sb=new StringBuffer();
		// The report starts with the current time; fields that were never set print as null.
		sb.append("--"+Tools.getCurrentDateTimeStr()+"\t");
		sb.append("报错信息：\r\n");
		sb.append("\tSQL:"+this.getSql()+"\r\n");
		sb.append("\t条件(N):"+where1+"\r\n");
		sb.append("\t条件(Y):"+where2+"\r\n");		
		sb.append("字段:\r\n"+this.columnSb.toString());
		sb.append("----------------");
		return sb.toString();
	}
}
