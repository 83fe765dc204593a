/*
 * Checks that DataBase.convertSql replaces literal values after comparison operators with ? marks
 * and records each one as a binding in a SqlString. The helper joins the rewritten SQL and the
 * bindings so that one string comparison covers both. Oracle mode decides whether date literals
 * are bound through to_date or as quoted text.
 */
package server.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.alvedex.common.SqlString;

public class ConvertSqlTest {

	/** Returns the rewritten sql and, after " | ", the bindings as SqlString writes them. */
	private static String convert(String sql, boolean oracle) {
		SqlString bindings = new SqlString();
		bindings.setUseOracle(oracle);
		// whereString writes the recorded bindings joined by " and ", in the order of the ? marks.
		return DataBase.convertSql(sql, bindings) + " | " + bindings.whereString();
	}

	@Test
	public void literalsBecomeBindingsInTheOrderOfTheMarks() {
		// In Oracle mode a yyyy-mm-dd date is bound through to_date with a YYYY-MM-DD pattern, and
		// a date with a time uses HH24:MI:SS; the negative number -3.5 keeps its sign.
		assertEquals("select * from t where e <> ? and a = ? and b = ? and c >= ? and d <= ? | "
				+ "e<>-3.5 and a=5 and b='x y' and c>=to_date('2024-01-02' , 'YYYY-MM-DD') "
				+ "and d<=to_date('2024-01-02 10:20:30' , 'YYYY-MM-DD HH24:MI:SS')",
				convert("select * from t where e <> -3.5 and a = 5 and b = 'x y' and c >= 2024-01-02 "
						+ "and d <= 2024-01-02 10:20:30", true));
		// Without Oracle, dates are bound as quoted text exactly as written, so 2024/1/2 stays
		// unpadded.
		assertEquals("select * from t where c >= ? and d <= ? | c>='2024/1/2' and d<='2024-01-02 10:20:30'",
				convert("select * from t where c >= 2024/1/2 and d <= 2024-01-02 10:20:30", false));
	}

	@Test
	public void parenthesesToDateAndOtherOperators() {
		// Parentheses stay in the SQL, and the literal inside a to_date call is bound while the
		// call and its format stay in place; .5 is kept without a leading zero.
		assertEquals("select * from t where (a = ?) and b != ? and c = to_date(?,'yyyy-mm-dd') and d < ? and e > ? | "
				+ "a=1 and b!='q' and c='2024-01-02' and d<3 and e>.5",
				convert("select * from t where (a = 1) and b != 'q' and c = to_date('2024-01-02','yyyy-mm-dd') "
						+ "and d < 3 and e > .5", true));
	}

	@Test
	public void unknownTokensStayAndAValueMayEndTheStatement() {
		// The bare word abc is left in place, while y>=2.5 is bound even without spaces, and the
		// trailing order by survives.
		assertEquals("select id from t where x = abc and y>=? order by id | y>=2.5",
				convert("select id from t where x = abc and y>=2.5 order by id", true));
		// A value at the very end of the statement is still bound.
		assertEquals("select * from t where a=? | a=5", convert("select * from t where a=5", true));
		// The arithmetic in lv-1 and w/2 is not bound, and the doubled quote in 'O''Neil' is kept
		// inside one binding.
		assertEquals("select * from t where lv = lv-1 and v = w/2 and n = ? and c = ? | n='O''Neil' and c=3",
				convert("select * from t where lv = lv-1 and v = w/2 and n = 'O''Neil' and c = 3", true));
		// Empty input gives empty SQL and no bindings.
		assertEquals(" | ", convert("", true));
	}
}
