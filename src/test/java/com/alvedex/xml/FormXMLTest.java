/*
 * Checks the XML that FormXML builds from added fields as an eMSG, table and Line tree, and how
 * SqlXmlBatchSchema gathers SQL statements into a BatchSql element.
 */
package com.alvedex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormXMLTest {

	@Test
	public void insertAndUpdateForms() {
		FormXML form = new FormXML();
		assertNull(form.getAimXML());
		form.add("lv", 3);
		form.add("name", "ann");
		// Adding "lv" a second time replaces the first value and keeps its first position: the
		// expected XML has only 4, placed first.
		form.add("lv", 4L);
		form.add("gold", 2.5);
		// 1.0E7 is expected as 10000000, not in exponent form.
		form.add("big", 1.0E7);
		form.addDate("born", "2024-1-2");
		form.addDateTime("at", "2024/01/02 10:11:12");
		// The expected XML has no name element at all, so this call on "name" leaves none behind.
		form.addDate("name", "soon");
		// A null date gives an empty element that still carries type="Date".
		form.addDate("gone", null);
		// The third argument sets the type attribute, so a Long is written as String.
		form.add("code", 7L, "String");
		assertEquals("<eMSG><table action=\"insert\"><Line><lv type=\"Number\">4</lv><gold type=\"Number\">2.5</gold><big type=\"Number\">10000000</big>"
				+ "<born type=\"Date\">2024-1-2</born><at type=\"DateTime\">2024/01/02 10:11:12</at>"
				+ "<gone type=\"Date\" /><code type=\"String\">7</code></Line></table></eMSG>",
				form.getAimXML().getXML("/"));
		// clear empties the fields, and the action and where clause set after it become attributes
		// of the table element.
		form.clear();
		form.setAction(FormXML.ACTION_UPDATE);
		form.setWhereClause("id=1");
		form.add("name", "bob");
		assertEquals("<eMSG><table action=\"update\" where=\"id=1\"><Line><name type=\"String\">bob</name></Line></table></eMSG>",
				form.getAimXML().getXML("/"));
	}

	@Test
	public void batchKeepsStatementsInOrder() {
		SqlXmlBatchSchema batch = new SqlXmlBatchSchema();
		assertTrue(batch.setBatchSQL("update a set x = 1"));
		assertTrue(batch.setBatchSQL("delete from b where y < 2"));
		// A blank statement is refused with false and adds no SQL element.
		assertFalse(batch.setBatchSQL("  "));
		// The less-than sign in the second statement is escaped as &lt;.
		assertEquals("<eMSG><BatchSql><SQL>update a set x = 1</SQL><SQL>delete from b where y &lt; 2</SQL></BatchSql></eMSG>",
				batch.getXML("/"));
	}
}
