/*
 * Checks the SQL text SqlString builds from one shared row: column lists, insert values, update
 * assignments, where clauses with operators, and sequence names. Each form is shown in Oracle
 * syntax, the default, and again after setUseOracle(false).
 */
package com.alvedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SqlStringTest {

	private static SqlString row() {
		SqlString s = new SqlString();
		s.add("name", "O'Neil");
		s.add("age", 31);
		// 2.345 rounded to two places gives 2.35, and the null memo becomes the literal null.
		s.add("score", 2.345, 2);
		s.addDate("born", "2024-1-2");
		s.addDateTime("at", "2024-01-02 03:04:05");
		s.add("memo", (String) null);
		// An unparsable date is dropped entirely, which is why bad never appears among the
		// columns.
		s.addDate("bad", "soon");
		return s;
	}

	@Test
	public void insertAndUpdateClauses() {
		SqlString s = row();
		assertEquals("name,age,score,born,at,memo", s.colString());
		assertEquals("'O''Neil',31,2.35,to_date('2024-1-2' , 'YYYY-MM-DD'),"
				+ "to_date('2024-01-02 03:04:05' , 'YYYY-MM-DD HH24:MI:SS'),null", s.valueString());
		s.setUseOracle(false);
		assertEquals("'O''Neil',31,2.35,'2024-1-2','2024-01-02 03:04:05',null", s.valueString());
		assertEquals("name='O''Neil',age=31,score=2.35,born='2024-1-2',at='2024-01-02 03:04:05',memo=null ",
				s.updateString());
	}

	@Test
	public void whereClauses() {
		SqlString w = new SqlString();
		assertEquals("", w.whereStringEx());
		// like wraps the value in % signs after doubling its quote, and a null value becomes is
		// null.
		w.add("name", "a'b", "like");
		w.add("id", 3, ">=");
		w.add("x", null);
		w.addDate("d", "2024-01-02", ">");
		w.addWhere("y is null");
		w.addWhereOr("z=1");
		w.addWhereOr("z=2");
		assertEquals(" where name like '%a''b%' and id>=3 and x is null and d>to_date('2024-01-02' , 'YYYY-MM-DD') "
				+ "and y is null and (z=1 or z=2)", w.whereStringEx());
		w.setUseOracle(false);
		assertEquals("name like '%a''b%' and id>=3 and x is null and d>'2024-01-02' and y is null and (z=1 or z=2)",
				w.whereString());
		SqlString or = new SqlString();
		or.addWhereOr("a=1");
		// With only an or group, the prefix leaves two spaces before the parenthesis.
		assertEquals(" where  (a=1)", or.whereStringEx());
	}

	@Test
	public void sequenceNamesAndColumns() {
		assertEquals("STAB_BAG.NEXTVAL", SqlString.getSeqNextStr("tab_bag"));
		assertEquals("U.STAB_BAG.NEXTVAL@LINK", SqlString.getSeqNextStr("u.tab_bag@link"));
		SqlString s = row();
		assertTrue(s.containCol("NAME"));
		assertFalse(s.containCol("bad"));
		s.removeCol("Name");
		assertEquals("age,score,born,at,memo", s.colString());
	}
}
